/*
 * Collects free-text feedback and posts it to the server through ApiManager. The right-hand header
 * view, made visible and coloured in initViews, calls submitFeedback. That method checks the text,
 * shows a loading dialog and enqueues the request. The Retrofit callback hides the dialog, then
 * signals logout, closes on success, or shows an error toast.
 */
package com.elretor.dajkapp.ui.activity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.tv_right)
    public TextView tv_right;

    @Bind(R.id.et_feedback)
    public EditText editText;

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // Trimmed, so input made only of whitespace counts as empty. It gets a toast and no
        // request is sent.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入反馈");
        }
        else {
            // show loading dialog
            showLoading();
            // send feedback to server
            ApiManager.getInstance(this).sendFeedback(text).enqueue(new Callback<BaseResultEntity>() {

                @Override
                public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                    // Both callbacks hide the loading dialog before anything else, so it does not
                    // stay on screen once the request has ended.
                    hideLoading();
                    ToastUtil.showToast("提交失败");
                }

                @Override
                public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                    // hide loading dialog
                    hideLoading();

                    // Retrofit gives a null body for an unsuccessful HTTP status. That case ends
                    // in the same generic failure toast as a network error.
                    if (response.body() != null) {
                        int code = response.body().getCode();

                        // need re login
                        if (code == 1099) {
							// Code 1099 sends the logout notification and closes this screen
							// without showing a toast.
							LogoutStateReceiver.notifyLogout(FeedBackActivity.this);
							finish();
                        }

                        // success
                        else if (code == 1000) {
                            ToastUtil.showToast("提交成功");
                            finish();
                        }

                        // fail 
                        else {
                            // Any other code shows the server's own message and keeps the screen
                            // open, so the text can be sent again.
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    }
                    else {
                        ToastUtil.showToast("提交失败");
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("意见反馈");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("提交");
        // ContextCompat.getColor resolves the colour resource the same way on old and new API
        // levels.
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.blue_label));
    }

    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {

            // back
            case R.id.tv_left:
                finish();
                break;

            case R.id.tv_right:
                submitFeedback();
                break;

            default:
                break;
        }
    }
}
