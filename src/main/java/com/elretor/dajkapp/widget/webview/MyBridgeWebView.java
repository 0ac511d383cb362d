/*
 * Bridge-enabled web view that applies one fixed set of settings in every constructor and installs
 * its own page and chrome clients. Callers register a WebViewCallback and a FileChooserCallback on
 * this view, which passes them on to those two clients. A separate listener can receive scroll
 * deltas. The callbacks live on the clients created in initSettings, so installing other clients
 * later with setWebViewClient or setWebChromeClient leaves them behind on the old objects.
 */
package com.elretor.dajkapp.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class MyBridgeWebView extends BridgeWebView {
    public static final String TAG = MyBridgeWebView.class.getSimpleName();
    public MyWebViewClient client;
    public MyWebChromeClient chromeClient;
    private OnScrollChangedListener scrollChangedListener;

    public MyBridgeWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
    }


    private void initSettings(Context context) {

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        // The page client receives this view for the bridge superclass. Both clients start with no
        // callback, so events before setCallBack get only the default handling.
        client = new MyWebViewClient(context, this);
        chromeClient = new MyWebChromeClient();
        setWebViewClient(client);
        setWebChromeClient(chromeClient);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            // Passes the change since the last scroll rather than the position: a move from y 300
            // to 340 with no horizontal change gives dx 0 and dy 40.
            scrollChangedListener.onScrolled(l - oldl, t - oldt);
        }
    }

    /**
     * 设置webview相关回调
     */
    public void setCallBack(WebViewCallback callback) {
        // One callback object is shared by both clients. Page start, finish, error and link events
        // come from the page client; progress and title come from the chrome client.
        if (client != null) {
            client.setCallback(callback);
        }
        if (chromeClient != null) {
            chromeClient.setCallback(callback);
        }
    }


    /**
     * 设置文件上传回调
     */
    public void setFileChooserCallBack(FileChooserCallback fileChooserCallback) {

        if (chromeClient != null) {
            // Only the chrome client handles file choosing; passing null returns uploads to the
            // default handling.
            chromeClient.setFileChooserCallback(fileChooserCallback);
        }

    }

    public void setOnScrollChangedCallback(OnScrollChangedListener changedListener) {
        // Only one listener is held; a new one replaces the old, and null stops the notifications.
        this.scrollChangedListener = changedListener;
    }

    public interface OnScrollChangedListener {
        void onScrolled(int dx, int dy);
    }
}
