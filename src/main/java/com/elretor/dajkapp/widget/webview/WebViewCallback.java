/*
 * Listener for page events gathered from both web clients: progress and title come from the chrome
 * client, and the rest come from the page client, which negates the answer of
 * shouldOverrideUrlLoading.
 */
package com.elretor.dajkapp.widget.webview;

import android.webkit.WebView;

public interface WebViewCallback {
    void onProgressChanged(WebView view, int newProgress);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView view, String url);

    boolean shouldOverrideUrlLoading(String url);

    void onPageFinished(WebView view, String url);
    void onReceivedTitle(String title);

}
