// Stand-in for IWXAPI of the WeChat Open SDK (com.tencent.mm.opensdk.openapi), written from the
// app's callers.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The app's line to the WeChat client, which is never installed here.
 */
public interface IWXAPI {

    /**
     * False: there is no WeChat client to register with.
     */
    boolean registerApp(String appId);

    /**
     * False: no WeChat client is installed.
     */
    boolean isWXAppInstalled();

    /**
     * Goes nowhere and returns false; nothing ever answers the request.
     */
    boolean sendReq(BaseReq req);

    /**
     * Hands the answer that intent carries as extras (written by BaseResp.toBundle) to handler's
     * onResp. False when the intent carries no answer of a known type.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
