/*
 * Base for the Mine list tests, on top of PageTestBase's server and screen helpers. Because the
 * server's store lasts for the whole test class, newUser registers a fresh phone number each time,
 * and endSession breaks the stored key. The row and count helpers lay a RecyclerView out at a
 * fixed size so its view holders exist. checkPaging drives a screen's RefreshListener directly in
 * a set order of load-more, refresh and load-more.
 */
package com.elretor.dajkapp;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests of orders, payment and the Mine lists (issue 8). */
public abstract class MineListsBase extends PageTestBase {
    protected static final String DOCTOR = "13900000000";
    protected Application app;
    /**
     * Counts users across the class's tests, so every newUser gets a number not used before.
     */
    private static int users;

    @Before
    public void keepApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Registers and logs in a user of its own (the server's store lasts for the whole class). */
    protected void newUser() throws Exception {
        // The first call gives 13700000001, the second 13700000002.
        String phone = String.valueOf(13700000000L + ++users);
        ApiManager.getInstance(app).sendSms(phone, "1").execute();
        // Registers with the code the server recorded for the SMS sent just before, then saves the
        // returned user as the signed-in one.
        CommonUtils.saveUserInfo(ApiManager.getInstance(app)
                .register(phone, server.smsCode(phone, "1"), "123456").execute().body().getResult());
    }

    /** A session the server does not know: its next reply is 1099. */
    protected static void endSession() {
        PrefsHelper.putString("user_uniquekey", "ended");
    }

    protected String placeOrder() throws Exception {
        return ApiManager.getInstance(app).placeGoodsOrder("1", 1).execute().body().getResult().getOrderid();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Row i as laid out on screen. */
    protected static View row(RecyclerView list, int i) {
        // Robolectric draws no frames, so a fixed 480 x 4000 measure and layout creates the view
        // holders before one is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static void clickText(View root, String text) {
        findText(root, text).performClick();
    }

    /**
     * Page 1 is shown (10 rows or more); load-more adds page 2, a pull-down shows page 1 again, and
     * the next load-more must ask for page 2 again, not page 3.
     */
    protected static void checkPaging(EasyRefreshLayout.RefreshListener lists, RecyclerView list, int pageTwo)
            throws Exception {
        await(() -> count(list) == 10);
        lists.onLoadMore();
        // Load-more adds pageTwo rows to the first 10.
        await(() -> count(list) == 10 + pageTwo);
        lists.onRefresh();
        await(() -> count(list) == 10);
        lists.onLoadMore();
        // The second load-more may add rows or only toast that nothing is new; either way the
        // final count must be 10 + pageTwo, for example 12 when pageTwo is 2.
        await(() -> count(list) != 10 || "没有新数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10 + pageTwo, count(list));
    }
}
