/*
 * Tests the pay screen's three ways, the card rule and the result handling for each way, against
 * orders made on the server. pay() opens the screen as the order details would and waits for its
 * info to load. It returns the controller so a test can pause and resume the screen. Outcomes are
 * checked through toasts, whether the screen finishes, and its result code.
 */
package com.elretor.dajkapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.PayActivity;
import com.elretor.dajkapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends MineListsBase {

    /** The pay screen as the order details open it, once the order's info is shown. */
    private ActivityController<PayActivity> pay(String orderId) throws Exception {
        // intent_type 113 and the order id are the same extras the details screen sends when it
        // opens pay.
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)
                .putExtra("intent_type", 113).putExtra("data_order_id", orderId).putExtra("data_order_money", "299.00"));
        PayActivity a = c.setup().get();
        // The card count text is only filled in after the server replies, so waiting for it means
        // the order info has loaded.
        await(() -> text(a, R.id.tv_pay_kaquan_count).startsWith("专家预约*"));
        return c;
    }

    private static boolean[] ticked(PayActivity a) {
        // The array is always in the order zhifubao, weixin, kaquan, which the expected strings
        // follow.
        return new boolean[]{a.cb_zhifubao.isChecked(), a.cb_weixin.isChecked(), a.cb_kaquan.isChecked()};
    }

    @Test
    public void waysAreChosenLikeRadioButtonsAndTheCardIsRefused() throws Exception {
        newUser();
        PayActivity a = pay(placeOrder()).get();
        // Ticking one way unticks the others. Ticking kaquan on a plain order toasts and leaves
        // weixin ticked.
        assertEquals("专家预约*2视频问诊*2健康直播*3", text(a, R.id.tv_pay_kaquan_count));
        click(a, R.id.cb_pay_zhifubao);
        assertEquals("[true, false, false]", Arrays.toString(ticked(a)));
        click(a, R.id.cb_pay_weixin);
        assertEquals("[false, true, false]", Arrays.toString(ticked(a)));
        click(a, R.id.cb_pay_kaquan);
        assertEquals("本次消费不支持卡券方式", ShadowToast.getTextOfLatestToast());
        assertEquals("[false, true, false]", Arrays.toString(ticked(a)));
    }

    @Test
    public void theCardIsChosenWhenItMayPayAndPays() throws Exception {
        newUser();
        // A live-buy order from getLiveBuy("1") is one the card may pay, so kaquan can be ticked
        // and the pay button finishes the screen with RESULT_OK.
        String course = ApiManager.getInstance(app).getLiveBuy("1").execute().body().getResult().getId();
        PayActivity a = pay(course).get();
        click(a, R.id.cb_pay_zhifubao);
        click(a, R.id.cb_pay_kaquan);
        assertEquals("[false, false, true]", Arrays.toString(ticked(a)));
        click(a, R.id.tv_pay_sure);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void alipayUnpaidIsReportedAndTheScreenStays() throws Exception {
        newUser();
        PayActivity a = pay(placeOrder()).get();
        click(a, R.id.cb_pay_zhifubao);
        // The order is never marked paid, so the check after the pay call toasts and the screen
        // stays open.
        click(a, R.id.tv_pay_sure);
        awaitToast("支付异常");
        assertFalse(a.isFinishing());
    }

    @Test
    public void alipayPaidReturnsOkToTheCaller() throws Exception {
        newUser();
        String id = placeOrder();
        PayActivity a = pay(id).get();
        click(a, R.id.cb_pay_zhifubao);
        // PayTask's next result is set before the click, so the pay call returns that map.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        a.findViewById(R.id.tv_pay_sure).performClick();
        // Alipay's service pays the order once the pay call has answered, before the app checks it.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Tasks are run one at a time until the progress dialog closes. The loop sleeps whenever
        // the looper is empty, because replies come in on other threads.
        while (ShadowDialog.getLatestDialog().isShowing()) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        // Only now is the order paid, so the app's status check sees it as paid and finishes with
        // RESULT_OK.
        server.markPaid(id);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void weixinIsCheckedOnReturnFromTheClient() throws Exception {
        newUser();
        ActivityController<PayActivity> c = pay(placeOrder());
        // After the pay request's dialog closes, pause then resume acts as coming back from the
        // client and makes the screen check the order. The order is still unpaid, so the screen
        // toasts and stays.
        click(c.get(), R.id.tv_pay_sure);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        c.pause().resume();
        awaitToast("支付异常");
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void weixinEntryTakesTheClientsAnswer() {
        // errCode -2 is written into the intent's extras the way the client's answer arrives; the
        // entry screen toasts and closes.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class).putExtras(extras));
        assertEquals("微信支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aPaidOrderShowsTheServersMessage() throws Exception {
        newUser();
        String id = placeOrder();
        PayActivity a = pay(id).get();
        // The order is paid after the screen has loaded, so the pay request is refused and the
        // server's message is toasted.
        server.markPaid(id);
        click(a, R.id.cb_pay_zhifubao);
        click(a, R.id.tv_pay_sure);
        awaitToast("订单状态不允许支付");
    }

    @Test
    public void anEndedSessionLeadsToLogin() throws Exception {
        newUser();
        String id = placeOrder();
        // Ending the session before the screen starts makes its first request lead to the login
        // screen.
        endSession();
        start(PayActivity.class, new Intent(app, PayActivity.class).putExtra("intent_type", 113).putExtra("data_order_id", id));
        awaitLoginScreen();
    }
}
