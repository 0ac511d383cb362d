/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, and then submits
 * that code with a new password. sendCode checks the phone, starts a 60-second countdown on the
 * code button, then asks the server to send the SMS. A failure stops the countdown early so the
 * button works again. resetPassword checks all three inputs in order and posts them, closing the
 * screen on success. Text watchers show each clear icon only while its field holds non-blank text.
 */
package com.elretor.dajkapp.ui.activity;

import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.ui.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindPaswdActivity extends BaseActivity {

    /********************  UI  ********************/

    @Bind(R.id.v_find_paswd)
    public View v_title;

    @Bind(R.id.tv_find_paswd_code)
    public TextView tv_code;

    @Bind(R.id.et_find_paswd_phone)
    public EditText ed_phone;

    @Bind(R.id.et_find_paswd_code)
    public EditText ed_code;

    @Bind(R.id.et_find_paswd_password)
    public EditText ed_paswd;

    @Bind(R.id.iv_find_paswd_phone_del)
    public ImageView iv_phone_del;

    @Bind(R.id.iv_find_paswd_paswd_del)
    public ImageView iv_paswd_del;

    /********************  Field  ********************/
    // count down timer
    private CountDownTimer countDownTimer;

    /********************  Methods  ********************/

    /**
     * 发送验证码开始倒计时
     */
    private void startCountDown(final TextView get_code) {
        // Disabled first so another tap cannot request a second code while the countdown runs;
        // onFinish enables it again.
        get_code.setEnabled(false);

        if (countDownTimer != null) {
            // On reuse, start() restarts the existing timer from the full 60 s. It keeps writing
            // to the TextView captured when it was first built, which is always tv_code here.
            countDownTimer.start();
        }
        else {
            // 60 000 ms in total with a tick every 1000 ms. The seconds are rounded down: a
            // millisUntilFinished of 59 430 becomes 59 in the label.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
                }

                @Override
                public void onFinish() {
                    get_code.setEnabled(true);
                    get_code.setText("获取验证码");
                }
            };

            countDownTimer.start();
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            // CountDownTimer.cancel does not call onFinish, so onFinish is run by hand first. That
            // enables the button again and restores its label.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_paswd;
    }

    @Override
    protected void onDestroy() {
        // Only cancel is called here, so pending ticks stop without the button being reset.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // show on Android 4.4 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v_title.setVisibility(View.VISIBLE);
        }

        addTextWatchers();
    }

    /**
     * 获取短信验证码
     */
    public void sendCode() {
        String phone = ed_phone.getText().toString().trim();
        // check text phone number
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
        }
        // is not phone number
        else if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtil.showToast("请输入正确手机号");
        }
        // valid phone
        else {
            // The countdown starts before the request is enqueued. The button is disabled at once,
            // and the callbacks only have to undo that on failure.
            startCountDown(tv_code);
            ApiManager.getInstance(this).sendSms(phone, "2").enqueue(new Callback<BaseResultEntity>() {
                @Override
                public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                    ToastUtil.showToast("网络不给力");
                    // Stopping on failure enables the button right away instead of making the user
                    // wait out the full 60 s.
                    stopCountDown();
                }

                @Override
                public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                    // A null body, which Retrofit gives for an unsuccessful HTTP status, is
                    // handled the same way as a network failure.
                    if (response.body() != null) {
                        // success
                        if (response.body().getCode() == 1000) {
                            ToastUtil.showToast("验证码发送成功");
                        }
                        // fail
                        else {
                            // Any code other than 1000 shows the server's message and frees the
                            // button for a new try.
                            ToastUtil.showToast(response.body().getMessage());
                            stopCountDown();
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                        stopCountDown();
                    }
                }
            });
        }
    }

    /**
     * 找回密码
     */
    public void resetPassword() {
        // check phone
        String phone = ed_phone.getText().toString().trim();
        // Each check shows one toast and returns, so only the first problem is reported. The
        // checks run in the order phone, then code, then password.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        else if (!CommonUtils.isValidPhone(phone)) {
            ToastUtil.showToast("请输入正确手机号");
            return;
        }

        // check code
        String code = ed_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        // check password
        String paswd = ed_paswd.getText().toString().trim();
        if (TextUtils.isEmpty(paswd)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        else if (!CommonUtils.isValidPassword(paswd)) {
            ToastUtil.showToast("设置6-16位字母数字密码");
            return;
        }

        // do reset password
        ApiManager.getInstance(FindPaswdActivity.this).resetPassword(phone, code, paswd).enqueue(new Callback<BaseResultEntity>() {
            @Override
            public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
            }

            @Override
            public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {

                if (response.body() != null) {
                    // success
                    if (response.body().getCode() == 1000) {
                        ToastUtil.showToast("修改成功");
                        // Success closes the screen. For any other code the screen stays open and
                        // the server's message is shown.
                        finish();
                    }
                    // fail
                    else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                }
            }
        });

    }

    /**
     * 添加输入框监视器
     */
    public void addTextWatchers() {
        // Both watchers do their work in afterTextChanged. They read the field again and trim it,
        // so a field holding only spaces hides its clear icon.
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // phone number
                String phone = ed_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && phone.length() > 0) {
                    // The clear icon is shown only while the trimmed text is non-empty.
                    iv_phone_del.setVisibility(View.VISIBLE);
                }
                else {
                    iv_phone_del.setVisibility(View.GONE);
                }
            }
        });

        ed_paswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // password
                String paswd = ed_paswd.getText().toString().trim();
                if (!TextUtils.isEmpty(paswd) && paswd.length() > 0) {
                    iv_paswd_del.setVisibility(View.VISIBLE);
                }
                else {
                    iv_paswd_del.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One handler serves five ids: each listener passes in the tapped view, and the switch acts on
     * that view's id.
     */
    @OnClick({R.id.tv_find_paswd_left, R.id.tv_find_paswd_sure, R.id.tv_find_paswd_code, R.id.iv_find_paswd_paswd_del,
            R.id.iv_find_paswd_phone_del})
    public void onClick(View v) {
        switch (v.getId()) {

            // back
            case R.id.tv_find_paswd_left:
                finish();
                break;

            // phone delete
            case R.id.iv_find_paswd_phone_del:
                // Setting empty text fires the phone watcher, which then hides the clear icon.
                ed_phone.setText("");
                break;

            // paswd delete
            case R.id.iv_find_paswd_paswd_del:
                // Emptying the password field likewise makes its watcher hide the password clear
                // icon.
                ed_paswd.setText("");
                break;

            // get code
            case R.id.tv_find_paswd_code:
                sendCode();
                break;

            // reset password
            case R.id.tv_find_paswd_sure:
                resetPassword();
                break;

            default:
                break;
        }
    }
}
