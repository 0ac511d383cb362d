// Stand-in for BaseReq of the WeChat Open SDK (com.tencent.mm.opensdk.modelbase), written from the
// app's callers.
package com.tencent.mm.opensdk.modelbase;

/**
 * A request to the WeChat client.
 */
public abstract class BaseReq {

    /**
     * One of the ConstantsAPI.COMMAND_* values.
     */
    public abstract int getType();
}
