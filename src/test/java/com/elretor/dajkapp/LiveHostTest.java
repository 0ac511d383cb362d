/*
 * Robolectric tests for the doctor's side of a live course, run against the local test server that
 * LiveTestBase shares. A test signs in, builds LiveActivity with a "lid" extra or
 * WebDoctorLiveActivity with a page URL, and then pumps the main looper until a toast or a view's
 * text shows up. Chat is pushed in through receive and send, and read back through chat and
 * danmakus. Closing a screen must log out of IM. The permission tests call
 * onRequestPermissionsResult themselves with request code 100 and collect the screens started
 * through nextStarted.
 */
package com.elretor.dajkapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.LiveActivity;
import com.elretor.dajkapp.ui.activity.WebDoctorLiveActivity;
import com.elretor.dajkapp.util.PrefsHelper;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: hosting a course, and the doctor's live page that starts it or a video consult. */
public class LiveHostTest extends LiveTestBase {
    /**
     * The two runtime permissions the doctor page asks for together; their order matches the
     * grantResults arrays the tests pass in.
     */
    private static final String[] CAMERA_AND_MIC = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * setup() runs create, start and resume, so the screen starts loading the course at once; the
     * controller is returned so a test can later drive pause, stop and destroy itself.
     */
    private static ActivityController<LiveActivity> host(String lid) {
        return Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("lid", lid)).setup();
    }

    @Test
    public void hostGoesLiveThenExits() throws Exception {
        login(DOCTOR);
        ActivityController<LiveActivity> c = host("1");
        final LiveActivity a = c.get();
        awaitToast("直播开始"); // push-begin from the pusher given the address, then startLive
        // Asks the server directly, so the check proves the screen reported the start and did not
        // only show the toast.
        assertEquals("2", ApiManager.getInstance(a).getLiveWatch("1").execute().body().getResult().getStatus());
        // The broadcast timer ticks each second; reaching 00:00:01 shows it began counting once
        // the push started.
        await(() -> "00:00:01".equals(text(a, R.id.tv_broadcasting_time)));

        click(a, R.id.btn_close);
        // Closing during a broadcast first asks for confirmation, so the latest dialog is that
        // exit prompt.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("当前正在直播，是否退出直播？", ((TextView) exit.findViewById(R.id.tv_dialog_title)).getText().toString());
        exit.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(a.isFinishing());
        // Finishing does not run the rest of the lifecycle here, so destroy is driven by hand;
        // idling then lets the posted logout callbacks run before the IM login user is checked.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void roomCountsMembersAndCarriesChatDanmakuFlashAndCamera() throws Exception {
        login(DOCTOR);
        LiveActivity a = host("2").get();
        awaitToast("直播开始");
        // Action 2 is an entry, so the count goes from 0 to 1; the action 3 below brings it back
        // to 0.
        receive(VIEWER, "live_2", 2, "张三", "");
        assertEquals("1", text(a, R.id.tv_member_counts));
        receive(VIEWER, "live_2", 1, "张三", "老师好");
        receive(VIEWER, "live_2", 5, "张三", "清楚");
        send(a, R.id.btn_message_input, "大家好", false);
        // The danmaku box is checked on this send only, so this text shows in both the chat and
        // the danmaku view.
        send(a, R.id.btn_message_input, "看得见吗", true);
        receive(VIEWER, "live_2", 3, "张三", "");
        assertEquals("0", text(a, R.id.tv_member_counts));
        // Lines keep arrival order: entries and exits appear as notices, and this device's own
        // sends use the local label instead of a nickname.
        assertEquals("通知: 张三加入直播\n张三: 老师好\n张三: 清楚\n我: 大家好\n我: 看得见吗\n通知: 张三退出直播\n",
                chat(a, R.id.im_msg_listview));
        // Only action 5 messages and own danmaku sends reach this view, and the own one carries
        // the signed-in doctor's nickname.
        assertEquals("张三: 清楚\n王医生: 看得见吗\n", danmakus(a, R.id.danmakuView));

        click(a, R.id.flash_btn);
        // getCreatedFromResId tells which drawable the background came from, so this checks the
        // pressed icon after one toggle.
        assertEquals(R.mipmap.icon_flash_pressed, shadowOf(a.flashButton.getBackground()).getCreatedFromResId());
        click(a, R.id.switch_cam);
        // Switching the camera must leave the screen open.
        assertEquals(false, a.isFinishing());
    }

    @Test
    public void onlyTheCoursesHostMayHostItAndFlashAndCameraWaitForThePush() throws Exception {
        // The viewer is signed in, but course 1 is hosted by the doctor, so the server refuses the
        // host screen.
        login(VIEWER);
        LiveActivity a = host("1").get();
        awaitToast("您不是该课程的主讲人");
        // No push has started, so turning on the flash fails with a toast and does not crash.
        click(a, R.id.flash_btn);
        awaitToast("打开闪光灯失败");
        click(a, R.id.switch_cam);
        assertEquals(false, a.isFinishing());
    }

    @Test
    public void endedSessionLeadsToLogin() throws Exception {
        // loginEnded stores a session key the server does not know, so the first call answers
        // 1099.
        loginEnded();
        host("1");
        assertLoginOpened();
    }

    /**
     * Type 3 gives the lecture page with a live/ URL; any other type gives a consult/ URL. The
     * video user id and name become the chat target and title in the consult test.
     */
    private static WebDoctorLiveActivity doctorPage(int type) {
        Intent intent = new Intent().putExtra("intent_type", type).putExtra("data_live_id", "1")
                .putExtra("data_web_video_userid", "2").putExtra("data_web_video_name", "张三的视频问诊")
                .putExtra("data_web_url", page((type == 3 ? "live/" : "consult/") + "1"));
        return start(WebDoctorLiveActivity.class, intent);
    }

    @Test
    public void lecturePageStartsTheHostScreenOnceBothPermissionsAreGranted() throws Exception {
        login(DOCTOR);
        WebDoctorLiveActivity a = doctorPage(3);
        assertEquals(View.VISIBLE, a.ll_live.getVisibility());
        click(a, R.id.ll_web_start_live);
        // A tap asks for permissions with request code 100 and starts nothing yet.
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        // Also granted in the shadow application, so any check the page makes afterwards agrees
        // with the result array passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_MIC);
        int ok = PackageManager.PERMISSION_GRANTED;
        // Robolectric does not deliver the permission result itself, so the test delivers it.
        a.onRequestPermissionsResult(100, CAMERA_AND_MIC, new int[]{ok, ok});
        assertEquals("[1]", hostScreensStarted(a));
    }

    /** The lids of the host screens the page started. */
    private static String hostScreensStarted(WebDoctorLiveActivity a) {
        // Drains every started intent until nextStarted gives null and keeps the lid of those
        // aimed at LiveActivity; other intents are used up and dropped, so a second call finds
        // nothing.
        java.util.List<String> lids = new java.util.ArrayList<>();
        for (Intent next; (next = nextStarted(a)) != null; ) {
            // Implicit intents have no component and are skipped.
            if (next.getComponent() != null && LiveActivity.class.getName().equals(next.getComponent().getClassName())) {
                lids.add(next.getStringExtra("lid"));
            }
        }
        return lids.toString();
    }

    @Test
    public void deniedMicrophoneStartsNothing() throws Exception {
        login(DOCTOR);
        WebDoctorLiveActivity a = doctorPage(3);
        click(a, R.id.ll_web_start_live);
        // The camera is granted but the microphone is denied, which must be enough to block the
        // host screen.
        a.onRequestPermissionsResult(100, CAMERA_AND_MIC,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[]", hostScreensStarted(a));
        // The denial leaves a dialog on screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consultPageOpensTheVideoChatOnlyWhenTheImIsConnected() throws Exception {
        login(DOCTOR);
        WebDoctorLiveActivity a = doctorPage(2);
        click(a, R.id.ll_web_start_video);
        awaitToast("与融云服务器断开,请稍候再试");
        RongIM.connect(PrefsHelper.getString("user_rongyun_token", ""), null); // as MainActivity connects
        click(a, R.id.ll_web_start_video);
        // The chat opens through an implicit rong: URI whose query carries the target id and title
        // taken from the page's extras.
        Intent chat = nextStarted(a);
        assertEquals("rong", chat.getScheme());
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        assertEquals("张三的视频问诊", chat.getData().getQueryParameter("title"));
    }
}
