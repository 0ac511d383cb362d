// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the
// connection listener. The stand-in reports onConnected after each successful login.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
