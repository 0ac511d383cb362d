/*
 * The two outcomes of a login: success, or failure with the IM error code and its description.
 */
package com.elretor.dajkapp.widget.live.callback;

/**
 * Result of LiveChatManager.login, called on the main thread.
 */
public interface JoinGroupCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
