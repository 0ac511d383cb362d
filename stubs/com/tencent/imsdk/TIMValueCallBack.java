// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: a result
// callback carrying a value (called on the main thread).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
