// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the result
// callback of login, logout, joining and quitting a group (called on the main thread).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
