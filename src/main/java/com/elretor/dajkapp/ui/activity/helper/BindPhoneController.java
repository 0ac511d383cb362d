/*
 * Validates a phone number and an SMS code, then sends them with third-party login details to the
 * server so that a third-party account is bound to that phone. readIntentExtras must run before
 * bindPhone, because bindPhone goes no further unless the four third-party fields it fills are all
 * non-empty. sendVerifyCode requests the SMS and runs a 60-second countdown on the send button,
 * and stopCountDown restores that button when the request fails. Success reaches the caller
 * through BindPhoneListener, and the inherited loading dialog stays up while the bind request
 * runs.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.UserEntity;
import com.elretor.dajkapp.ui.activity.BindPhoneActivity;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定手机 辅助类
 */

public class BindPhoneController extends LoadingDialogController{
    private BindPhoneListener listener;
    private CountDownTimer countDownTimer;//定时器
    /**
     * These are set only by readIntentExtras. Each stays null if its extra is absent or if the
     * intent was null.
     */
    private String openId;//第三方openId
    private String headUrl;//第三方头像地址
    private String loginType;//第三方登录方式
    private String nickName;//第三方用户名

    public BindPhoneController(Context context, BindPhoneListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 取消计时
     */
    public void stopCountDown() {
        // Calling onFinish by hand re-enables the button and restores its text at once, and cancel
        // then stops further ticks. Cancel alone would leave the button disabled.
        if (countDownTimer != null){
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    /**
     * 开始计时
     */
    private void startCountDown(final TextView btn) {
        // The button stays disabled for the whole countdown and is re-enabled only through
        // onFinish.
        btn.setEnabled(false);
        if (countDownTimer != null){
            countDownTimer.start();
        } else {
            // The timer is built once and reused, so it keeps updating the button passed on the
            // first call. Integer division by 1000 gives whole seconds, so 42,700 ms left shows
            // 42.
            countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btn.setText((millisUntilFinished / 1000) + "秒后重新获取");
                }
                @Override
                public void onFinish() {
                    btn.setEnabled(true);
                    btn.setText("获取验证码");
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 读取intent扩展内容
     * @param intent intent
     */
    public void readIntentExtras(Intent intent) {
        if (intent != null) {
            openId = intent.getStringExtra("data_open_id");
            headUrl = intent.getStringExtra("data_head_url");
            loginType = intent.getStringExtra("intent_type");
            nickName = intent.getStringExtra("data_nick_name");
        }
    }

    /**
     * 绑定手机（第三方登录绑定手机）
     * @param etPhone 手机号
     * @param etVerifyCode 验证码
     * @param context 界面上下文
     */
    public void bindPhone(EditText etPhone, EditText etVerifyCode, final BindPhoneActivity context){
        // The checks run in order and stop at the first failure with a toast: empty phone, invalid
        // phone, empty code, then missing third-party data.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast("请输入手机号");
            return;
        }

        if (!CommonUtils.isValidPhone(phone)) {
            ToastUtil.showToast("请输入正确手机号");
            return;
        }

        String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)){
            ToastUtil.showToast("请输入验证码");
            return;
        }

        // All four values come from readIntentExtras. If any of them is null or empty, nothing is
        // sent.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(headUrl) || TextUtils.isEmpty(loginType) || TextUtils.isEmpty(nickName)){
            ToastUtil.showToast("绑定失败");
            return;
        }

        // Both callbacks dismiss the dialog, including the case where the response body is null.
        showDialog();
        ApiManager.getInstance(context)
                .thirdPartyLogin(openId,loginType,phone,verifyCode,nickName,headUrl)
                .enqueue(new Callback<BaseResultEntity<UserEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResultEntity<UserEntity>> call,
                                           Response<BaseResultEntity<UserEntity>> response) {
                        // A null body ends quietly apart from closing the dialog. Code 1000 with a
                        // result saves the user and notifies the listener, while code 1000 with a
                        // null result shows nothing.
                        if (response.body() != null){
                            if (response.body().getCode() == 1000){
                                UserEntity userEntity = response.body().getResult();
                                if (userEntity != null){
                                    CommonUtils.saveUserInfo(userEntity);
                                    ToastUtil.showToast("注册成功");
                                    if (listener != null){
                                        listener.onBindSuccess();
                                    }
                                }
                            } else {
                                ToastUtil.showToast("绑定失败");
                            }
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
     * 发送验证码
     */
    public void sendVerifyCode(EditText etPhone, final TextView btn, Context context){
        // Unlike bindPhone, the format check here uses isPhoneNumber.
        String mobile = etPhone.getText().toString().trim();
        //输入检查
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }

        if (!CommonUtils.isPhoneNumber(mobile)) {
            ToastUtil.showToast("请输入正确手机号");
            return;
        }

        // The countdown starts before the request goes out, so the button is disabled at once.
        // Every failure path below calls stopCountDown to re-enable it.
        startCountDown(btn);
        ApiManager.getInstance(context)
                .sendSms(mobile,"4")
                .enqueue(new Callback<BaseResultEntity>() {
            @Override
            public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                if (response.body() != null){
                    if (response.body().getCode() == 1000){
                        ToastUtil.showToast("验证码发送成功");
                    } else {
                        // Any code other than 1000 shows the server's own message.
                        ToastUtil.showToast(response.body().getMessage());
                        stopCountDown();
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                    stopCountDown();
                }
            }

            @Override
            public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                stopCountDown();
            }
        });
    }

    /**
     * 绑定手机 接口
     */
    public interface BindPhoneListener{
        /**
         * This is called only after a successful bind response whose user has been saved.
         */
        void onBindSuccess();//绑定成功
    }
}
