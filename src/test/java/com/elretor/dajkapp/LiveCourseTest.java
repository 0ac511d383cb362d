package com.elretor.dajkapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.LiveDianWatchActivity;
import com.elretor.dajkapp.ui.activity.LiveOneToOneAcrivity;
import com.elretor.dajkapp.ui.activity.LiveWatchActivity;
import com.elretor.dajkapp.ui.activity.PayActivity;
import com.elretor.dajkapp.ui.activity.WebLiveActivity;
import com.elretor.dajkapp.ui.activity.WebOrderDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the course page's watch button follows getLiveWatch; its online consult. Job 7: the conversation. */
public class LiveCourseTest extends LiveTestBase {

    /** The course page as the banner (106), the live tab (107) or the past tab (108) opens it. */
    private WebLiveActivity open(int type, String lid, final String button) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLiveActivity.class)
                .putExtra("intent_type", type).putExtra("data_live_id", lid).putExtra("data_web_url", page("live/" + lid));
        final WebLiveActivity a = start(WebLiveActivity.class, intent);
        if (button != null) {
            // Only waits when a label is given; tests that pass null don't depend on it.
            await(() -> button.equals(text(a, R.id.tv_web_live_pay_watch)));
        }
        return a;
    }

    private static Intent awaitNext(final Activity a, Class<?> screen) throws Exception {
        // A one-element array lets the lambda keep the intent it polled, so it can be returned
        // after await.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(a)) != null);
        assertEquals(screen.getName(), next[0].resolveActivity(a.getPackageManager()).getClassName());
        return next[0];
    }

    /** The viewer's own order for the course, paid or not. */
    private static String order(String lid, boolean paid) throws Exception {
        // Gets the viewer's order id for the course from the API; when paid is true the server
        // marks that order paid before the page opens.
        String id = ApiManager.getInstance(RuntimeEnvironment.getApplication()).getLiveBuy(lid).execute().body().getResult().getId();
        if (paid) {
            server.markPaid(id);
        }
        return id;
    }

    @Test
    public void notBoughtGoesToPayThenWatchesTheReplay() throws Exception {
        login(VIEWER);
        WebLiveActivity a = open(108, "17", "付费观看");
        click(a, R.id.tv_web_live_pay_watch);
        Intent pay = awaitNext(a, PayActivity.class);
        assertEquals(109, pay.getIntExtra("intent_type", 0));
        // For course 17 the pay screen gets intent_type 109 and the amount "29" as a string extra.
        assertEquals("29", pay.getStringExtra("data_order_money"));

        server.markPaid(pay.getStringExtra("data_order_id"));
        // After the order is marked paid, delivering RESULT_OK makes the page query again; its
        // button changes to watching, which now opens the replay.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent());
        await(() -> "立即观看".equals(text(a, R.id.tv_web_live_pay_watch)));
        click(a, R.id.tv_web_live_pay_watch);
        assertEquals("17", awaitNext(a, LiveDianWatchActivity.class).getStringExtra("lid"));
    }

    @Test
    public void orderedButUnpaidOpensTheOrder() throws Exception {
        login(VIEWER);
        String id = order("19", false);
        WebLiveActivity a = open(108, "19", "付费观看");
        click(a, R.id.tv_web_live_pay_watch);
        Intent details = awaitNext(a, WebOrderDetailsActivity.class);
        assertEquals(1, details.getIntExtra("intent_type", 0));
        // An existing unpaid order opens its details page, whose URL is built from the order id.
        assertEquals(page("order/" + id), details.getStringExtra("data_web_url"));
    }

    @Test
    public void upcomingCourseIsComingSoon() throws Exception {
        login(VIEWER);
        order("3", true);
        WebLiveActivity a = open(106, "3", "敬请期待");
        click(a, R.id.tv_web_live_pay_watch);
        // Even a paid upcoming course only changes the button's text when tapped and starts no
        // screen.
        assertEquals("暂未开始，敬请期待", text(a, R.id.tv_web_live_pay_watch));
    }

    @Test
    public void liveCourseChecksItsStatusThenOpensTheWatchScreen() throws Exception {
        login(VIEWER);
        WebLiveActivity a = open(107, "4", "立即观看");
        click(a, R.id.tv_web_live_pay_watch);
        // Course 4 passes the live-status check, and its lid is passed on to LiveWatchActivity.
        assertEquals("4", awaitNext(a, LiveWatchActivity.class).getStringExtra("lid"));
    }

    @Test
    public void statusCheckTellsACourseNotLive() throws Exception {
        login(VIEWER);
        WebLiveActivity over = open(107, "16", "立即观看");
        click(over, R.id.tv_web_live_pay_watch);
        awaitToast("直播已结束，请到往期直播观看");
        // Course 2 is bought first, so its page offers watching and the tap reaches the status
        // check.
        order("2", true);
        WebLiveActivity soon = open(107, "2", "立即观看");
        click(soon, R.id.tv_web_live_pay_watch);
        awaitToast("直播未开始,敬请期待");
    }

    @Test
    public void onlineConsultOpensTheServiceChat() throws Exception {
        login(VIEWER);
        WebLiveActivity a = open(108, "16", null);
        click(a, R.id.ll_web_live_zixun);
        Intent chat = awaitNext(a, LiveOneToOneAcrivity.class);
        // The consult chat's title arrives as a URI query parameter rather than as an extra.
        assertEquals("在线客服", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void unknownCourseShowsTheServersMessage() throws Exception {
        login(VIEWER);
        open(108, "99", null);
        awaitToast("直播不存在");
    }

    @Test
    public void endedSessionLeadsToLogin() throws Exception {
        loginEnded();
        open(108, "16", null);
        assertLoginOpened();
    }

    /** Job 7: the conversation screen as the rong:// intent opens it. */
    private static LiveOneToOneAcrivity conversation(String query) {
        // The query carries targetId and optionally title, as a chat link from the app would.
        Uri uri = Uri.parse("rong://com.elretor.dajkapp/conversation/private?" + query);
        return start(LiveOneToOneAcrivity.class, new Intent(Intent.ACTION_VIEW, uri));
    }

    @Test
    public void conversationTitleComesFromTheIntentElseFromTheServer() throws Exception {
        login(DOCTOR);
        // A title in the URI is shown at once; without one the title is fetched by targetId, hence
        // the await on the second screen.
        assertEquals("视频问诊", text(conversation("targetId=2&title=视频问诊"), R.id.tv_middle));
        final LiveOneToOneAcrivity a = conversation("targetId=2");
        await(() -> "张三".equals(text(a, R.id.tv_middle)));
    }

    @Test
    public void conversationWithAnUnknownUserShowsTheServersMessage() throws Exception {
        login(DOCTOR);
        conversation("targetId=99");
        awaitToast("用户不存在");
    }
}
