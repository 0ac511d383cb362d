/*
 * Bridge page client that trims incoming URLs and reports page start, finish and errors to an
 * optional WebViewCallback. While the network is available, it lets that callback decide link
 * navigation. It also switches automatic image loading back on once a page has finished.
 */
package com.elretor.dajkapp.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.elretor.dajkapp.util.NetworkUtil;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class MyWebViewClient extends BridgeWebViewClient {
    private static final String TAG = MyWebViewClient.class.getSimpleName();
    private Context context;
    private WebViewCallback callback;

    public MyWebViewClient(Context context, MyBridgeWebView webview) {
        super(webview);
        this.context = context;
    }


    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The trimmed URL is what both the callback and the bridge superclass receive.
        url = url.trim();
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
        // If image loading was turned off before the page loaded, it is turned back on here so
        // images load after the page is done; if it is already on, nothing changes.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        url = url.trim();

        if (callback != null) {
            callback.onPageStarted(view, url);
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(callback!=null){
            // Errors go only to the callback; the superclass handler is not called.
            callback.onReceivedError(view,errorCode,description,failingUrl);
        }
        if (!TextUtils.isEmpty(failingUrl)) {

        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        url = url.trim();

        // The callback's answer is negated: a callback answer of true returns false, so the web
        // view loads the URL itself, and false returns true and stops it. With no callback or no
        // network, the bridge superclass decides instead.
        return (callback != null&& NetworkUtil.isNetworkAvailable())?!callback.shouldOverrideUrlLoading(url):super.shouldOverrideUrlLoading(view, url);



    }


}
