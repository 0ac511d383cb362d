/*
 * Backs a live-stream web page. `setupWebView` loads the page and forwards its titles to
 * `LiveCallback`, and three methods query the live endpoints by lid. `fetchWatchInfo` passes the
 * purchase flag, price and URL string to `onWatchInfo` while a loading dialog is shown.
 * `checkLiveStatus` decides locally, without the dialog, whether to open `LiveWatchActivity` or
 * show a toast. `fetchBuyInfo` passes the returned id to `onBuyId`. All three handle responses the
 * same way: code 1099 broadcasts logout, code 1000 reads the result, any other code toasts the
 * server message, and a null body or failure toasts the network message.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.LiveBuyEntity;
import com.elretor.dajkapp.bean.LiveWatchEntity;
import com.elretor.dajkapp.ui.activity.LiveWatchActivity;
import com.elretor.dajkapp.ui.activity.WebLiveActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LivePresenter extends LoadingDialogController {

    /**
     * May be null; every use is null-checked, so without a callback the data is simply dropped.
     */
    private LiveCallback callback;

    /**
     * Called from Retrofit callbacks and from the chrome client's title event.
     */
    public interface LiveCallback {
        void onTitleReceived(String title);

        void onWatchInfo(String isBuy, String price, String urlJson);

        void onBuyId(String buyId);
    }

    public LivePresenter(Context context, LiveCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Both clients are installed before `loadUrl`, so the first page's title and bridge handling
     * already go through them.
     */
    public void setupWebView(MyBridgeWebView webView, WebLiveActivity activity, String url) {
        webView.setWebViewClient(new LiveWebViewClient(webView));
        webView.setWebChromeClient(new LiveTitleChromeClient());
        webView.loadUrl(url);
    }

    public void fetchWatchInfo(String lid, Activity activity, boolean isLogin) {
        // Returns before `showDialog`, so no dismiss is needed on this path.
        if (TextUtils.isEmpty(lid)) {
            ToastUtil.showToast("网络不给力");
            return;
        }
        showDialog();
        ApiManager.getInstance(activity).getLiveWatch(lid)
                .enqueue(new Callback<BaseResultEntity<LiveWatchEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResultEntity<LiveWatchEntity>> call,
                                           Response<BaseResultEntity<LiveWatchEntity>> response) {
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                LogoutStateReceiver.notifyLogout(activity);
                            } else if (code == 1000) {
                                LiveWatchEntity liveWatchEntity = response.body().getResult();
                                if (liveWatchEntity != null) {
                                    // Values are passed through as raw strings; no parsing or
                                    // validation happens here.
                                    String isbuy = liveWatchEntity.getIsbuy(); // 是否购买
                                    String money = liveWatchEntity.getBookmoney(); // 订阅金额
                                    String urls = liveWatchEntity.getUrls();
                                    // A code 1000 response with a null result produces neither a
                                    // callback nor a toast.
                                    if (callback != null) {
                                        callback.onWatchInfo(isbuy, money, urls);
                                    }
                                }
                            } else {
                                ToastUtil.showToast(response.body().getMessage());
                            }
                        } else {
                            ToastUtil.showToast("网络不给力");
                        }
                        // Placed after all branches so the dialog closes whatever the code was.
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResultEntity<LiveWatchEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力");
                        dismissDialog();
                    }
                });
    }

    /**
     * Acts only when status and isBuy are both non-empty and isBuy equals "1". Statuses "1" and
     * "3" toast, and "2" opens the player. Any other status, or an isBuy other than "1", gives no
     * feedback. Example: isBuy "1", status "2", lid "L" starts `LiveWatchActivity` with extra lid
     * "L".
     */
    public void checkLiveStatus(String lid, WebLiveActivity activity) {
        if (TextUtils.isEmpty(lid)) {
            ToastUtil.showToast("网络不给力");
            return;
        }

        ApiManager.getInstance(activity).getLiveWatch(lid)
                .enqueue(new Callback<BaseResultEntity<LiveWatchEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResultEntity<LiveWatchEntity>> call,
                                           Response<BaseResultEntity<LiveWatchEntity>> response) {
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                LogoutStateReceiver.notifyLogout(activity);
                            } else if (code == 1000) {
                                LiveWatchEntity liveWatchEntity = response.body().getResult();
                                if (liveWatchEntity != null) {
                                    String status = liveWatchEntity.getStatus(); // 直播状态
                                    String isBuy = liveWatchEntity.getIsbuy(); // 是否购买
                                    // This local shadows the parameter, so the player receives the
                                    // lid returned by the server rather than the one passed in.
                                    String lid = liveWatchEntity.getLid();
                                    if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(isBuy)) {
                                        if (isBuy.equals("1")) {
                                            if (status.equals("1")) { // 1: 未开始
                                                ToastUtil.showToast("直播未开始,敬请期待");
                                            } else if (status.equals("2")) {
                                                // 2: 直播中
                                                if (!TextUtils.isEmpty(lid)) {
                                                    Intent intent = new Intent(activity,
                                                            LiveWatchActivity.class);
                                                    intent.putExtra("lid", lid);
                                                    activity.startActivity(intent);
                                                } else {
                                                    ToastUtil.showToast("未获取到直播详情");
                                                }
                                            } else if (status.equals("3")) {
                                                ToastUtil.showToast("直播已结束，请到往期直播观看");
                                            }
                                        }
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
                    public void onFailure(Call<BaseResultEntity<LiveWatchEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力");
                    }
                });
    }

    /**
     * Runs without a loading dialog. The returned id reaches `onBuyId` unchecked, so it may be
     * null or empty.
     */
    public void fetchBuyInfo(String lid, WebLiveActivity activity) {
        if (TextUtils.isEmpty(lid)) {
            ToastUtil.showToast("网络不给力");
            return;
        }
        ApiManager.getInstance(activity).getLiveBuy(lid)
                .enqueue(new Callback<BaseResultEntity<LiveBuyEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResultEntity<LiveBuyEntity>> call,
                                           Response<BaseResultEntity<LiveBuyEntity>> response) {
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                LogoutStateReceiver.notifyLogout(activity);
                            } else if (code == 1000) {
                                LiveBuyEntity buyEntity = response.body().getResult();
                                if (buyEntity != null) {
                                    String bookid = buyEntity.getId();
                                    if (callback != null) {
                                        callback.onBuyId(bookid);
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
                    public void onFailure(Call<BaseResultEntity<LiveBuyEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力");
                    }
                });
    }

    /**
     * Adds nothing to `BridgeWebViewClient` beyond binding it to the given web view.
     */
    class LiveWebViewClient extends BridgeWebViewClient {
        public LiveWebViewClient(BridgeWebView myBridgeWebView) {
            super(myBridgeWebView);
        }
    }

    class LiveTitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callback != null) {
                callback.onTitleReceived(title);
            }
            super.onReceivedTitle(view, title);
        }
    }
}
