/*
 * Runs the login screen's flows: password login, registration with an SMS code, and third-party
 * sign-in through QQ, WeChat and Weibo, reporting results through LoginCallback. Requests go out
 * asynchronously through ApiManager's Retrofit calls; a reply counts as success only with a
 * non-null body and code 1000, after which CommonUtils saves the user. For QQ, handleQQToken
 * stores the Tencent instance in a field and calls thirdPartyLogin. If the server then reports
 * userreg "1", fetchQQUser uses that stored instance to load the profile and open
 * BindPhoneActivity. The SMS countdown is one timer field reused by every later send, and the
 * inherited loading dialog is shown only around password login.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.UserEntity;
import com.elretor.dajkapp.ui.activity.BindPhoneActivity;
import com.elretor.dajkapp.ui.activity.LoginActivity;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginHelper extends LoadingDialogController {
    /**
     * Receives goToMain after a successful login or registration, and goToBindPhone from the Weibo
     * profile path.
     */
    private LoginCallback listener;
    /**
     * Created on the first SMS send and restarted on later ones; its callbacks keep writing to the
     * button passed on that first send.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only by handleQQToken; thirdPartyLogin reads it when the server asks for a phone
     * binding.
     */
    private Tencent tencent;

    public LoginHelper(Context context, LoginCallback listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called here to re-enable the button
     * and restore its label. Before any send the timer is null and nothing happens.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    /**
     * Disables the button and counts down 60 seconds in 1-second ticks. Example: a tick with 42500
     * ms left shows 42 seconds (42500 / 1000 = 42 in integer division).
     */
    private void startCountdown(final TextView sendCodeBtn) {
        sendCodeBtn.setEnabled(false);
        if (countDownTimer != null) {
            // Restarting the existing timer reuses its callbacks, which hold the button from the
            // first call rather than this call's sendCodeBtn.
            countDownTimer.start();
        } else {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendCodeBtn.setText((millisUntilFinished / 1000) + "秒后重新获取");
                }

                @Override
                public void onFinish() {
                    sendCodeBtn.setEnabled(true);
                    sendCodeBtn.setText("获取验证码");
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * qq登录后获取用户资料，跳转绑定手机
     *
     * @param tencent
     * @param context
     */
    private void fetchQQUser(final Tencent tencent, final String openId, final Context context) {
        //用token初始化UserInfo
        if (tencent != null && tencent.isSessionValid()) {
            // Uses the token and open id set in handleQQToken; the profile arrives asynchronously
            // in the listener below.
            UserInfo info = new UserInfo(context, tencent.getQQToken());
            //请求用户信息
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    if (null != response) {

                        // The response is cast to JSONObject, so this listener expects the SDK to
                        // deliver a JSON object here.
                        JSONObject jsonResponse = (JSONObject) response;
                        if (jsonResponse != null) {
                            try {
                                // getString throws if figureurl_qq_2 or nickname is absent, and
                                // the user is told the login failed.
                                if (jsonResponse.has("figureurl")) {
                                    // Only the figureurl key is checked, but the picture is read
                                    // from figureurl_qq_2.
                                    String headUrl = jsonResponse.getString("figureurl_qq_2");
                                    String nickName = jsonResponse.getString("nickname");
                                    // The bind screen opens only when the picture URL, open id and
                                    // nickname are all non-empty; otherwise nothing happens and no
                                    // toast is shown.
                                    if (!TextUtils.isEmpty(headUrl) && !TextUtils.isEmpty
                                            (openId) && !TextUtils.isEmpty(nickName)) {
                                        Intent intent = new Intent(context, BindPhoneActivity.class);
                                        // Type "2" is the same value thirdPartyLogin receives from
                                        // handleQQToken for QQ.
                                        intent.putExtra("intent_type", "2");
                                        intent.putExtra("data_open_id", openId);
                                        intent.putExtra("data_head_url", headUrl);
                                        intent.putExtra("data_nick_name", nickName);
                                        context.startActivity(intent);

                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("登录失败");
                            }
                        }
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    ToastUtil.showToast("登录失败");
                    Logger.logInfo(uiError.errorMessage + uiError.errorCode);
                }

                @Override
                public void onCancel() {
                    ToastUtil.showToast("登录取消");
                }

            });
        } else {
            ToastUtil.showToast("操作失败");
        }
    }

    /**
     * Checks the number is non-empty and then that it passes CommonUtils.isPhoneNumber; either
     * failure shows a toast and sends nothing.
     */
    public void sendSmsCode(Activity context, EditText phoneNumber, TextView sendCodeBtn) {
        String phone = phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }

        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtil.showToast("请输入正确手机号");
            return;
        }
        // Starting the countdown before the request disables the button at once, so a second tap
        // cannot send again while the first is in flight.
        startCountdown(sendCodeBtn);
        ApiManager.getInstance(context).sendSms(phone, "1").enqueue(new Callback<BaseResultEntity>() {
            @Override
            public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                if (response.body() != null) {
                    // A body with any code other than 1000 shows no toast and leaves the countdown
                    // running.
                    if (response.body().getCode() == 1000) {
                        ToastUtil.showToast("验证码发送成功");
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                    // Stopping the countdown re-enables the button so the user can ask for a code
                    // again.
                    cancelCountdown();
                }
            }

            @Override
            public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                cancelCountdown();
            }
        });
    }

    public void loginWithWeChat(Context context) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // This method only sends the authorization request and does not handle its result; the
        // scope asks for the user's profile.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state value unchanged with the response, so whatever receives it can
        // match it to this request.
        req.state = "com.elretor.dajkapp";
        wxApi.sendReq(req);
    }

    /**
     * Needs non-empty access_token, expires_in and openid. A missing key shows that the login
     * failed.
     */
    public void handleQQToken(Context context, Tencent tencent, JSONObject object) {
        // getString throws JSONException when a key is absent; the catch below turns that, or any
        // other exception, into the failure toast.
        try {
            String token = object.getString("access_token");
            String expires = object.getString("expires_in");
            String openId = object.getString("openid");
            // If any of the three values is empty, nothing happens and no toast is shown.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
                // Kept so that thirdPartyLogin's callback can fetch the QQ profile with this
                // session.
                this.tencent = tencent;
                // Type "2" is what this class uses for QQ; the Weibo path uses "3".
                thirdPartyLogin(context, openId, "2");
            }
        } catch (Exception e) {
            ToastUtil.showToast("登录失败");
        }
    }

//----------------------------------------------------API----------------------------------------------------------

    /**
     * 第三方登录
     *
     * @param openId
     * @param type
     * @param context
     */
    public void thirdPartyLogin(final Context context, final String openId, final String type) {
        // On code 1000, userreg "2" saves the user and goes to the main screen, and "1" starts
        // phone binding. An empty or other userreg value, or a null result, does nothing.
        ApiManager.getInstance(context).bindThirdParty(openId, type)
                .enqueue(new Callback<BaseResultEntity<UserEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResultEntity<UserEntity>> call,
                                           Response<BaseResultEntity<UserEntity>> response) {
                        if (response.body() != null && response.body().getCode() == 1000) {
                            UserEntity userEntity = response.body().getResult();
                            if (userEntity != null) {
                                String isReg = userEntity.getUserreg();
                                if (!TextUtils.isEmpty(isReg)) {
                                    if (isReg.equals("2")) {
                                        CommonUtils.saveUserInfo(userEntity);
                                        listener.goToMain();
                                    } else if (isReg.equals("1")) {
                                        // 获取QQ资料后去绑定手机
                                        if (tencent != null) {
                                            // This branch checks only whether a Tencent session
                                            // was stored and does not read the type argument.
                                            fetchQQUser(tencent, openId, context);
                                        } else {
                                            ToastUtil.showToast("登录失败");
                                        }
                                    }
                                }
                            }
                        } else {
                            // A null body and a code other than 1000 both show the same network
                            // toast.
                            ToastUtil.showToast("网络不给力");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResultEntity<UserEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力");
                    }
                });
    }

    /**
     * 使用密码登录
     *
     * @param accountEdit
     * @param pwdEdit
     */
    public void loginWithPassword(final EditText accountEdit, EditText pwdEdit,
                                  final LoginActivity context) {
        // The trimmed account is captured for the callback, which saves it under user_account so
        // bindClearButtons can fill it in next time.
        final String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast("请输入账号");
            return;
        }

        String password = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        showDialog();
        ApiManager.getInstance(context).login(account, password).enqueue(new Callback<BaseResultEntity<UserEntity>>() {
            @Override
            public void onResponse(Call<BaseResultEntity<UserEntity>> call, Response<BaseResultEntity<UserEntity>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 1000) {
                        UserEntity userEntity = response.body().getResult();
                        if (userEntity != null) {
                            PrefsHelper.putString("user_account", account);
                            CommonUtils.saveUserInfo(userEntity);
                            dismissDialog();
                            if (listener != null) {
                                listener.goToMain();
                            }
                        }
                    } else {
                        // For a code other than 1000, the server's own message is shown.
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<BaseResultEntity<UserEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                dismissDialog();
            }
        });

    }

    /**
     * 回填上次登录的账号，并根据输入内容显示或隐藏清除按钮
     *
     * @param account
     * @param clearAccount
     * @param pwd
     * @param clearPwd
     */
    public void bindClearButtons(final EditText account, final ImageView clearAccount,
                                 final EditText pwd, final ImageView clearPwd) {
        // Fills in the account saved by the last successful password login, with the cursor at the
        // end of the text.
        String savedAccount = PrefsHelper.getString("user_account", "");
        if (!TextUtils.isEmpty(savedAccount)) {
            account.setText(savedAccount);
            account.setSelection(savedAccount.length());
        }

        // Only afterTextChanged does work: the clear icon shows when the trimmed text is
        // non-empty, so input of only spaces keeps it hidden.
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = account.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    clearAccount.setVisibility(View.VISIBLE);
                } else {
                    clearAccount.setVisibility(View.GONE);
                }
            }
        });

        // Same visibility rule as the account field, applied to the password field and its clear
        // icon.
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = pwd.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    clearPwd.setVisibility(View.VISIBLE);
                } else {
                    clearPwd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 进行注册
     *
     * @param phone
     * @param validCode
     * @param pwd
     */
    public void register(final LoginActivity context, EditText phone, EditText validCode, EditText pwd) {
        // Checks run in order and stop at the first failure: phone empty, phone format, code
        // empty, password empty, password rule. The phone format check here is
        // CommonUtils.isValidPhone, not the isPhoneNumber used in sendSmsCode.
        final String phone_s = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone_s)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }

        if (!CommonUtils.isValidPhone(phone_s)) {
            ToastUtil.showToast("请输入正确手机号");
            return;
        }

        String vCode = validCode.getText().toString().trim();
        if (TextUtils.isEmpty(vCode)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }


        String pwd_s = pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd_s)) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        // The toast tells the user the rule is 6 to 16 letters or digits; the check itself is
        // CommonUtils.isValidPassword.
        if (!CommonUtils.isValidPassword(pwd_s)) {
            ToastUtil.showToast("设置6-16位字母数字密码");
            return;
        }

        // Unlike password login, registration shows no loading dialog and leaves the SMS countdown
        // as it is.
        ApiManager.getInstance(context).register(phone_s, vCode, pwd_s).enqueue
                (new Callback<BaseResultEntity<UserEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResultEntity<UserEntity>> call, Response<BaseResultEntity<UserEntity>> response) {
                        // A null body shows no message; any code other than 1000 shows the
                        // server's.
                        if (response.body() != null
                                && response.body().getCode() == 1000) {
                            UserEntity userEntity = response.body().getResult();
                            // A code of 1000 with a null result shows nothing and does not
                            // navigate.
                            if (userEntity != null) {
                                CommonUtils.saveUserInfo(userEntity);
                                ToastUtil.showToast("注册成功");
                                if (listener != null) {
                                    listener.goToMain();
                                }
                            }
                        } else if (response.body() != null) {
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResultEntity<UserEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力");
                    }
                });
    }

    /**
     * 获取第三方用户资料，然后去绑定手机
     *
     * @param url
     */
    public void fetchWeiboUser(final String url, final String openId) {
        // Each call builds a new OkHttpClient and sends a plain GET to the given URL; OkHttp runs
        // both callbacks on a background thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                ToastUtil.showToast("登录失败");
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    // The body can be read only once. Any parse error or absent key goes to the
                    // catch and is only printed, with no toast.
                    String json = response.body().string();
                    JSONObject object = new JSONObject(json);
                    String headUrl = object.getString("profile_image_url");
                    String nickname = object.getString("screen_name");

                    if (listener != null) {
                        // Type "3" marks Weibo, next to QQ's "2".
                        listener.goToBindPhone(headUrl, nickname, openId, "3");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 登录回调，第三方登录用户的处理
     */
    public interface LoginCallback {
        /**
         * Called after the user data has been saved by a successful password login, registration
         * or third-party login.
         */
        void goToMain();

        /**
         * In this class only the Weibo path calls this; the QQ path opens BindPhoneActivity
         * itself.
         */
        void goToBindPhone(String headerUrl, String nickName, String openId, String type);
    }
}
