/*
 * Chrome client that forwards loading progress and page titles to an optional WebViewCallback and
 * hands the page's file-upload requests to an optional FileChooserCallback. Both are plain fields
 * set after construction and may be null. When they are null, events get only the default
 * handling. The JavaScript dialog overrides just defer to the default behaviour.
 */
package com.elretor.dajkapp.widget.webview;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
    private static final String TAG = MyWebChromeClient.class.getSimpleName();
    private WebViewCallback callback;
    private FileChooserCallback fileChooserCallback;

    /**
     * 设置文件上传回调
     */
    public void setFileChooserCallback(FileChooserCallback fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(callback!=null) {
            // Forwarded after the default handling, with progress running from 0 to 100.
            callback.onProgressChanged(view,newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(callback!=null) {
            // The callback sees the title before the default handling runs.
            callback.onReceivedTitle(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // With no chooser registered this returns false, so the web view uses its default
        // handling. Otherwise the chooser's own answer is returned unchanged, and true makes it
        // responsible for calling filePathCallback.
        return fileChooserCallback!=null?fileChooserCallback.showFileChooser(webView,filePathCallback,fileChooserParams):false;
    }


}
