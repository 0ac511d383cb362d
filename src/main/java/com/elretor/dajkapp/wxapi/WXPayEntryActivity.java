/*
 * Receives WeChat payment results and reports them with a toast before closing. onCreate and
 * onNewIntent both pass their intent to the API, which calls onResp. A pay response is split into
 * success, user cancel and other failures, and any response that is not a payment is also reported
 * as failed.
 */
package com.elretor.dajkapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elretor.dajkapp.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The API reads the result from the launching intent and calls onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
			if (resp.errCode == BaseResp.ErrCode.ERR_OK){
				ToastUtil.showToast("支付成功");
			}else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				ToastUtil.showToast("微信支付取消");
			}else {
				// The error code is appended to the text, so an errCode of -1 shows 微信支付失败-1.
				ToastUtil.showToast("微信支付失败" + resp.errCode);
			}
			// Every payment outcome closes the activity after its toast.
			finish();
		}else{
			ToastUtil.showToast("微信支付失败" + resp.errCode);
			finish();
		}

	}
}
