/*
 * Hook that lets a page's file-upload request be handled outside the web view. Returning true
 * means the implementer keeps filePathCallback and must answer it.
 */
package com.elretor.dajkapp.widget.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * webview 文件上传回调
 */

public interface FileChooserCallback {
    boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams);
}
