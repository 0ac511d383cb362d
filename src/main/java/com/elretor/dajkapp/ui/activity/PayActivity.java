/*
 * Pays for one order. initViews reads the order id, amount and caller type from the intent, and
 * loadOrderInfo learns whether the card option is allowed. The check boxes act as one choice
 * stored in payType, which the confirm button reads. "2" asks the server for WeChat prepay data
 * and sends it to the WeChat app, and the status is checked on the next onResume. "1" runs the
 * Alipay SDK on a worker thread and posts its result to handler. Other types check the status at
 * once. checkOrderStatus closes or redirects only when the server reports status "1".
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.CheckOrderEntity;
import com.elretor.dajkapp.bean.OrderInfoEntity;
import com.elretor.dajkapp.bean.PayEntity;
import com.elretor.dajkapp.bean.PayResult;
import com.elretor.dajkapp.bean.PayWXEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付
 */

public class PayActivity extends BaseActivity{
    @Bind(R.id.tv_middle)
    public TextView tv_middle;
    @Bind(R.id.tv_pay_money)
    public TextView tv_money;
    @Bind(R.id.cb_pay_zhifubao)
    public CheckBox cb_zhifubao;
    @Bind(R.id.cb_pay_xianxia)
    public CheckBox cb_xianxia;
    @Bind(R.id.cb_pay_weixin)
    public CheckBox cb_weixin;
    @Bind(R.id.cb_pay_kaquan)
    public CheckBox cb_kaquan;
    @Bind(R.id.tv_pay_kaquan_count)
    public TextView tv_health;

    /**
     * Taken from "intent_type" and 0 when absent. Only 109, 111 and 113 change what happens after
     * a paid status.
     */
    private int intentType;
    /**
     * When this is empty or null, loadOrderInfo, both pay requests and checkOrderStatus stop with
     * a toast before sending anything.
     */
    private String orderId;
    /**
     * Shown in tv_money. The pay requests test tv_money's text rather than this field, so a blank
     * amount blocks paying.
     */
    private String orderMoney;
    /**
     * Defaults to "2", so pressing confirm without touching any box takes the WeChat route.
     */
    private String payType = "2";//1-支付宝，2-微信，4-线下支付，5-卡券支付
    /**
     * Filled from the order info reply and sent with every pay request. It stays null if that
     * reply never arrives or fails.
     */
    private String cardId;
    /**
     * Set only by loadOrderInfo, so a card tap is refused until the order info has loaded.
     */
    private boolean hasKaquan = false;//是否拥有卡券
    //-----------------微信--------------------
    private IWXAPI wxApi;
    /**
     * Set once the WeChat request has been sent. The next onResume checks the order once and
     * clears it.
     */
    private boolean waitingWxResult = false;

    /**
     * Built with no Looper, so it runs on the thread that creates the activity, the main thread,
     * and lets the Alipay thread hand its result back to the views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the Map from payV2 in startAliPay. what 1 is the only message
                    // sent.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both branches ask the server afterwards, so a failed or cancelled Alipay
                        // result still gets a status check. Only the success toast differs.
                        ToastUtil.showToast("支付成功");
                        checkOrderStatus();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        checkOrderStatus();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("订单支付");
        Intent intent = getIntent();
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // Registered before the intent is read, so wxApi is ready even when no order data came in.
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        // Without an intent nothing loads and the amount stays blank, which later makes both pay
        // requests stop with "支付失败".
        if (intent != null) {
            intentType = intent.getIntExtra("intent_type", 0);
            orderId = intent.getStringExtra("data_order_id");
            orderMoney = intent.getStringExtra("data_order_money");
            tv_money.setText(orderMoney);
            loadOrderInfo();
        }
    }

    /**
     * 获取订单信息
     */
    public void loadOrderInfo(){
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("获取订单失败");
        } else {
            showLoading();
            ApiManager.getInstance(this).getOrderInfo(orderId).enqueue(new Callback<BaseResultEntity<OrderInfoEntity>>() {
                @Override
                public void onResponse(Call<BaseResultEntity<OrderInfoEntity>> call, Response<BaseResultEntity<OrderInfoEntity>> response) {
                    if (response.body() != null) {
                        int code = response.body().getCode();
                        if (code == 1000) {
                            OrderInfoEntity entity = response.body().getResult();
                            if(entity!=null){
                                cardId = entity.getCardid();
                                String cards = entity.getHealthcard();
                                // Only the exact string "1" enables the card box. Any other value,
                                // or null, turns hasKaquan off and makes the box unclickable.
                                if(!TextUtils.isEmpty(cards)&&cards.equals("1")){
                                    hasKaquan = true;
                                    cb_kaquan.setClickable(true);
                                }else{
                                    hasKaquan = false;
                                    cb_kaquan.setClickable(false);
                                }

                                OrderInfoEntity.OrderInfoChild child = entity.getSurplus();
                                if(child!=null){
                                    String appointment = child.getAppointment();
                                    String interview = child.getInterview();
                                    String live = child.getLive();
                                    // The summary is written only when all three counts are
                                    // non-empty. For example, 2, 1 and 0 give 专家预约*2视频问诊*1健康直播*0.
                                    // Otherwise the view keeps its layout text.
                                    if(!TextUtils.isEmpty(appointment)&&!TextUtils.isEmpty(interview)&&!TextUtils.isEmpty(live)){
                                        String info = "专家预约*" + appointment + "视频问诊*" + interview + "健康直播*" + live;
                                        tv_health.setText(info);
                                    }
                                }
                            }
                        } else if (code == 1099) {//登录失效
                            LogoutStateReceiver.notifyLogout(PayActivity.this);
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                    }
                    // Runs after every server reply, whatever its code, so the loading shown above
                    // is always closed.
                    hideLoading();
                }

                @Override
                public void onFailure(Call<BaseResultEntity<OrderInfoEntity>> call, Throwable t) {
                    ToastUtil.showToast("网络不给力");
                    hideLoading();
                }
            });
        }
    }

    @OnClick({R.id.tv_left,R.id.cb_pay_zhifubao, R.id.cb_pay_xianxia, R.id.cb_pay_weixin, R.id.cb_pay_kaquan, R.id.tv_pay_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_pay_zhifubao:
                payType = "1";
                cb_weixin.setChecked(false);
                cb_xianxia.setChecked(false);
                cb_kaquan.setChecked(false);
                cb_zhifubao.setChecked(true);
                break;
            case R.id.cb_pay_xianxia:
                payType = "4";
                cb_zhifubao.setChecked(false);
                cb_weixin.setChecked(false);
                cb_kaquan.setChecked(false);
                cb_xianxia.setChecked(true);
                break;
            case R.id.cb_pay_weixin:
                payType = "2";
                cb_xianxia.setChecked(false);
                cb_zhifubao.setChecked(false);
                cb_kaquan.setChecked(false);
                cb_weixin.setChecked(true);
                break;
            case R.id.cb_pay_kaquan:
                // When the card is not allowed, payType keeps its previous value, so confirm still
                // uses the last chosen method.
                if(hasKaquan){
                    payType = "5";
                    cb_kaquan.setChecked(true);
                    cb_zhifubao.setChecked(false);
                    cb_xianxia.setChecked(false);
                    cb_weixin.setChecked(false);
                }else{
                    // The tap has already ticked the box: untick it, the card is not chosen.
                    cb_kaquan.setChecked(false);
                    ToastUtil.showToast("本次消费不支持卡券方式");
                }
                break;
            case R.id.tv_pay_sure:
                // "2" starts the WeChat flow. Every other way goes through pay with its payType.
                if (payType.equals("2")) {
                    //微信支付
                    requestWxPay();
                } else {
                    //支付宝、线下、卡券支付
                    requestPay();
                }
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * 微信支付
     */
    private void requestWxPay() {
        showLoading();
        // Loading is shown before the checks, so the failing branch must hide it again.
        if (TextUtils.isEmpty(tv_money.getText().toString().trim())
                || TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("支付失败");
            hideLoading();
        } else {
            ApiManager.getInstance(this).payWeixin(orderId).enqueue(new Callback<BaseResultEntity<PayWXEntity>>() {
                @Override
                public void onResponse(Call<BaseResultEntity<PayWXEntity>> call, Response<BaseResultEntity<PayWXEntity>> response) {
                    if (response.body() != null) {
                        int code = response.body().getCode();
                        if (code == 1000) {
                            PayWXEntity payWXEntity = response.body().getResult();
                            if (payWXEntity != null) {
                                PayWXEntity.WXPayOne payWXOne = payWXEntity.getPayinfo();
                                if (payWXOne != null) {
                                    // If the result or its payinfo is null, nothing is sent and no
                                    // toast shows. Loading is still hidden below.
                                    startWxPay(payWXOne);
                                }
                            }
                        } else if (code == 1099) {//登录失效
                            logout();
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                    }
                    hideLoading();
                }

                @Override
                public void onFailure(Call<BaseResultEntity<PayWXEntity>> call, Throwable t) {
                    ToastUtil.showToast("网络不给力");
                    hideLoading();
                }
            });
        }
    }

    /**
     * 调用微信支付
     */
    private void startWxPay(PayWXEntity.WXPayOne wxPayInfo) {
        PayReq req = new PayReq();
        req.appId = wxPayInfo.getAppid();
        req.partnerId = wxPayInfo.getPartnerid();
        req.prepayId = wxPayInfo.getPrepayid();
        req.nonceStr = wxPayInfo.getNoncestr();
        req.timeStamp = wxPayInfo.getTimestamp();
        // The WeChat SDK expects the fixed value "Sign=WXPay" for app payments. Every other field
        // comes from the server's prepay reply.
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayInfo.getSign();
        if (wxApi != null) {
            wxApi.sendReq(req);
            // The flag is set only after sendReq, so onResume checks the status only once a
            // request has gone out.
            waitingWxResult = true;
        } else {
            ToastUtil.showToast("微信支付失败");
        }
    }


    /**
     * 支付宝支付（线下、卡券支付也经此请求）
     */
    private void requestPay() {
        showLoading();
        if (TextUtils.isEmpty(tv_money.getText().toString().trim())
                || TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("支付失败");
            hideLoading();
        } else {
            // cardId is sent whatever payType is chosen. It may still be null if the order info
            // did not load.
            ApiManager.getInstance(this).pay(orderId, payType, cardId).enqueue(new Callback<BaseResultEntity<PayEntity>>() {
                @Override
                public void onResponse(Call<BaseResultEntity<PayEntity>> call, Response<BaseResultEntity<PayEntity>> response) {
                    if (response.body() != null) {
                        int code = response.body().getCode();
                        if (code == 1000) {
                            PayEntity payEntity = response.body().getResult();
                            // Loading is hidden before handing off to Alipay, which shows its own
                            // screens. Any other way is settled by the server: ask it for the status.
                            hideLoading();
                            if (!payType.equals("1")) {
                                checkOrderStatus();
                            } else if (payEntity != null) {
                                startAliPay(payEntity.getPayinfo());
                            }
                        } else if (code == 1099) {//登录失效
                            LogoutStateReceiver.notifyLogout(PayActivity.this);
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                            hideLoading();
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                        hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<BaseResultEntity<PayEntity>> call, Throwable t) {
                    ToastUtil.showToast("网络不给力");
                    hideLoading();
                }
            });
        }
    }

    private void startAliPay(final String payInfo) {
        // An empty payinfo string stops here with a toast, and the status is not checked.
        if (TextUtils.isEmpty(payInfo)) {
            ToastUtil.showToast("支付失败");
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayActivity.this);
                    // payV2 blocks until the Alipay screens finish, so it must stay off the main
                    // thread. Its result map goes back through handler as what 1.
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Logger.logInfo(result.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            //必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 获取订单状态
     */
    private void checkOrderStatus() {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("获取订单失败");
        } else {
            showLoading();
            ApiManager.getInstance(this).checkOrder(orderId, payType).enqueue(new Callback<BaseResultEntity<CheckOrderEntity>>() {
                @Override
                public void onResponse(Call<BaseResultEntity<CheckOrderEntity>> call, Response<BaseResultEntity<CheckOrderEntity>> response) {
                    if (response.body() != null) {
                        int code = response.body().getCode();
                        if (code == 1000) {
                            CheckOrderEntity entity = response.body().getResult();
                            if (entity != null) {
                                String status = entity.getPaystatus();
                                String orderUrl = entity.getOrderurl();
                                // Only "0" and "1" are acted on. Any other status, or an empty
                                // one, leaves the screen open with no message.
                                if (!TextUtils.isEmpty(status)) {
                                    if (status.equals("0")) {
                                        ToastUtil.showToast("支付异常");
                                    } else if (status.equals("1")) {
                                        // A caller that passed 111 is sent to the web order
                                        // details with type 112 and the URL from the reply,
                                        // instead of receiving a result.
                                        if(intentType == 111){
                                            Intent intent = new Intent(PayActivity.this, WebOrderDetailsActivity.class);
                                            intent.putExtra("intent_type", 112);
                                            intent.putExtra("data_web_url", orderUrl);
                                            startActivity(intent);
                                            finish();
                                        }else {
                                            finishPay();
                                        }
                                    }
                                }

                            }
                        } else if (code == 1099) {//登录失效
                            LogoutStateReceiver.notifyLogout(PayActivity.this);
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                    }
                    hideLoading();
                }

                @Override
                public void onFailure(Call<BaseResultEntity<CheckOrderEntity>> call, Throwable t) {
                    ToastUtil.showToast("网络不给力");
                    hideLoading();
                }
            });
        }

    }

    /**
     * 完成支付
     */
    private void finishPay(){
        // Only callers that passed 109 or 113 get RESULT_OK. Any other caller sees the activity
        // finish with the default result.
        if(intentType == 109 || intentType == 113){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingWxResult) {
            // The check is started before the flag is cleared, so resuming from any other screen
            // later does not check again.
            checkOrderStatus();
            waitingWxResult = false;
        }
    }



}
