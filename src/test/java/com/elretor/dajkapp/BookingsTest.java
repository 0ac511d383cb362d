/*
 * Drives the doctor's bookings screen, MineSubscribeActivity, against the test server: each test
 * logs in as DOCTOR, finds the video-consult or lecture tab among the ViewPager's child views, and
 * waits for its RecyclerView to fill. It then taps row buttons and checks the intents started, the
 * toasts and the rows' "over" markers. Login, start, row, count, await, nextStarted, awaitToast,
 * checkPaging and endSession come from MineListsBase. The last two tests end a consult through the
 * API, or end the session, before tapping, to reach the server's error paths.
 */
package com.elretor.dajkapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.LiveActivity;
import com.elretor.dajkapp.ui.activity.MineSubscribeActivity;
import com.elretor.dajkapp.ui.activity.WebDoctorLiveActivity;
import com.elretor.dajkapp.ui.list.SubscribeExpertView;
import com.elretor.dajkapp.ui.list.SubscribeVideoView;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My bookings (the doctor's): video consults and lectures. */
public class BookingsTest extends MineListsBase {

    private MineSubscribeActivity open() throws Exception {
        login(DOCTOR);
        return start(MineSubscribeActivity.class, new Intent(app, MineSubscribeActivity.class));
    }

    /**
     * Only searches pages that the pager has already attached as children; if none matches it
     * fails with an AssertionError that names the wanted type.
     */
    private static <T extends View> T tab(MineSubscribeActivity a, Class<T> type) {
        for (int i = 0; i < a.viewPager.getChildCount(); i++) {
            if (type.isInstance(a.viewPager.getChildAt(i))) {
                return type.cast(a.viewPager.getChildAt(i));
            }
        }
        throw new AssertionError(type);
    }

    private static RecyclerView list(View tab) throws Exception {
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.rcy_refresh_adapter);
        // Waits for at least one row, so the row indices the tests use later refer to loaded data.
        await(() -> count(list) > 0);
        return list;
    }

    private static void tap(RecyclerView list, int row, int id) {
        // Looks the button up inside the row's view, so the same id picks a different booking in
        // each row.
        row(list, row).findViewById(id).performClick();
    }

    private static boolean over(RecyclerView list, int row, int id) {
        return row(list, row).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void videoConsultStartsTheChatEndsAndOpens() throws Exception {
        MineSubscribeActivity a = open();
        RecyclerView list = list(tab(a, SubscribeVideoView.class));
        tap(list, 0, R.id.subscribe_start_video);
        // While the preference rongyun_succeed is not true, the start button only shows this toast
        // and opens no chat.
        assertEquals("与融云服务器断开,请稍候再试", ShadowToast.getTextOfLatestToast());
        PrefsHelper.putBoolean("rongyun_succeed", true);
        tap(list, 0, R.id.subscribe_start_video);
        Intent chat = nextStarted(a);
        // The chat is opened through a conversation URI whose targetId names the row's user, "2".
        assertTrue(chat.getData().getPath().endsWith("/conversation/private"));
        assertEquals("2", chat.getData().getQueryParameter("targetId"));

        row(list, 0).performClick();
        Intent page = nextStarted(a);
        assertEquals(WebDoctorLiveActivity.class.getName(), page.getComponent().getClassName());
        // intent_type 2 selects the video-consult page; the lecture row below uses 3.
        assertEquals(2, page.getIntExtra("intent_type", 0));
        assertEquals("2", page.getStringExtra("data_web_video_userid"));

        tap(list, 0, R.id.subscribe_end_video);
        awaitToast("操作成功");
        // The over marker appears only after the list reflects the server's change, hence the
        // await; after that, tapping the row starts nothing.
        await(() -> over(list, 0, R.id.subscribe_video_over));
        row(list, 0).performClick();
        assertNull(nextStarted(a));
    }

    @Test
    public void lectureStartsLiveOnceCameraAndMicrophoneAreGrantedEndsAndOpens() throws Exception {
        MineSubscribeActivity a = open();
        RecyclerView list = list(tab(a, SubscribeExpertView.class));
        tap(list, 0, R.id.subscribe_start_live);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Camera and microphone are requested together and in this order; live starts only after
        // both are granted.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        shadowOf(app).grantPermissions(asked);
        // The result is fed back by hand with request code 100, since Robolectric shows no
        // permission dialog.
        a.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent live = nextStarted(a);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1", live.getStringExtra("lid"));

        row(list, 0).performClick();
        Intent page = nextStarted(a);
        assertEquals(WebDoctorLiveActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("intent_type", 0));
        assertEquals("1", page.getStringExtra("data_live_id"));

        tap(list, 1, R.id.subscribe_end_live);
        awaitToast("操作成功");
        await(() -> over(list, 1, R.id.subscribe_over));
        // Drops intents queued earlier in the test, so assertNull checks only what this row tap
        // starts.
        shadowOf(a).clearNextStartedActivities();
        row(list, 1).performClick();
        assertNull(nextStarted(a));
    }

    @Test
    public void lecturesPageFromTheTopAfterPullDown() throws Exception {
        SubscribeExpertView lectures = tab(open(), SubscribeExpertView.class);
        checkPaging(lectures, (RecyclerView) lectures.findViewById(R.id.rcy_refresh_adapter), 10);
    }

    @Test
    public void endingAnEndedConsultShowsTheServersMessage() throws Exception {
        MineSubscribeActivity a = open();
        RecyclerView list = list(tab(a, SubscribeVideoView.class));
        // Ends consult "2" directly through the API first, so the UI's end request on row 1
        // reaches an already-ended consult and gets the server's message back.
        ApiManager.getInstance(app).endConsult("2").execute();
        tap(list, 1, R.id.subscribe_end_video);
        awaitToast("问诊已结束");
    }

    @Test
    public void endingWithAnEndedSessionLeadsToLogin() throws Exception {
        MineSubscribeActivity a = open();
        RecyclerView list = list(tab(a, SubscribeExpertView.class));
        // The session is ended after the list has loaded, so only the end request runs into it and
        // sends the app to login.
        endSession();
        tap(list, 2, R.id.subscribe_end_live);
        awaitLoginScreen();
    }
}
