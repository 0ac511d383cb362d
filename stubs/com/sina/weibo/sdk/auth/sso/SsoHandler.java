// Stand-in for SsoHandler of the Weibo SDK (com.sina.weibo.sdk.auth.sso), written from the app's
// callers. No Weibo client is installed: a sign-in goes nowhere and is never answered by itself.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    /**
     * The request code under which the Weibo client's answer comes back to the activity.
     */
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private WbAuthListener listener;

    /**
     * Throws IllegalStateException unless WbSdk.install was called first.
     */
    public SsoHandler(Activity activity) {
        WbSdk.checkInit();
    }

    /**
     * Keeps listener for the answer; nothing is opened, since no Weibo client is installed.
     */
    public void authorizeClientSso(WbAuthListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the Weibo client's answer (request REQUEST_CODE_SSO_AUTH) to the waiting listener,
     * once: a cancel goes to cancel(); an OK result whose extras hold a valid token
     * (Oauth2AccessToken's keys) to onSuccess; anything else, or an "error" extra, to onFailure.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        WbAuthListener waiting = listener;
        listener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            waiting.cancel();
            return;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null) {
            waiting.onFailure(new WbConnectErrorMessage("-1", "no response"));
            return;
        }
        if (extras.containsKey("error")) {
            waiting.onFailure(new WbConnectErrorMessage(extras.getString("error_code"),
                    extras.getString("error")));
            return;
        }
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(extras);
        if (token.isSessionValid()) {
            waiting.onSuccess(token);
        } else {
            waiting.onFailure(new WbConnectErrorMessage("-2", "invalid token"));
        }
    }
}
