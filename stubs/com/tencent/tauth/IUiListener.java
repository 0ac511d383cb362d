// Stand-in for IUiListener of the Tencent QQ SDK (com.tencent.tauth), written from the app's
// callers.
package com.tencent.tauth;

/**
 * Receives the answer of a QQ request: onComplete gets the answer's JSONObject.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
