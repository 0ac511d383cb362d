/*
 * Drives the home, news and service tabs of a MainActivity that openMain starts with intent_type
 * 110 before each test. The home and news tabs hold web views. send plays the page side of the
 * bridge by handing the web view's client a message URL, which names the handler and carries the
 * URL-encoded JSON as data. indextype builds home messages whose url and tid both derive from the
 * type, so assertOpens can tell from the started intent which screen, intent_type and tid each
 * type maps to. The pull-down tests feed raw touch events to the refresh layout and then advance
 * the main looper's clock.
 */
package com.elretor.dajkapp.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.ui.activity.LiveListActivity;
import com.elretor.dajkapp.ui.activity.MainActivity;
import com.elretor.dajkapp.ui.activity.MineHealthyMealsActivity;
import com.elretor.dajkapp.ui.activity.MineMessageActivity;
import com.elretor.dajkapp.ui.activity.SearchActivity;
import com.elretor.dajkapp.ui.activity.SelectHospitalActivity;
import com.elretor.dajkapp.ui.activity.SelectKeshiActivity;
import com.elretor.dajkapp.ui.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-10 of issue 6: the home, news and service tabs of MainActivity. */
public class HomeTabsJobsTest extends ServerTestBase {

    /**
     * Replaced before every test, so nextStarted only sees intents the current test caused.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        main = start(MainActivity.class, new Intent().putExtra("intent_type", 110));
    }

    /** Acts as the page: sends a bridge message through the web view's client. */
    static void send(WebView web, String handler, String json) throws Exception {
        // The boolean that shouldOverrideUrlLoading returns is ignored. The handler's effect is
        // checked through the intents it starts.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://message/" + handler + "?data=" + URLEncoder.encode(json, "UTF-8"));
        // Idles the main looper so any work the handler posts runs before the caller reads
        // nextStarted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds the JSON by plain concatenation, so no value may contain a quote or backslash.
     */
    private static String json(String type, String url, String isweb, String tid) {
        return "{\"type\":\"" + type + "\",\"url\":\"" + url + "\",\"isweb\":\"" + isweb + "\",\"tid\":\"" + tid + "\"}";
    }

    private Intent indextype(String type, String isweb) throws Exception {
        // For type "6" the url ends in /p/6 and tid is "t6", so a wrong extra shows exactly which
        // field was copied.
        send((WebView) main.findViewById(R.id.webview_home), "indextypeAction",
                json(type, "https://app.portal.example/p/" + type, isweb, "t" + type));
        return nextStarted(main);
    }

    private static void assertOpens(Class<?> screen, int intentType, String tid, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(intentType, intent.getIntExtra("intent_type", 0));
        assertEquals(tid, intent.getStringExtra("data_homefragment_id"));
    }

    @Test
    public void homePageMessagesOpenTheirScreens() throws Exception {
        // Types 1 and 2 open SelectKeshiActivity with 101 and 102. Types 6 to 8 open it with 103
        // to 105 and pass their tid as data_homefragment_id. Type 9 opens its url in WebActivity,
        // and type 99 opens it with intent_type 4.
        assertOpens(SelectKeshiActivity.class, 101, null, indextype("1", "1"));
        assertOpens(SelectKeshiActivity.class, 102, null, indextype("2", "1"));
        assertOpens(LiveListActivity.class, 0, null, indextype("3", "1"));
        assertOpens(SelectHospitalActivity.class, 0, null, indextype("5", "1"));
        assertOpens(SelectKeshiActivity.class, 103, "t6", indextype("6", "1"));
        assertOpens(SelectKeshiActivity.class, 104, "t7", indextype("7", "1"));
        assertOpens(SelectKeshiActivity.class, 105, "t8", indextype("8", "1"));
        Intent web = indextype("9", "1");
        assertOpens(WebActivity.class, 0, null, web);
        assertEquals("https://app.portal.example/p/9", web.getStringExtra("data_web_url"));
        assertOpens(MineHealthyMealsActivity.class, 0, null, indextype("10", "1"));
        Intent consult = indextype("99", "1");
        assertOpens(WebActivity.class, 4, null, consult);
        assertEquals("https://app.portal.example/p/99", consult.getStringExtra("data_web_url"));
        // isweb "2" overrides the type: type 1 then opens its url in WebActivity instead of
        // SelectKeshiActivity.
        Intent page = indextype("1", "2");
        assertOpens(WebActivity.class, 0, null, page);
        assertEquals("https://app.portal.example/p/1", page.getStringExtra("data_web_url"));
        // Type 4 starts nothing.
        assertNull(indextype("4", "1"));
    }

    @Test
    public void homeIconsAndPullDown() throws Exception {
        click(main, R.id.iv_home_msg);
        assertEquals(MineMessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.tv_home_search);
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        WebView web = (WebView) main.findViewById(R.id.webview_home);
        // Loads another page first, so a reload to the home address can be told apart from the
        // current URL.
        web.loadUrl("https://app.portal.example/elsewhere");
        pullDown(main.findViewById(R.id.easylayout_home));
        // Advancing one second lets the delayed reload run, after which the home address is the
        // last URL loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("https://app.portal.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPullDownLeftWithinASecondReloadsNothing() {
        // Built without intent extras, then torn down before the one-second delay runs.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        WebView web = (WebView) left.get().findViewById(R.id.webview_home);
        web.loadUrl("https://app.portal.example/elsewhere");
        pullDown(left.get().findViewById(R.id.easylayout_home));
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After destroy, the pending reload must not run, so the web view still reports the page
        // loaded before the pull.
        assertEquals("https://app.portal.example/elsewhere", shadowOf(web).getLastLoadedUrl());
    }

    private static void pullDown(View layout) {
        // All events share one downTime t with rising event times, as the events of a single
        // gesture do.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Drags from y=10 to y=400 in 40-pixel steps, one every 40 ms, then lifts at 500 ms.
        for (int y = 40; y <= 400; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
    }

    @Test
    public void newsLinksOpenWebPagesAndSearch() throws Exception {
        click(main, R.id.rb_news);
        WebView web = (WebView) main.findViewById(R.id.webview_news);
        send(web, "jumpAction", "{\"isweb\":\"1\",\"url\":\"https://news.example/a/1\"}");
        Intent intent = nextStarted(main);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://news.example/a/1", intent.getStringExtra("data_web_url"));
        // A javascript: url sent through jumpAction opens nothing.
        send(web, "jumpAction", "{\"isweb\":\"1\",\"url\":\"javascript:alert(1)\"}");
        assertNull(nextStarted(main));
        click(main, R.id.iv_search_news);
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void serviceEntriesOpenTheirScreens() {
        click(main, R.id.rb_service);
        click(main, R.id.tv_service_keshi_hospital);
        // The service entries start the same screens and intent_types as home types 1, 2, 5 and 3.
        assertOpens(SelectKeshiActivity.class, 101, null, nextStarted(main));
        click(main, R.id.tv_service_keshi_doctor);
        assertOpens(SelectKeshiActivity.class, 102, null, nextStarted(main));
        click(main, R.id.tv_service_hospital);
        assertOpens(SelectHospitalActivity.class, 0, null, nextStarted(main));
        click(main, R.id.tv_service_live);
        assertOpens(LiveListActivity.class, 0, null, nextStarted(main));
    }
}
