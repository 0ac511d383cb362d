// Stand-in for BridgeWebViewClient of the JsBridge library (com.github.lzyzsd.jsbridge), written
// from the app's callers.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Takes the page's bridge messages out of URL loading (see BridgeWebView.MESSAGE_PREFIX) and
 * gives the page the script of its side of the bridge when a page finishes.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webView.handleMessageUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.runScript(BridgeWebView.PAGE_SCRIPT);
    }
}
