// Stand-in for UserInfo of the Tencent QQ SDK (com.tencent.connect), written from the app's
// callers: the QQ profile request, which goes nowhere here.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * The QQ service is not reached: listener is never answered.
     */
    public void getUserInfo(IUiListener listener) {
    }
}
