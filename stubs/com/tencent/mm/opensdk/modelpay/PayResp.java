// Stand-in for PayResp of the WeChat Open SDK (com.tencent.mm.opensdk.modelpay): the answer to a
// PayReq, which IWXAPI.handleIntent rebuilds from the extras of the intent that brings it.
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public PayResp() {
    }

    public PayResp(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
