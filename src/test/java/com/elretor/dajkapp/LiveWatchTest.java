/*
 * Tests for the viewer's screens: LiveWatchTest watches a live course and chats in its group, then
 * watches a replay. The live tests sign in, build LiveWatchActivity with a "lid" extra and wait
 * until the private playUrl is set before chatting through LiveTestBase's receive and send. The
 * replay test drives LiveDianWatchActivity's play button and seek bar while idling the looper in
 * 100 ms steps, checking the progress label against the bar.
 */
package com.elretor.dajkapp;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.elretor.dajkapp.ui.activity.LiveDianWatchActivity;
import com.elretor.dajkapp.ui.activity.LiveWatchActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: watching a live course with its chat, and a replay. */
public class LiveWatchTest extends LiveTestBase {

    /**
     * setup() runs the whole start-up, so the screen asks the server for the course at once; the
     * controller lets a test destroy it later.
     */
    private static ActivityController<LiveWatchActivity> watch(String lid) {
        return Robolectric.buildActivity(LiveWatchActivity.class, new Intent().putExtra("lid", lid)).setup();
    }

    /** The address the screen handed its player. */
    private static String playUrl(LiveWatchActivity a) throws Exception {
        // playUrl is private, so it is read through reflection.
        Field f = LiveWatchActivity.class.getDeclaredField("playUrl");
        f.setAccessible(true);
        return (String) f.get(a);
    }

    @Test
    public void watchingPlaysTheStreamAndChatsInTheGroup() throws Exception {
        login(VIEWER);
        ActivityController<LiveWatchActivity> c = watch("4");
        final LiveWatchActivity a = c.get();
        // The stream address for course 4 shows the course loaded and playback was handed its URL.
        await(() -> "rtmp://127.0.0.1/live/4".equals(playUrl(a)));
        shadowOf(Looper.getMainLooper()).idle();

        receive(DOCTOR, "live_4", 1, "王医生", "欢迎大家");
        receive(DOCTOR, "live_4", 5, "王医生", "开始了");
        send(a, R.id.btn_live_watch_message, "你好", false);
        send(a, R.id.btn_live_watch_message, "弹幕", true);
        assertEquals("王医生: 欢迎大家\n王医生: 开始了\n我: 你好\n我: 弹幕\n", chat(a, R.id.im_live_watch_msg_listview));
        // The own danmaku carries the viewer's nickname, while the chat list used the local label.
        assertEquals("王医生: 开始了\n张三: 弹幕\n", danmakus(a, R.id.liv_watch_danmakuView));
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // no "发送失败"

        click(a, R.id.btn_live_watch_close);
        assertTrue(a.isFinishing());
        // Destroy is driven by hand after finish, then idled, so the IM logout has run before the
        // login user is checked.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void emptyOrOverlongMessagesAreRefused() throws Exception {
        login(VIEWER);
        final LiveWatchActivity a = watch("8").get();
        // A set play URL means the course has loaded and the input can be used.
        await(() -> playUrl(a) != null);
        send(a, R.id.btn_live_watch_message, "", false);
        // Empty text is dropped silently, with no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        send(a, R.id.btn_live_watch_message, new String(new char[54]).replace('\0', '长'), false); // 162 bytes
        // 54 three-byte characters exceed the limit and are refused with a prompt.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        send(a, R.id.btn_live_watch_message, new String(new char[53]).replace('\0', '长'), false); // 159 bytes
        // Only the 53-character message entered the list.
        assertEquals(1, a.messagelistView.getAdapter().getCount());
    }

    @Test
    public void aCourseNotBoughtIsNotShown() throws Exception {
        login(VIEWER);
        watch("5");
        // Course 5 is not bought, so the screen refuses it with a toast.
        awaitToast("请先购买该课程");
    }

    @Test
    public void endedSessionLeadsToLogin() throws Exception {
        loginEnded();
        watch("4");
        assertLoginOpened();
    }

    /** Plays on until the bar reaches min; the label shows the bar's second of the 60 s clip. */
    private static void awaitProgress(final LiveDianWatchActivity a, final int min) throws Exception {
        await(() -> { // the screen takes one progress event per 500 ms of real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.mSeekBar.getProgress() >= min;
        });
        // The label is the bar's value as seconds over the 60 s total, for example progress 7
        // gives "00:00:07/00:01:00".
        assertEquals(String.format("00:00:%02d/00:01:00", a.mSeekBar.getProgress()), text(a, R.id.progress_time));
    }

    @Test
    public void replayPlaysPausesAndSeeks() throws Exception {
        LiveDianWatchActivity a = start(LiveDianWatchActivity.class, new Intent().putExtra("lid", "17"));
        click(a, R.id.iv_start_live_dian);
        awaitProgress(a, 1);
        // The bar's max equals the clip's 60 seconds.
        assertEquals(60, a.mSeekBar.getMax());

        click(a, R.id.iv_start_live_dian); // pause
        int paused = a.mSeekBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // While paused, 3 s of looper time must not move the bar.
        assertEquals(paused, a.mSeekBar.getProgress());

        // Plays a user's drag: start tracking, move to 40, stop; the label is checked once the
        // drag stops.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(a.mSeekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(a.mSeekBar);
        a.mSeekBar.setProgress(40);
        drag.onStopTrackingTouch(a.mSeekBar);
        assertEquals("00:00:40/00:01:00", text(a, R.id.progress_time));
        click(a, R.id.iv_start_live_dian); // play on from there
        // Play resumes from 40, so 41 is reached, not a value near the old position.
        awaitProgress(a, 41);

        click(a, R.id.dian_live_closed);
        assertTrue(a.isFinishing());
    }
}
