/*
 * Shows a live-stream detail page in a bridged web view and drives a watch button from the
 * stream's status. initViews reads the URL, entry type and live id from the intent, asks
 * LivePresenter for watch info and sets up the web view. The presenter calls back into
 * onTitleReceived, onWatchInfo and onBuyId. onWatchInfo caches the status, price and detail URL,
 * which onPayWatchClick later uses to choose between buying, opening the order details or
 * watching. A payment or order screen that returns RESULT_OK under request code 1002 triggers a
 * fresh fetch, so the button follows the new status.
 */
package com.elretor.dajkapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.LivePresenter;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

/**
 * 直播详情的web页面
 */
public class WebLiveActivity extends BaseActivity implements LivePresenter.LiveCallback {
    @Bind(R.id.web_view_live)
    public MyBridgeWebView mWebView;

    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.tv_web_live_pay_watch)
    public TextView tv_watch;

    /**
     * 入口类型，106、107、108 决定观看按钮的行为
     */
    private int intentType;
    private String webUrl;
    private String liveId;

    private LivePresenter presenter;

    /**
     * Cached by onWatchInfo and null until it first runs, in which case a tap on the watch button
     * only shows a toast.
     */
    private String status;
    /**
     * Price from the last watch info; onBuyId will not open PayActivity while it is empty.
     */
    private String orderMoney;
    private String detailUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_live;
    }

    @Override
    protected void initViews() {

        presenter = new LivePresenter(this, this);

        Intent intent = getIntent();
        // Without an intent nothing is fetched and the web view is not set up, but presenter
        // already exists for later callbacks.
        if (intent != null) {
            webUrl = intent.getStringExtra("data_web_url");
            intentType = intent.getIntExtra("intent_type", 0);

            liveId = intent.getStringExtra("data_live_id");
            // Results come back through onWatchInfo, and the same call is repeated after a
            // successful payment.
            presenter.fetchWatchInfo(liveId, this, false);
            presenter.setupWebView(mWebView, this, webUrl);
        }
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

    /**
     * 获取直播信息：点播等
     *
     * @param status
     * @param price
     * @param url
     */
    @Override
    public void onWatchInfo(String status, String price, String url) {
        this.status = status;
        this.orderMoney = price;
        this.detailUrl = url;
        // Status "1" sets a stay-tuned label for entry type 106 and a watch-now label for other
        // types, while "0" and "2" both show pay-to-watch. Any other non-empty value leaves the
        // label unchanged. An empty status shows a failure toast, but the three fields above are
        // still overwritten.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                if (intentType == 106) {
                    tv_watch.setText("敬请期待");
                } else {
                    tv_watch.setText("立即观看");
                }
            } else if (status.equals("0") || status.equals("2")) {
                tv_watch.setText("付费观看");
            }
        } else {
            ToastUtil.showToast("获取直播详情失败");
        }
    }

    /**
     * 拿到buy_id 后的回调
     *
     * @param buyId
     */
    @Override
    public void onBuyId(String buyId) {
        // Both values must be present. For example, a buy id arriving while onWatchInfo gave no
        // price shows the network toast instead of opening payment.
        if (!TextUtils.isEmpty(buyId) && !TextUtils.isEmpty(orderMoney)) {
            Intent intent = new Intent(WebLiveActivity.this, PayActivity.class);
            // PayActivity gets entry type 109 with the order id and amount, and request code 1002
            // is the one onActivityResult listens for.
            intent.putExtra("intent_type", 109);
            intent.putExtra("data_order_id", buyId);
            intent.putExtra("data_order_money", orderMoney);
            startActivityForResult(intent, 1002);
        } else {
            ToastUtil.showToast("网络不给力啊");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PayActivity and WebOrderDetailsActivity are both started with 1002, so either one
        // returning RESULT_OK refetches watch info and relabels the button.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            presenter.fetchWatchInfo(liveId, this, false);
        }
    }

    @OnClick({R.id.tv_left,R.id.ll_web_live_zixun, R.id.tv_web_live_pay_watch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.ll_web_live_zixun:
                startOnlineService();
                break;
            case R.id.tv_web_live_pay_watch:
                onPayWatchClick();
                break;
        }
    }

    /**
     * 启动在线客服
     */
    private void startOnlineService() {
        // A missing nickname falls back to an empty string, which is passed to the service chat
        // unchanged.
        String nickName = PrefsHelper.getString("user_nick_name", "");

        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName(nickName).build();
        RongIM.getInstance().startCustomerServiceChat(this, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", csInfo);
    }

    /**
     * 观看按钮的点击操作
     */
    private void onPayWatchClick() {
        // Dispatch on the cached status. "0" asks the presenter for a buy id and continues in
        // onBuyId, and "2" opens the order details. For "1" the entry type decides: 106 only
        // changes the label, 108 opens LiveDianWatchActivity with the live id under "lid", and 107
        // asks the presenter to check the live status. Status "1" with any other type, or any
        // other status value, does nothing.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("0")) {
                presenter.fetchBuyInfo(liveId, this);
            } else if (status.equals("2")) {
                openOrderDetails();
            } else if (status.equals("1")) {
                if (intentType == 106) {
                    tv_watch.setText("暂未开始，敬请期待");
                } else if (intentType == 108) {
                    Intent intent = new Intent(this, LiveDianWatchActivity.class);
                    intent.putExtra("lid", liveId);
                    startActivity(intent);
                } else if (intentType == 107) {
                    presenter.checkLiveStatus(liveId,this);
                }
            }
        } else {
            ToastUtil.showToast("未获取到详细信息");
        }
    }

    /**
     * 打开订单详情
     */
    private void openOrderDetails() {
        if (!TextUtils.isEmpty(detailUrl)) {
            Intent intent = new Intent(this, WebOrderDetailsActivity.class);
            // Type 1 makes the details page carry the amount and return RESULT_OK when it closes,
            // which brings control back to onActivityResult under 1002.
            intent.putExtra("intent_type", 1);
            intent.putExtra("data_web_url", detailUrl);
            intent.putExtra("data_order_money",orderMoney);
            startActivityForResult(intent, 1002);
        } else {
            ToastUtil.showToast("未获取到订单详情");
        }
    }
}
