// Stand-in for DefaultHandler of the JsBridge library (com.github.lzyzsd.jsbridge), written from
// the app's callers.
package com.github.lzyzsd.jsbridge;

/**
 * Gets the messages sent under a name that no handler is registered for. Unless overridden, it
 * answers the page with DEFAULT_RESPONSE.
 */
public class DefaultHandler implements BridgeHandler {

    public static final String DEFAULT_RESPONSE = "DefaultHandler response data";

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(DEFAULT_RESPONSE);
        }
    }
}
