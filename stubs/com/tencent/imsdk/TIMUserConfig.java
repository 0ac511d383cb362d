// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the per-user
// settings (connection and status listeners) bound to TIMManager.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMConnListener connectionListener;
    private TIMUserStatusListener userStatusListener;

    public TIMUserConfig() {
    }

    public TIMUserConfig(TIMUserConfig other) {
        if (other != null) {
            this.connectionListener = other.connectionListener;
            this.userStatusListener = other.userStatusListener;
        }
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connectionListener = listener;
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMConnListener getConnectionListener() {
        return connectionListener;
    }

    public TIMUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }
}
