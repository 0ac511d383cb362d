// Stand-in for QQToken of the Tencent QQ SDK (com.tencent.connect.auth), written from the app's
// callers: the QQ sign-in session (app id, access token, open id, expiry).
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {

    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTimeMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    /**
     * expiresIn is the token's lifetime in seconds, as text; text that is no number leaves the
     * token expired.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
        } catch (RuntimeException e) {
            expireTimeMillis = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * True with a token and an open id while the token has not expired.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expireTimeMillis;
    }
}
