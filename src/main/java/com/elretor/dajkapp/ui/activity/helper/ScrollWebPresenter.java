/*
 * Drives a screen that shows a web page about one doctor. setupWebView reads the page URL and
 * doctor id from the launching Intent, loads the page, and then asks the server whether the user
 * follows that doctor. Results reach the host only through ScrollWebPresenterCallback, which
 * receives the page title, the follow state, logout requests and the go-ahead to place a call. The
 * host calls followDoctor and callPhone later, and followDoctor relies on setupWebView having set
 * doctorId first. Every network call shows the inherited loading dialog and dismisses it on both
 * success and failure.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.Manifest;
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
import com.elretor.dajkapp.bean.GuanzhuEntity;
import com.elretor.dajkapp.ui.dialog.LogoutDialog;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScrollWebPresenter extends LoadingDialogController implements LogoutDialog.LogoutListener {

    /**
     * Both url and doctorId are set only by setupWebView from Intent extras; they stay null until
     * then and are overwritten on each call.
     */
    private String url;
    private String doctorId;
    /**
     * May be null; every use is guarded, so a missing host simply drops the events.
     */
    private ScrollWebPresenterCallback callback;

    public ScrollWebPresenter(Context context, ScrollWebPresenterCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Asks the server for the follow state of doctorId and reports it through setFavorited; it is
     * only called from setupWebView after the page starts loading.
     */
    private void loadFollowStatus(Context context) {
        // Without a doctor id no request is made and the user only sees an error toast; the dialog
        // is never shown, so there is nothing to dismiss.
        if(TextUtils.isEmpty(doctorId)){
            ToastUtil.showToast("获取关注状态失败");
        }else {
            showDialog();
            ApiManager.getInstance(context).checkFollow(doctorId).enqueue(new Callback<BaseResultEntity<GuanzhuEntity>>() {
                @Override
                public void onResponse(Call<BaseResultEntity<GuanzhuEntity>> call, Response<BaseResultEntity<GuanzhuEntity>> response) {
                    if (response.body() != null) {
                        int code = response.body().getCode();
                        // Code 1099 goes to the host's logout(), 1000 is the only code whose
                        // result is read, and any other code shows the server's message.
                        if (code == 1099) {
                            if(callback != null){
                                callback.logout();
                            }
                        } else if (code == 1000) {
                            GuanzhuEntity entity = response.body().getResult();
                            String collection = entity.getCollection();
                            if(!TextUtils.isEmpty(collection)){
                                if(callback != null){
                                    // Only "1" and "2" change the host's follow state; any other
                                    // non-empty value leaves the host untouched.
                                    if(collection.equals("1")){
                                        //已关注
                                        callback.setFavorited(true);
                                    }else if(collection.equals("2")){
                                        //未关注
                                        callback.setFavorited(false);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                    }
                    // Reached on every branch of onResponse, so the dialog closes whatever the
                    // body held.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<BaseResultEntity<GuanzhuEntity>> call, Throwable t) {
                    ToastUtil.showToast("网络不给力");
                    dismissDialog();
                }
            });
        }
    }

    /**
     * The dialog reports a confirmation back through onConfirm, because this presenter is passed
     * in as its listener.
     */
    private void showCallDialog(Activity activity) {
        LogoutDialog logoutDialog = new LogoutDialog(activity, this);
        logoutDialog.show();
        logoutDialog.setTitle("是否拨打电话");
    }

    /**
     * With CALL_PHONE already granted the confirm dialog opens at once; otherwise only the
     * permission request with code 100 is made, and nothing here reopens the dialog once the user
     * grants it.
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
     * Sends a follow or unfollow request for doctorId. On code 1000 the host gets
     * updateFavoriteIcon with the negation of follow, so follow=true yields
     * updateFavoriteIcon(false).
     */
    public void followDoctor(Context context, final boolean follow){
        showDialog();
        ApiManager.getInstance(context).followDoctor(doctorId,follow).enqueue(new Callback<BaseResultEntity>() {
            @Override
            public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {
                        if(callback != null){
                            callback.logout();
                        }
                    } else if (code == 1000) {
                        if(callback != null){
                            callback.updateFavoriteIcon(!follow);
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
            public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                dismissDialog();
            }
        });
    }

    /**
     * A null Intent changes nothing. An empty URL still stores doctorId, but it loads nothing and
     * skips the follow lookup.
     */
    public void setupWebView(MyBridgeWebView webView, Context context,Intent intent) {
        if(intent != null){
            url = intent.getStringExtra("data_web_url");
            doctorId = intent.getStringExtra("data_doctor_id");
            if(!TextUtils.isEmpty(url)){
                webView.setWebViewClient(new MyWebViewClient(webView));
                webView.setWebChromeClient(new MyWebChromeClient());
                webView.loadUrl(url);
                loadFollowStatus(context);
            }
        }
    }

    /**
     * Passes the bridge web view to the library client and adds no behaviour of its own.
     */
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView bridge) {
            super(bridge);
        }
    }

    /**
     * Forwards each page title that the web view reports to the host's showTitle.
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

    public interface ScrollWebPresenterCallback {
        void showTitle(String title);

        void updateFavoriteIcon(boolean follow);

        void setFavorited(boolean follow);

        void callPhone();

        void logout();
    }

    /**
     * Called when the user confirms the dialog from showCallDialog; the dialing itself is left to
     * the host's callPhone().
     */
    @Override
    public void onConfirm() {
        if (callback != null) {
            callback.callPhone();
        }
    }
}
