// Stand-in for BaseResp of the WeChat Open SDK (com.tencent.mm.opensdk.modelbase), written from
// the app's callers.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * The WeChat client's answer to a request. It travels to the app's entry activities as intent
 * extras: toBundle writes them, fromBundle reads them back, and IWXAPI.handleIntent rebuilds the
 * answer from an intent that carries them.
 */
public abstract class BaseResp {

    /**
     * Extra holding the answer's command type (one of ConstantsAPI.COMMAND_*).
     */
    public static final String KEY_COMMAND_TYPE = "wx_resp_command_type";
    private static final String KEY_ERR_CODE = "wx_resp_err_code";
    private static final String KEY_ERR_STR = "wx_resp_err_str";

    /**
     * One of the ErrCode values.
     */
    public int errCode;
    /**
     * The WeChat SDK's BaseResp also has transaction and openId fields; this one has neither, so
     * they are neither written nor read.
     */
    public String errStr;

    /**
     * One of the ConstantsAPI.COMMAND_* values.
     */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_COMMAND_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE, ErrCode.ERR_COMM);
        errStr = bundle.getString(KEY_ERR_STR);
    }

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
