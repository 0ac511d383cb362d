// Stand-in for BridgeHandler of the JsBridge library (com.github.lzyzsd.jsbridge), written from
// the app's callers.
package com.github.lzyzsd.jsbridge;

/**
 * Receives a message that the page sent under this handler's name.
 */
public interface BridgeHandler {

    /**
     * data is the message's text ("" when it carried none); function answers the page, and is
     * null when the page asked for no answer.
     */
    void handler(String data, CallBackFunction function);
}
