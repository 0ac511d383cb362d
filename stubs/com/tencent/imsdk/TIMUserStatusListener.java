// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the user
// status listener. The stand-in has no other device or signature expiry, so it never calls it.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
