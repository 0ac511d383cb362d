// Stand-in for WbSdk of the Weibo SDK (com.sina.weibo.sdk), written from the app's callers: the
// one-time install of the app's Weibo key, which SsoHandler requires.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {

    private static volatile AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("AuthInfo is null");
        }
        authInfo = info;
    }

    /**
     * Throws IllegalStateException unless install was called.
     */
    public static void checkInit() {
        if (authInfo == null) {
            throw new IllegalStateException("WbSdk.install(Context, AuthInfo) was not called");
        }
    }
}
