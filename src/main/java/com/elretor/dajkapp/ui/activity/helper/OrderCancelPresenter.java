/*
 * Handles the actions of an order-detail web page. It loads the page, cancels or refunds an order
 * through the API, and gates a customer-service call behind the CALL_PHONE permission and a
 * confirmation dialog. Results reach the host through `OrderCancelCallback`: `logout` on code
 * 1099, `onCancelSuccess` on code 1000, `onCallService` once the dialog is confirmed, and
 * `onTitleReceived` for page titles. Both order requests show the loading dialog and dismiss it
 * after every response and failure.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.CancleOrderEntity;
import com.elretor.dajkapp.ui.dialog.LogoutDialog;
import com.elretor.dajkapp.ui.activity.WebOrderDetailsActivity;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCancelPresenter extends LoadingDialogController implements LogoutDialog.LogoutListener {

    /**
     * May be null; each call through it is null-checked.
     */
    private OrderCancelCallback callback;


    public interface OrderCancelCallback {
        void onTitleReceived(String title);

        void logout();

        void onCancelSuccess();

        void onCallService();
    }

    public OrderCancelPresenter(Context context, OrderCancelCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Without the permission, it requests it with request code 100 and shows no dialog. Nothing in
     * this class reacts to the grant, so the dialog appears only on a later call made while the
     * permission is held.
     */
    public void callService(Activity activity) {
        String[] permissions = {Manifest.permission.CALL_PHONE};
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            LogoutDialog dialog = new LogoutDialog(activity, this);
            dialog.show();
            // The title is set after `show`, on the already-visible dialog.
            dialog.setTitle("是否拨打客服电话");
        } else {
            PermissionUtils.requestPermissions(activity, 100, permissions);
        }
    }

    /**
     * Both clients are installed before `loadUrl` so they handle the first page load.
     */
    public void setupWebView(MyBridgeWebView webView, WebOrderDetailsActivity activity, String url,
                             int intentType) {
        webView.setWebViewClient(new OrderWebViewClient(webView));
        webView.setWebChromeClient(new OrderTitleChromeClient());
        webView.loadUrl(url);
    }

    /**
     * Calls the API's refundOrder, while cancelOrder calls its cancelOrder. Both report success
     * through onCancelSuccess, so the callback cannot tell which one ran.
     */
    public void refundOrder(String orderId, Activity activity) {
        // Returns before `showDialog`, so an empty id never leaves a dialog open.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("未获取到订单详情");
            return;
        }
        showDialog();
        ApiManager.getInstance(activity).refundOrder(orderId)
                .enqueue(new Callback<BaseResultEntity<CancleOrderEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResultEntity<CancleOrderEntity>> call,
                                           Response<BaseResultEntity<CancleOrderEntity>> response) {
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            // Logout is delegated to the host callback here rather than broadcast.
                            if (code == 1099) {
                                if (callback != null) {
                                    callback.logout();
                                }
                            } else if (code == 1000) {
                                if (callback != null) {
                                    callback.onCancelSuccess();
                                }
                            } else {
                                ToastUtil.showToast(response.body().getMessage());
                            }
                        } else {
                            ToastUtil.showToast("网络不给力");
                        }
                        // Runs after every branch, so the dialog closes on success, logout, server
                        // error or null body alike.
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResultEntity<CancleOrderEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力");
                        dismissDialog();
                    }
                });
    }

    /**
     * Same flow and outcomes as `refundOrder`, but it hits the `cancelOrder` endpoint and takes
     * any Context.
     */
    public void cancelOrder(String orderId, Context context) {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("未获取到订单详情");
            return;
        }
        showDialog();
        ApiManager.getInstance(context).cancelOrder(orderId)
                .enqueue(new Callback<BaseResultEntity<CancleOrderEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResultEntity<CancleOrderEntity>> call,
                                           Response<BaseResultEntity<CancleOrderEntity>> response) {
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                if (callback != null) {
                                    callback.logout();
                                }
                            } else if (code == 1000) {
                                if (callback != null) {
                                    callback.onCancelSuccess();
                                }
                            } else {
                                ToastUtil.showToast(response.body().getMessage());
                            }
                        } else {
                            ToastUtil.showToast("网络不给力");
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResultEntity<CancleOrderEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力");
                        dismissDialog();
                    }
                });
    }

    /**
     * Only the confirmation is forwarded; dialing the number is left to the host's
     * `onCallService`.
     */
    @Override
    public void onConfirm() {
        if (callback != null) {
            callback.onCallService();
        }
    }

    class OrderWebViewClient extends BridgeWebViewClient {
        public OrderWebViewClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        /**
         * After each page finishes, injects a script that reads the value of the element with id
         * 'orderinfo' and passes it to `window.local_obj.showSource`, then runs the default
         * handling.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:window.local_obj.showSource(document.getElementById('orderinfo').value);");
            super.onPageFinished(view, url);
        }
    }

    class OrderTitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Forwards each title to the host before the default handling runs.
            if (callback != null) {
                callback.onTitleReceived(title);
            }
            super.onReceivedTitle(view, title);
        }
    }
}
