/*
 * Nickname editor that UserInfoActivity opens for a result. tv_right becomes a blue save button.
 * Saving trims the input, sends it through ApiManager.updateNickname and stores the returned
 * nickname and head URL in PrefsHelper. It then finishes with the name in the result Intent. The
 * delete icon clears the text field, and the back button closes without setting a result.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.ChangeUserInfoEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoNameActivity extends BaseActivity {
    @Bind(R.id.tv_middle)
    public TextView tv_middle;
    @Bind(R.id.tv_right)
    public TextView tv_right;
    @Bind(R.id.et_change_name)
    public EditText et_name;
    @Bind(R.id.iv_change_name_del)
    public ImageView iv_del;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo_name;
    }

    @Override
    protected void initViews() {
        tv_right.setVisibility(View.VISIBLE);
        tv_middle.setText("姓名");
        tv_right.setText("保存");
        tv_right.setTextColor(ContextCompat.getColor(UserInfoNameActivity.this, R.color.blue_2d94f4));
    }

    @OnClick({R.id.tv_left, R.id.tv_right, R.id.iv_change_name_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                saveName();
                break;
            case R.id.iv_change_name_del:
                // Only clears the field; nothing is saved until the save button is tapped.
                et_name.setText("");
                break;

        }
    }

    /**
     * The input is trimmed first, so text of only spaces counts as empty and shows the prompt
     * without sending a request. For example, "  abc " is sent as "abc".
     */
    private void saveName() {
        String userName = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast("请输入姓名");
        } else {
            showLoading();
            ApiManager.getInstance(this).updateNickname(userName).enqueue(new Callback<BaseResultEntity<ChangeUserInfoEntity>>() {
                @Override
                public void onResponse(Call<BaseResultEntity<ChangeUserInfoEntity>> call, Response<BaseResultEntity<ChangeUserInfoEntity>> response) {
                    if (null != response.body()) {
                        int code = response.body().getCode();
                        // 1099 sends the logout notice. 1000 with a result saves the server's
                        // nickname and head URL, not the typed text, and returns that nickname to
                        // the caller. Other codes show the server's message and leave the screen
                        // open for another try.
                        if (code == 1099) {
                            LogoutStateReceiver.notifyLogout(UserInfoNameActivity.this);
                        } else if(code==1000) {
                            ChangeUserInfoEntity changeUserInfoEntity = response.body().getResult();
                            if (null != changeUserInfoEntity) {
                                String nickname = changeUserInfoEntity.getNickname();
                                PrefsHelper.putString("user_nick_name", nickname);
                                PrefsHelper.putString("user_head_url", changeUserInfoEntity.getHeadurl());
                                hideLoading();
                                ToastUtil.showToast("修改成功");
                                finishWithName(nickname);
                            }
                        }else {
                            hideLoading();
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    } else {
                        hideLoading();
                        ToastUtil.showToast("网络不给力");
                    }
                }

                @Override
                public void onFailure(Call<BaseResultEntity<ChangeUserInfoEntity>> call, Throwable t) {
                    hideLoading();
                    ToastUtil.showToast("网络不给力");
                }
            });

        }
    }

    /**
     * Returns RESULT_OK with the name in change_name_result, the extra that
     * UserInfoActivity.onActivityResult reads for request 1000. setResult comes before finish() so
     * that the caller receives the result.
     */
    private void finishWithName(String nickName) {
        Intent intent = new Intent();
        intent.putExtra("change_name_result", nickName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
