/*
 * Hosts a web page inside WebActivity and answers requests the page sends over the JavaScript
 * bridge: open another web page, order goods, or order a health check. setupWebView installs the
 * clients, loads the URL and registers three named handlers. The two order handlers parse the JSON
 * payload and pass the id and quantity to placeGoodsOrder or placeHospitalOrder. Each order call
 * shows the loading dialog, posts to the server and, on success, opens PayActivity with the
 * returned order id and amount. The page title and a confirmed phone call are handed to the host
 * through WebPresenterCallback.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.PlaceOrderEntity;
import com.elretor.dajkapp.ui.activity.PayActivity;
import com.elretor.dajkapp.ui.activity.WebActivity;
import com.elretor.dajkapp.ui.dialog.LogoutDialog;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebPresenter extends LoadingDialogController implements LogoutDialog.LogoutListener {

    /**
     * Stored by setupWebView; nothing shown here reads it.
     */
    private int type;
    /**
     * Kept so that the bridge handlers and order callbacks can build Intents and start activities
     * after setupWebView has returned.
     */
    private Context context;
    private WebPresenterCallback callback;

    public WebPresenter(Context context, WebPresenterCallback callback) {
        super(context);
        this.callback = callback;
        this.context = context;
    }

    /**
     * Returns silently, with no toast or dialog, when the goods id is empty or the quantity is
     * zero or less, for example num=0.
     */
    private void placeGoodsOrder(final WebActivity activity, String gid, int num) {
        if (TextUtils.isEmpty(gid) || num <= 0) {
            return;
        }
        showDialog();
        ApiManager.getInstance(context).placeGoodsOrder(gid, num).enqueue(new Callback<BaseResultEntity<PlaceOrderEntity>>() {
            @Override
            public void onResponse(Call<BaseResultEntity<PlaceOrderEntity>> call, Response<BaseResultEntity<PlaceOrderEntity>> response) {
                // Dismissed before the body is inspected, so the dialog is already closed when
                // PayActivity starts or a toast appears.
                dismissDialog();
                if (response.body() != null) {
                    // Code 1099 broadcasts a logout through LogoutStateReceiver using the
                    // activity. 1000 is the only code that reads the order result, and any other
                    // code shows the server's message.
                    if (response.body().getCode() == 1099) {
                        //@注销
                        LogoutStateReceiver.notifyLogout(activity);
                    } else if (response.body().getCode() == 1000) {
                        PlaceOrderEntity entity = response.body().getResult();
                        if (entity != null) {
                            String oid = entity.getOrderid();
                            String money = entity.getMoney();
                            // PayActivity opens only when both the order id and the amount are
                            // non-empty; a 1000 response lacking either ends with no feedback at
                            // all.
                            if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(money)) {
                                //挑转到支付界面
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("data_order_id", oid);
                                intent.putExtra("data_order_money", money);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseResultEntity<PlaceOrderEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                dismissDialog();
            }
        });
    }

    /**
     * Follows the same flow as placeGoodsOrder for a hospital check order, with two differences:
     * invalid input shows a failure toast, and the logout notification uses the stored context
     * instead of an activity.
     */
    private void placeHospitalOrder(String hid, int num) {
        if (TextUtils.isEmpty(hid) || num <= 0) {
            ToastUtil.showToast("下单失败");
            return;
        }
        showDialog();
        ApiManager.getInstance(context).placeHospitalOrder(hid, num).enqueue(new Callback<BaseResultEntity<PlaceOrderEntity>>() {
            @Override
            public void onResponse(Call<BaseResultEntity<PlaceOrderEntity>> call, Response<BaseResultEntity<PlaceOrderEntity>> response) {
                dismissDialog();
                if (response.body() != null) {
                    if (response.body().getCode() == 1099) {
                        //@注销
                        LogoutStateReceiver.notifyLogout(context);
                    } else if (response.body().getCode() == 1000) {
                        PlaceOrderEntity entity = response.body().getResult();
                        if (entity != null) {
                            String oid = entity.getOrderid();
                            String money = entity.getMoney();
                            if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(money)) {
                                //挑转到支付界面
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("data_order_id", oid);
                                intent.putExtra("data_order_money", money);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseResultEntity<PlaceOrderEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                dismissDialog();
            }
        });
    }

    /**
     * Opens a confirm dialog with a customer-service call title; confirming leads to onConfirm.
     */
    private void showCallDialog(Activity activity) {
        LogoutDialog logoutDialog = new LogoutDialog(activity, this);
        logoutDialog.show();
        logoutDialog.setTitle("是否拨打客服电话");
    }

    /**
     * Opens the dialog only if CALL_PHONE is already granted; otherwise it requests the permission
     * with request code 100 and stops.
     */
    public void callPhone(Activity activity) {
        String[] permissions = new String[]{
                Manifest.permission.CALL_PHONE
        };

        if (PermissionUtils.hasPermissions(activity, permissions)) {
            showCallDialog(activity);
        } else {
            PermissionUtils.requestPermissions(activity, 100, permissions);
        }
    }

    /**
     * The clients and the default handler are set before loadUrl so that they see the first page's
     * events. The named handlers answer whenever the page calls them by name.
     */
    public void setupWebView(MyBridgeWebView webView, final WebActivity activity, String url, int type) {
        this.type = type;
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setDefaultHandler(new DefaultBridgeHandler());

        webView.loadUrl(url);

        //web中客户端交互部分
        webView.registerHandler("jumpAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.logInfo("WEB_JUMP" + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String isWeb = object.getString("isweb");
                        String jumpUrl = object.getString("url");
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("data_web_url", jumpUrl);
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Reads gid and gnum from the payload, so {"gid":"12","gnum":2} becomes
        // placeGoodsOrder(activity, "12", 2). A missing key or a non-numeric gnum throws and the
        // order is skipped. The reply function is never called, so the page gets no answer.
        webView.registerHandler("shoporderAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String gid = object.getString("gid");
                        int num = object.getInt("gnum");
                        Logger.logInfo("WebPresenter+shoporderAction:" + gid + "--" + num);
                        //执行商品下单
                        placeGoodsOrder(activity, gid, num);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Parses a health-check order the same way from hid and hnum and passes them to
        // placeHospitalOrder; a missing key skips the order.
        webView.registerHandler("healthAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String hid = object.getString("hid");
                        int num = object.getInt("hnum");
                        Logger.logInfo("WebPresenter+shoporderAction:" + hid + "--" + num);
                        //执行体检下单
                        placeHospitalOrder(hid, num);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Receives bridge messages that name no registered handler; it logs them only when a reply
     * function is supplied, and it never replies.
     */
    class DefaultBridgeHandler extends DefaultHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (function != null)
                Logger.logInfo("myHadlerCallBack" + data);
        }
    }

    /**
     * Overrides onPageFinished only to call the library's version, so page handling stays that of
     * BridgeWebViewClient.
     */
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView bridge) {
            super(bridge);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Passes every title the page reports to the host's showTitle.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (callback != null) {
                callback.showTitle(title);
            }
            super.onReceivedTitle(webView, title);
        }
    }

    /**
     * Implemented by the host: showTitle receives page titles, and callPhone is invoked after the
     * user confirms the call dialog.
     */
    public interface WebPresenterCallback {
        void showTitle(String title);

        void callPhone();
    }

    /**
     * Reached from the dialog built in showCallDialog; the presenter itself never dials.
     */
    @Override
    public void onConfirm() {
        if (callback != null) {
            callback.callPhone();
        }
    }
}
