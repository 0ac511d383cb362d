// Stand-in for Tencent of the Tencent QQ SDK (com.tencent.tauth), written from the app's callers.
// No QQ client is installed: a login goes nowhere and is never answered by itself.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /**
     * Extra of the result intent that holds the QQ client's answer as JSON text.
     */
    public static final String KEY_RESPONSE = "key_response";

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * Opens nothing (there is no QQ client) and returns -1; listener is never answered.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        return -1;
    }

    /**
     * Hands an activity result from the QQ client to listener: a cancel goes to onCancel, an OK
     * result whose data holds KEY_RESPONSE to onComplete with that JSON, anything else to
     * onError. False when there is no listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        // requestCode is ignored, so any result is handed on; the SDK's handler acts only on
        // results of its own requests.
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onError(new UiError(-1, "no response", null));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }

    /**
     * expiresIn is the token's lifetime in seconds, as text.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
