/*
 * Shows an order-details web page with a row of order buttons whose visibility follows the status
 * that the page's script reports. initViews reads the URL and entry type, lets
 * OrderCancelPresenter configure the web view and registers a bridge named local_obj. The page
 * calls showSource with JSON holding the order id and status. The bridge stores the id and posts
 * the status to messageHandler, which updates the buttons on the main thread. Cancel, confirm and
 * service calls go through the presenter, whose callbacks close the screen or dial, and payment
 * goes to PayActivity under request code 1003.
 */
package com.elretor.dajkapp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.OrderCancelPresenter;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情的webview页面
 */
public class WebOrderDetailsActivity extends BaseActivity implements OrderCancelPresenter.OrderCancelCallback {
    @Bind(R.id.web_view_order_details)
    public MyBridgeWebView mWebView;

    @Bind(R.id.ll_web_order)
    public LinearLayout ll_order;

    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.tv_web_cancle_order)
    public TextView tv_cancle_order;

    @Bind(R.id.tv_web_pay_order)
    public TextView tv_pay;

    @Bind(R.id.tv_web_already_pay)
    public TextView tv_already_pay;

    @Bind(R.id.tv_web_sure_order)
    public TextView tv_sure_order;


    /**
     * 入口类型，为1时带有订单金额并在关闭时回传结果
     */
    private int intentType;
    private String webUrl;
    /**
     * Set only for entry type 1 and passed to PayActivity; for any other type it stays null.
     */
    private String orderMoney;

    /**
     * Written by the bridge and read by the click handlers, so cancel, pay and confirm send null
     * until the page has reported an order.
     */
    private String orderId;

    private OrderCancelPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_order_details;
    }

    /**
     * 获取标题
     *
     * @param title
     */
    @Override
    public void onTitleReceived(String title) {
        tv_middle.setText(title);
    }

    @Override
    protected void initViews() {
        presenter = new OrderCancelPresenter(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra("data_web_url");
            intentType = intent.getIntExtra("intent_type", 0);
            if (intentType == 1) {//仅类型1携带订单金额
                orderMoney = intent.getStringExtra("data_order_money");
            }

            presenter.setupWebView(mWebView, this, webUrl,intentType);
            // Registered after setupWebView; the page's script reaches showSource through the name
            // local_obj.
            mWebView.addJavascriptInterface(new OrderJsBridge(), "local_obj");
        }
    }

    private class OrderJsBridge {
        @JavascriptInterface
        public void showSource(String jsonStr) {
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    // Malformed JSON or a missing key throws JSONException, which is only logged
                    // and leaves the buttons unchanged. Because orderid is read first, JSON that
                    // has orderid but no status still updates orderId.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject != null) {
                        orderId = jsonObject.getString("orderid");
                        //1显示取消和支付，2显示确认，3显示已支付
                        Message message = new Message();
                        message.what = 1;
                        message.obj = jsonObject.getString("status");
                        messageHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides all four action views, then shows them by status: "1" shows cancel and pay, "2" shows
     * confirm and "3" shows already-paid. Any other non-empty value leaves all four hidden, and an
     * empty or null status changes nothing.
     */
    public void updateOrderButtons(String status) {
        if (!TextUtils.isEmpty(status)) {
            tv_cancle_order.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
            tv_sure_order.setVisibility(View.GONE);
            tv_already_pay.setVisibility(View.GONE);

            if (status.equals("1")) {
                tv_cancle_order.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                tv_sure_order.setVisibility(View.VISIBLE);
            } else if (status.equals("3")) {
                tv_already_pay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs where
     * views may be changed. Only what == 1 is acted on.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateOrderButtons((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCancelSuccess() {
        // Entry type 112 stays on the page, reloading it so the script reports the new status, and
        // hides confirm. Every other type returns RESULT_OK and closes, and WebLiveActivity, for
        // example, then refetches its watch info.
        if (intentType == 112) {
            mWebView.reload();
            tv_sure_order.setVisibility(View.GONE);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCallService() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "400-000-0000");
        intent.setData(data);

        // The call starts only if CALL_PHONE is already granted; otherwise nothing happens here.
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful payment under 1003 reuses onCancelSuccess for type 1, which returns
        // RESULT_OK and closes. For other types the page stays as it is.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (intentType == 1) {
                onCancelSuccess();
            }
        }
    }

    @OnClick({R.id.tv_left, R.id.tv_web_cancle_order, R.id.tv_web_pay_order, R.id.tv_web_sure_order, R.id.tv_web_kefu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finishWithResult();
                break;
            case R.id.tv_web_cancle_order:
                // orderId is still null if the page has not called showSource yet, and the
                // presenter receives it unchanged.
                presenter.cancelOrder(orderId, this);
                break;
            case R.id.tv_web_pay_order:
                Intent intent = new Intent(WebOrderDetailsActivity.this, PayActivity.class);
                // Type 113 with request code 1003 sends the payment result back to
                // onActivityResult.
                intent.putExtra("intent_type", 113);
                intent.putExtra("data_order_id", orderId);
                intent.putExtra("data_order_money", orderMoney);
                startActivityForResult(intent, 1003);
                break;
            case R.id.tv_web_sure_order:
                presenter.refundOrder(orderId, this);
                break;
            case R.id.tv_web_kefu:
                presenter.callService(this);
                break;
        }
    }

    /**
     * 返回时按入口类型回传结果
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Only type 1 reports RESULT_OK on leaving, so its caller refreshes even when the user
        // just backs out. Other types finish with the default cancelled result.
        if (intentType == 1) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 100, each granted entry retries callService and each denied one goes to
        // PermissionUtils. An empty result array does nothing.
        if (requestCode == 100 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    presenter.callService(this);
                } else {
                    PermissionUtils.handlePermissionDenied(this, permissions[i]);
                }
            }
        }
    }
}
