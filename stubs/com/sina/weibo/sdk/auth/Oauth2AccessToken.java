// Stand-in for Oauth2AccessToken of the Weibo SDK (com.sina.weibo.sdk.auth), written from the
// app's callers: a Weibo sign-in's user id, access token and expiry.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * The token's lifetime in seconds, as text.
     */
    public static final String KEY_EXPIRES_IN = "expires_in";

    private final String uid;
    private final String token;
    private final long expiresTime;

    private Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /**
     * Reads KEY_UID, KEY_ACCESS_TOKEN and KEY_EXPIRES_IN; a lifetime that is no number leaves
     * the token expired.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        long expiresTime = 0;
        try {
            expiresTime = System.currentTimeMillis()
                    + Long.parseLong(bundle.getString(KEY_EXPIRES_IN, "").trim()) * 1000L;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
        return new Oauth2AccessToken(bundle.getString(KEY_UID), bundle.getString(KEY_ACCESS_TOKEN),
                expiresTime);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * True with a token that has not expired.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
