/*
 * Receives the result of a WeChat authorization request and turns it into an app login. onResp
 * takes the granted code, getAccessToken exchanges it for an openid and access token, and
 * loginWithOpenId asks the app server about that openid. A user whose userreg is "2" is saved and
 * sent to MainActivity. For "1", getUserInfo fetches the avatar and nickname and opens
 * BindPhoneActivity. The access token is kept in a field because getUserInfo needs it two requests
 * later, and most failure paths show a toast and finish the activity.
 */
package com.elretor.dajkapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.UserEntity;
import com.elretor.dajkapp.ui.activity.BindPhoneActivity;
import com.elretor.dajkapp.ui.activity.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信授权登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Set from the token-exchange response and read by loginWithOpenId when it needs profile data;
     * it stays null until then.
     */
    private String accessToken=null;
    private void initApi(){
        api= WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WECHAT_APP_ID",false);
        // Passing the launching intent to the API delivers the authorization result to onResp on
        // this activity.
        api.handleIntent(getIntent(),this);
    }

    private void getAccessToken(String code){
         String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+ code +"&grant_type=authorization_code";
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue runs the request off the main thread, and both callbacks arrive on an OkHttp
        // worker thread.
        okHttpClient.newCall(new Request.Builder()
        .url(url)
        .build()
        ).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                ToastUtil.showToast("操作失败");
                finish();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // string() reads the whole body and closes it, so it can be read only once per
                // response.
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object!=null){
                            // getString throws when openid or access_token is missing, which sends
                            // control to the catch and finishes the activity.
                            String openId = object.getString("openid");
                            // Stored here for getUserInfo, which loginWithOpenId reaches only for
                            // unregistered users.
                            accessToken = object.getString("access_token");
                            loginWithOpenId(openId);
                        }else {
                            ToastUtil.showToast("操作失败");
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }

                }else {
                    ToastUtil.showToast("操作失败");
                    finish();
                }
            }
        });

    }

    private void getUserInfo(final String openId, String accessToken){
        // Uses the openid and token from the exchange to fetch the profile.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+ accessToken +"&openid="+openId;
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(new Request.Builder()
        .url(url)
        .build()
        ).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                ToastUtil.showToast("操作失败");
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object!=null){
                            // optString returns an empty string for absent keys, so a missing
                            // field fails the emptiness check below instead of throwing.
                            String headUrl = object.optString("headimgurl");
                            String nickName = object.optString("nickname");
                            if (!TextUtils.isEmpty(headUrl)&& !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(nickName)){
                                Intent intent = new Intent(WXEntryActivity.this,BindPhoneActivity.class);
                                intent.putExtra("intent_type","1");
                                intent.putExtra("data_open_id",openId);
                                intent.putExtra("data_head_url",headUrl);
                                intent.putExtra("data_nick_name",nickName);
                                // On success the activity stays open; only the failure branches
                                // call finish.
                                startActivity(intent);
                            }else {
                                ToastUtil.showToast("操作失败");
                                finish();
                            }
                        }else {
                            ToastUtil.showToast("操作失败");
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }

                }else {
                    ToastUtil.showToast("操作失败");
                    finish();
                }

            }
        });
    }
    private void loginWithOpenId(final String openId){

        // Asks the app server about the openid; only a body with code 1000 goes on to check the
        // registration status.
        ApiManager.getInstance(WXEntryActivity.this).bindThirdParty(openId,"1").enqueue(new Callback<BaseResultEntity<UserEntity>>() {
            @Override
            public void onFailure(Call<BaseResultEntity<UserEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                finish();
            }

            @Override
            public void onResponse(Call<BaseResultEntity<UserEntity>> call, Response<BaseResultEntity<UserEntity>> response) {
                if (response.body()!=null){
                    if (response.body().getCode() == 1000){
                        UserEntity entity = response.body().getResult();
                        if (entity!=null){
                            // "2" saves the user and opens MainActivity with intent_type 110. "1"
                            // fetches the profile for binding. An empty or other value, or a null
                            // result, leaves the activity as it is.
                            String userReg = entity.getUserreg();
                            if (!TextUtils.isEmpty(userReg)){
                                if (userReg.equals("2")){
                                    CommonUtils.saveUserInfo(entity);
                                    Intent intent = new Intent(WXEntryActivity.this,MainActivity.class);
                                    intent.putExtra("intent_type",110);
                                    startActivity(intent);
                                }else if (userReg.equals("1")){
                                    // Relies on accessToken having been set by getAccessToken
                                    // earlier in the same chain.
                                    getUserInfo(openId,accessToken);
                                }
                            }
                        }
                    }else {
                        ToastUtil.showToast("网络不给力");
                        finish();
                    }
                }else {
                    ToastUtil.showToast("网络不给力");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this activity is reused for a new result.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.logInfo(baseReq.getType()+"-----onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only these three codes are handled here; any other is ignored.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.showToast("操作被拒绝");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A successful authorization arrives as a SendAuth.Resp, whose code starts the
                // token exchange.
                getAccessToken(((SendAuth.Resp)baseResp).code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showToast("操作取消");
                finish();
                break;
        }

    }
}
