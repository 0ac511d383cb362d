// Stand-in for IWXAPIEventHandler of the WeChat Open SDK (com.tencent.mm.opensdk.openapi), written
// from the app's callers.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Receives what IWXAPI.handleIntent finds in an intent from the WeChat client.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
