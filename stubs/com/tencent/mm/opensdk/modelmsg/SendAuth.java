// Stand-in for SendAuth of the WeChat Open SDK (com.tencent.mm.opensdk.modelmsg), written from the
// app's callers: the sign-in request and its answer.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    /**
     * On success (errCode ERR_OK), code is the authorization code to trade for an access token,
     * and state is the request's state.
     */
    public static class Resp extends BaseResp {

        private static final String KEY_CODE = "wx_resp_auth_code";
        private static final String KEY_STATE = "wx_resp_auth_state";

        /**
         * The WeChat SDK's SendAuth.Resp also has url, lang and country; this one carries only
         * code and state.
         */
        public String code;
        public String state;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
        }
    }
}
