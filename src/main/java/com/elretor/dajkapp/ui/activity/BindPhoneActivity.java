/*
 * Screen for attaching a phone number. initViews creates a BindPhoneController with this activity
 * as both its context and its listener, then passes it the launching intent. Taps on get-code and
 * bind hand the input views to the controller. onBindSuccess, the listener callback, opens the
 * main screen and closes this one.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.BindPhoneController;

public class BindPhoneActivity extends BaseActivity implements BindPhoneController.BindPhoneListener {

    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.et_bind_phone)
    public EditText et_phone;

    @Bind(R.id.et_bind_phone_code)
    public EditText et_code;

    @Bind(R.id.tv_bind_phone_get_code)
    public TextView tv_get_code;

    /**
     * Created in initViews, and onClick and onDestroy both call it. They rely on initViews having
     * run first; otherwise presenter is still null.
     */
    private BindPhoneController presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        // Must be created before readIntentExtras, which is called on this instance.
        presenter = new BindPhoneController(this, this);
        tv_middle.setText("绑定手机号");
        presenter.readIntentExtras(getIntent());
    }

    @Override
    protected void onDestroy() {
        // The controller's stopCountDown runs before the base class teardown.
        presenter.stopCountDown();
        super.onDestroy();
    }

    @Override
    public void onBindSuccess() {
        // Opens MainActivity with an intent_type extra of 110 and finishes this activity, so
        // pressing back on the main screen does not come back here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("intent_type", 110);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.tv_left, R.id.iv_bind_phone_del, R.id.tv_bind_phone_get_code, R.id.tv_bind_phone})
    public void onClick(View v) {
        switch (v.getId()) {

            // back
            case R.id.tv_left:
                finish();
                break;

            // clear phone text
            case R.id.iv_bind_phone_del:
                // Only the phone field is emptied; the code field keeps its text.
                et_phone.setText("");
                break;

            // send verify code
            case R.id.tv_bind_phone_get_code:
                // The views themselves are passed, not their text, together with this activity as
                // the third argument.
                presenter.sendVerifyCode(et_phone, tv_get_code,this);
                break;

            // bind phone
            case R.id.tv_bind_phone:
                presenter.bindPhone(et_phone,et_code,this);
                break;

            default:
                break;
        }
    }
}
