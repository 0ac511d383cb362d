/*
 * Drives WebActivity by feeding it what a loaded page would send: a received title through the
 * chrome client, and bridge messages through send. It then checks the title bar, the consult bar
 * and the intents the page starts. open starts each page on a news URL under base(), with an
 * intent_type that decides whether the consult bar shows. awaitStarted covers handlers whose next
 * screen only follows a server reply. Order tests log in first whenever the server must accept the
 * order.
 */
package com.elretor.dajkapp;

import android.content.Intent;
import android.view.View;

import com.elretor.dajkapp.ui.activity.PayActivity;
import com.elretor.dajkapp.ui.activity.WebActivity;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The web page (WebActivity): the page's title, its bridge messages and the consult bar. */
public class WebPageTest extends PageTestBase {

    /**
     * An intent_type of 0 gives the plain page. The value 4 gives the consult variant checked in
     * type4ShowsTheConsultBar.
     */
    private static WebActivity open(int type) {
        return start(WebActivity.class, new Intent().putExtra("data_web_url", base() + "page/news/1").putExtra("intent_type", type));
    }

    private static Intent awaitStarted(final WebActivity page) throws Exception {
        // A one-slot array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local. nextStarted is called once per poll and its result is kept, so the
        // intent the condition saw is the one returned.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(page)) != null);
        return next[0];
    }

    @Test
    public void thePagesTitleShows() {
        WebActivity page = open(0);
        // Calls onReceivedTitle directly, as the chrome client would after a load, so the title
        // bar is checked without running any page script.
        shadowOf(page.mWebView).getWebChromeClient().onReceivedTitle(page.mWebView, "冬季健康饮食");
        assertEquals("冬季健康饮食", text(page, R.id.tv_middle));
        assertEquals(View.GONE, page.ll_fangtan.getVisibility());
    }

    @Test
    public void jumpActionOpensAnotherWebPage() throws Exception {
        WebActivity page = open(0);
        send(page.mWebView, "jumpAction", "{\"isweb\":\"1\",\"url\":\"" + base() + "page/news/2\"}");
        // Reading nextStarted at once, with no wait, shows that jumpAction starts its screen in
        // the same step, unlike the order actions below.
        Intent next = nextStarted(page);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(base() + "page/news/2", next.getStringExtra("data_web_url"));
    }

    @Test
    public void shopAndHealthOrdersOpenPayWithTheOrder() throws Exception {
        login("13800000000");
        WebActivity page = open(0);
        send(page.mWebView, "shoporderAction", "{\"gid\":\"1\",\"gnum\":2}");
        // The order is placed with the server first, so the pay screen is awaited. Two goods give
        // 598.00 and one health package gives 299.00, both written with two decimals.
        Intent pay = awaitStarted(page);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertNotNull(pay.getStringExtra("data_order_id"));
        assertEquals("598.00", pay.getStringExtra("data_order_money"));

        send(page.mWebView, "healthAction", "{\"hid\":\"2\",\"hnum\":1}");
        pay = awaitStarted(page);
        assertEquals("299.00", pay.getStringExtra("data_order_money"));
    }

    @Test
    public void type4ShowsTheConsultBar() {
        WebActivity page = open(4);
        assertEquals(View.VISIBLE, page.ll_fangtan.getVisibility());
        click(page, R.id.ll_web_zixun);
        // The consult entry starts a rong-scheme URI rather than naming a screen class.
        assertEquals("rong", nextStarted(page).getData().getScheme());
        // Reuses DoctorPageTest's permission, dialog and dial sequence with this page's dialog
        // title.
        DoctorPageTest.callAsksPermissionThenDialogThenDials(page, "是否拨打客服电话");
    }

    @Test
    public void anEndedSessionLeadsToLogin() throws Exception {
        login("13800000000");
        // Overwrites the stored session key, so the order call is rejected and the page must send
        // the user to the login screen.
        PrefsHelper.putString("user_uniquekey", "ended");
        send(open(0).mWebView, "shoporderAction", "{\"gid\":\"1\",\"gnum\":1}");
        awaitLoginScreen();
    }

    @Test
    public void anUnknownGoodShowsTheServersMessage() throws Exception {
        login("13800000000");
        send(open(0).mWebView, "shoporderAction", "{\"gid\":\"99\",\"gnum\":1}");
        awaitToast("商品不存在");
    }

    @Test
    public void aHealthOrderWithoutItsPackageIsRefused() throws Exception {
        WebActivity page = open(0);
        // An empty hid is refused with the failure toast, and nextStarted stays null, so no pay
        // screen follows. No login is needed for this path.
        send(page.mWebView, "healthAction", "{\"hid\":\"\",\"hnum\":1}");
        awaitToast("下单失败");
        assertNull(nextStarted(page));
    }
}
