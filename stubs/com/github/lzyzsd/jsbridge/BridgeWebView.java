// Stand-in for BridgeWebView of the JsBridge library (com.github.lzyzsd.jsbridge), written from
// the app's callers: a WebView whose page talks to named Java handlers.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page sends a message by loading
 * {@code yy://message/<handlerName>?data=<URL-encoded text>&callbackId=<id>} (callbackId may be
 * left out when no answer is wanted). BridgeWebViewClient hands that URL to handleMessageUrl,
 * which gives the text to the handler registered under handlerName, or to the default handler.
 * An answer reaches the page as {@code window.yyBridge.onResponse(callbackId, data)}.
 */
public class BridgeWebView extends WebView {

    public static final String MESSAGE_PREFIX = "yy://message/";

    /**
     * The page's side, run when a page finishes: window.yyBridge.send(name, data, callback),
     * callHandler as its other name, and onResponse. Its text holds no percent sign, so it can
     * also go through a javascript: URL.
     */
    static final String PAGE_SCRIPT = "(function(){if(window.yyBridge){return;}"
            + "var callbacks={},nextId=1;"
            + "function send(name,data,callback){var url='" + MESSAGE_PREFIX + "'"
            + "+encodeURIComponent(name)+'?data='+encodeURIComponent(data==null?''"
            + ":(typeof data==='string'?data:JSON.stringify(data)));"
            + "if(typeof callback==='function'){var id='cb_'+(nextId++);callbacks[id]=callback;"
            + "url+='&callbackId='+id;}"
            + "var frame=document.createElement('iframe');frame.style.display='none';frame.src=url;"
            + "document.documentElement.appendChild(frame);"
            + "setTimeout(function(){frame.parentNode.removeChild(frame);},1000);}"
            + "function onResponse(id,data){var callback=callbacks[id];"
            + "if(callback){delete callbacks[id];callback(data);}}"
            + "window.yyBridge={send:send,callHandler:send,onResponse:onResponse};"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Messages sent under name go to handler; a null handler removes the name.
     */
    public void registerHandler(String name, BridgeHandler handler) {
        // A null handler removes the name in this stub; the JsBridge library ignores a null
        // handler and keeps any earlier one.
        if (handler == null) {
            messageHandlers.remove(name);
        } else {
            messageHandlers.put(name, handler);
        }
    }

    /**
     * Gets the messages whose name has no handler (a DefaultHandler until set).
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Delivers url if it is a bridge message; false when it is an ordinary URL.
     */
    boolean handleMessageUrl(String url) {
        if (url == null || !url.startsWith(MESSAGE_PREFIX)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        String data = uri.getQueryParameter("data");
        final String callbackId = uri.getQueryParameter("callbackId");
        CallBackFunction function = null;
        if (!TextUtils.isEmpty(callbackId)) {
            function = new CallBackFunction() {
                @Override
                public void onCallBack(String answer) {
                    runScript("window.yyBridge&&window.yyBridge.onResponse(" + jsString(callbackId)
                            + "," + jsString(answer == null ? "" : answer) + ");");
                }
            };
        }
        BridgeHandler handler = name == null ? null : messageHandlers.get(name);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data == null ? "" : data, function);
        }
        return true;
    }

    /**
     * Runs script in the page, on the main thread.
     */
    void runScript(final String script) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    runScript(script);
                }
            });
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * A JavaScript string literal of value, without percent signs (a javascript: URL would
     * decode them).
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
}
