// Stand-in for CallBackFunction of the JsBridge library (com.github.lzyzsd.jsbridge), written from
// the app's callers.
package com.github.lzyzsd.jsbridge;

/**
 * Answers one message of the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
