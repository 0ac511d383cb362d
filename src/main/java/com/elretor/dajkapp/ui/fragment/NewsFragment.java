/*
 * Runs the news tab as a JavaScript-bridge web page. initViews sets up the web view and loads the
 * fixed news address, while loadData does nothing, so the page is fetched once each time the views
 * are created. The loading indicator shown before the load is closed by NewsWebViewClient when the
 * page finishes or fails. Pages ask for navigation through the jumpAction handler, which opens
 * WebActivity only for http or https addresses, and messages without a registered handler go to
 * JsCallbackHandler.
 */
package com.elretor.dajkapp.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseFragment;
import com.elretor.dajkapp.ui.activity.SearchActivity;
import com.elretor.dajkapp.ui.activity.WebActivity;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {

    @Bind(R.id.view_fragment_news)
    public View               view;
    @Bind(R.id.webview_news)
    public MyBridgeWebView    mWebView;
    private String newsUrl = "http://app.health-news.example/content/Content/listredian";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.VISIBLE);
        }
        initWebView();
    }

    @Override
    protected void loadData() {
    }

    protected void initWebView() {
        // The client and the default handler are set before loadUrl, so the first page load
        // already reports to them.
        mWebView.setWebViewClient(new NewsWebViewClient(mWebView));
        mWebView.setDefaultHandler(new JsCallbackHandler());
        showLoading();
        mWebView.loadUrl(newsUrl);
        //初始化WebView的跳转规则
        mWebView.registerHandler("jumpAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.logInfo("WEB_JUMP" + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String isWeb = jsonObject.getString("isweb");
                        String url = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("data_web_url", url);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Trims the text, then requires the scheme http or https in any letter case and a non-empty
     * host. A relative path has no scheme and a javascript: address has the wrong one, so both
     * return false.
     */
    private static boolean isWebUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    @OnClick(R.id.iv_search_news)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_news:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    class NewsWebViewClient extends BridgeWebViewClient {

        public NewsWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // super runs first so the bridge client's own page handling still happens before the
            // indicator is closed.
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Closing the indicator on error as well keeps it from staying up when the page cannot
            // load.
            hideLoading();
        }
    }

    class JsCallbackHandler extends DefaultHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Only messages that come with a callback produce a toast, and the callback itself is
            // never answered.
            if (function != null) {
                ToastUtil.showToast(data + "myHadlerCallBack");
            }
        }
    }
}
