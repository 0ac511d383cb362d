/*
 * Drives the order list screen and the order details screen against the server. Orders are created
 * and changed through the API, then their tabs and rows are checked, and details are opened with
 * the extras a list row sends. The details screen only knows an order once its web page hands over
 * the order id and status through the JavaScript interface, so details() plays that part before
 * any button is pressed. Most tests run in the same order: make the user, place and change orders
 * on the server, start the screen, then await a list count, toast or finish, because replies
 * arrive off the main thread.
 */
package com.elretor.dajkapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.MineOrderActivity;
import com.elretor.dajkapp.ui.activity.PayActivity;
import com.elretor.dajkapp.ui.activity.WebOrderDetailsActivity;
import com.elretor.dajkapp.ui.fragment.OrderAllFragment;
import com.elretor.dajkapp.ui.fragment.OrderIngFragment;
import com.elretor.dajkapp.ui.fragment.OrderOverFragment;
import com.elretor.dajkapp.ui.fragment.OrderUnpaidFragment;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends MineListsBase {

    /**
     * Returns the list inside the first attached fragment of the given type, and that fragment
     * must already have a view. When no fragment of that type is attached, the test fails with an
     * AssertionError naming the type. The tests call it after each tab click, so a tab's fragment
     * is only looked up once that tab has been selected.
     */
    private static RecyclerView list(MineOrderActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.rcy_refresh_adapter);
            }
        }
        throw new AssertionError(type);
    }

    /** Opens the details of an order as its list row does, and acts as the page handing its info. */
    private WebOrderDetailsActivity details(String orderId, String status) throws Exception {
        // The extras match what a row passes: intent_type 1, the amount, and a page URL on the
        // local server that ends in the order id.
        WebOrderDetailsActivity d = start(WebOrderDetailsActivity.class, new Intent(app, WebOrderDetailsActivity.class)
                .putExtra("intent_type", 1).putExtra("data_order_money", "299.00")
                .putExtra("data_web_url", "http://127.0.0.1:" + server.getPort() + "/page/order/" + orderId));
        // The page's object is fetched from the shadow web view under the name the activity
        // registered. showSource is then called by reflection with a JSON object carrying orderid
        // and status; setAccessible lets the call work even when the interface class is not
        // public.
        Object page = shadowOf(d.mWebView).getJavascriptInterface("local_obj");
        Method show = page.getClass().getMethod("showSource", String.class);
        show.setAccessible(true);
        show.invoke(page, "{\"orderid\":\"" + orderId + "\",\"status\":\"" + status + "\"}");
        // Idling the main looper runs what the interface posted to the UI thread, so the buttons
        // already match that status when the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void tabsListOrdersByStatusAndReloadAfterDetails() throws Exception {
        // Three plain orders and one live-buy order are made; one plain order and the live-buy
        // order are marked paid, which leaves two unpaid. The all tab therefore counts 4, the two
        // paid orders fall one in each of the in-progress and ended tabs, and the unpaid tab
        // counts 2.
        newUser();
        String first = placeOrder(), second = placeOrder(), paid = placeOrder();
        server.markPaid(paid);
        String over = ApiManager.getInstance(app).getLiveBuy("15").execute().body().getResult().getId();
        server.markPaid(over);
        MineOrderActivity a = start(MineOrderActivity.class, new Intent(app, MineOrderActivity.class));
        RecyclerView all = list(a, OrderAllFragment.class);
        await(() -> count(all) == 4);
        clickText(a.magicIndicator, "正在进行");
        await(() -> count(list(a, OrderIngFragment.class)) == 1);
        clickText(a.magicIndicator, "已结束");
        await(() -> count(list(a, OrderOverFragment.class)) == 1);
        clickText(a.magicIndicator, "待支付");
        RecyclerView unpaid = list(a, OrderUnpaidFragment.class);
        await(() -> count(unpaid) == 2);

        // Row 0 of the unpaid tab is the second order placed, as the URL check shows, so the later
        // order is listed first.
        row(unpaid, 0).performClick();
        Intent opened = nextStarted(a);
        assertEquals(WebOrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("data_web_url").endsWith("/page/order/" + second));
        // The order is cancelled straight through the API, then RESULT_OK is delivered to the list
        // screen as if the details screen had closed. The unpaid tab must reload and drop to one
        // row.
        ApiManager.getInstance(app).cancelOrder(second).execute();
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        await(() -> count(unpaid) == 1);
    }

    @Test
    public void unpaidTabEmptiesAfterTheLastUnpaidOrderIsCancelled() throws Exception {
        // With a single unpaid order, the same cancel-and-return sequence must take the tab to
        // zero rows rather than leave the old row showing.
        newUser();
        String id = placeOrder();
        MineOrderActivity a = start(MineOrderActivity.class, new Intent(app, MineOrderActivity.class));
        clickText(a.magicIndicator, "待支付");
        RecyclerView unpaid = list(a, OrderUnpaidFragment.class);
        await(() -> count(unpaid) == 1);
        row(unpaid, 0).performClick();
        Intent opened = nextStarted(a);
        ApiManager.getInstance(app).cancelOrder(id).execute();
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        await(() -> count(unpaid) == 0);
    }

    @Test
    public void allTabLabelsACancelledOrderWithTheServersText() throws Exception {
        newUser();
        // The order is cancelled before the screen opens, so the state label in its row must read
        // exactly 已取消.
        ApiManager.getInstance(app).cancelOrder(placeOrder()).execute();
        MineOrderActivity a = start(MineOrderActivity.class, new Intent(app, MineOrderActivity.class));
        RecyclerView all = list(a, OrderAllFragment.class);
        await(() -> count(all) == 1);
        assertEquals("已取消", ((TextView) row(all, 0).findViewById(R.id.tv_item_order_state)).getText().toString());
    }

    @Test
    public void unpaidOrderPaysOrCancels() throws Exception {
        newUser();
        String id = placeOrder();
        // Status 1 shows cancel and hides confirm, and the pay button opens the pay screen with
        // intent_type 113 and the order id.
        WebOrderDetailsActivity d = details(id, "1");
        assertEquals(View.VISIBLE, d.tv_cancle_order.getVisibility());
        assertEquals(View.GONE, d.tv_sure_order.getVisibility());
        click(d, R.id.tv_web_pay_order);
        Intent pay = nextStarted(d);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(113, pay.getIntExtra("intent_type", 0));
        assertEquals(id, pay.getStringExtra("data_order_id"));

        // Cancel must reach the server before the screen closes; the empty order query afterwards
        // confirms that it did.
        click(d, R.id.tv_web_cancle_order);
        await(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(0, ApiManager.getInstance(app).getOrders("1", "1", 1).execute().body().getResult().size());
    }

    @Test
    public void paidOrderConfirmAsksRefund() throws Exception {
        newUser();
        String id = placeOrder();
        // The order is paid on the server and the page reports status 2. Pay is hidden, confirm
        // finishes the screen, and the later query with "2" must then come back empty.
        server.markPaid(id);
        WebOrderDetailsActivity d = details(id, "2");
        assertEquals(View.GONE, d.tv_pay.getVisibility());
        click(d, R.id.tv_web_sure_order);
        await(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(0, ApiManager.getInstance(app).getOrders("1", "2", 1).execute().body().getResult().size());
    }

    @Test
    public void serviceAsksPermissionThenDialogThenDials() throws Exception {
        newUser();
        WebOrderDetailsActivity d = details(placeOrder(), "1");
        // The call button asks for CALL_PHONE first. The test grants it and calls
        // onRequestPermissionsResult itself with request code 100; a dialog then appears, and its
        // sure button starts an ACTION_CALL intent.
        click(d, R.id.tv_web_kefu);
        String[] asked = shadowOf(d).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        shadowOf(app).grantPermissions(asked);
        d.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(Intent.ACTION_CALL, nextStarted(d).getAction());
    }

    @Test
    public void backReturnsOk() throws Exception {
        newUser();
        // Status 3 shows the already-paid label, and the back button must still finish with
        // RESULT_OK, which is what makes the list screen reload.
        WebOrderDetailsActivity d = details(placeOrder(), "3");
        assertEquals(View.VISIBLE, d.tv_already_pay.getVisibility());
        click(d, R.id.tv_left);
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void cancelShowsServerMessageOrLogsOut() throws Exception {
        newUser();
        String id = placeOrder();
        // The page still reports status 1 while the server has the order as paid. The cancel
        // button is shown, but the server refuses the cancel and its message is toasted.
        WebOrderDetailsActivity d = details(id, "1");
        server.markPaid(id);
        click(d, R.id.tv_web_cancle_order);
        awaitToast("只有待支付的订单可以取消");

        // Once the session has ended, the same button leads to the login screen instead of a
        // toast.
        endSession();
        click(d, R.id.tv_web_cancle_order);
        awaitLoginScreen();
    }

    @Test
    public void cancelBeforeThePageAnswersIsRefused() throws Exception {
        newUser();
        // showSource is never called here, so the screen has no order info and the cancel button
        // only toasts.
        WebOrderDetailsActivity d = start(WebOrderDetailsActivity.class, new Intent(app, WebOrderDetailsActivity.class)
                .putExtra("intent_type", 1).putExtra("data_web_url", "http://127.0.0.1:" + server.getPort() + "/page/order/1"));
        click(d, R.id.tv_web_cancle_order);
        awaitToast("未获取到订单详情");
    }

    @Test
    public void unpaidTabPagesFromTheTopAfterPullDown() throws Exception {
        newUser();
        // Twelve orders are placed, more than the 10 that a first page shows.
        for (int i = 0; i < 12; i++) {
            placeOrder();
        }
        MineOrderActivity a = start(MineOrderActivity.class, new Intent(app, MineOrderActivity.class));
        clickText(a.magicIndicator, "待支付");
        OrderUnpaidFragment unpaid = null;
        // The loop keeps the last matching fragment, and both that fragment and its list are
        // handed to checkPaging.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderUnpaidFragment) {
                unpaid = (OrderUnpaidFragment) f;
            }
        }
        checkPaging(unpaid, unpaid.recyclerView, 2);
    }

    /** Pulls while the group id is not cached yet: each pull ends, and page 2 comes once it is. */
    @Test
    public void pullsWithoutTheGroupIdEndAndPagingGoesOn() throws Exception {
        newUser();
        for (int i = 0; i < 12; i++) {
            placeOrder();
        }
        MineOrderActivity a = start(MineOrderActivity.class, new Intent(app, MineOrderActivity.class));
        // The cached group id is kept here so it can be put back after the pulls made with it
        // cleared.
        String group = PrefsHelper.getString("user_groupid", "");
        for (Class<? extends Fragment> tab : Arrays.asList(OrderAllFragment.class, OrderUnpaidFragment.class)) {
            clickText(a.magicIndicator, tab == OrderAllFragment.class ? "全部" : "待支付");
            // The list's grandparent holds both the list and its EasyRefreshLayout, and the pull
            // gestures look both up under it.
            View root = (View) list(a, tab).getParent().getParent();
            await(() -> rows(root) == 10);
            // With the group id empty, a pull-down and a pull-up must each end on their own. Once
            // the id is restored, one more pull-up must load page 2 and reach 12 rows.
            PrefsHelper.putString("user_groupid", "");
            pullDown(root);
            settle();
            pullUp(root);
            settle();
            PrefsHelper.putString("user_groupid", group);
            pullUp(root);
            await(() -> rows(root) == 12);
        }
    }
}
