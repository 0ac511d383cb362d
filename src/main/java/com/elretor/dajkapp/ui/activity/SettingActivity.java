/*
 * Settings screen that sets its title and routes five taps: closing, opening one of two web pages,
 * opening the feedback screen, or showing a logout confirmation. When that dialog reports
 * confirmation, it performs logout through the API. BaseActivity obtains the layout through
 * getLayoutId and sets up views in initViews. The activity implements LogoutDialog.LogoutListener
 * so the dialog it creates can call back onConfirm.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.dialog.LogoutDialog;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity implements LogoutDialog.LogoutListener {


    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("设置");
    }

    /**
     * One handler serves every bound click and branches on view.getId(). The help and service
     * entries both open WebActivity and differ only in the page address passed in the data_web_url
     * extra.
     */
    @OnClick({R.id.tv_left, R.id.tv_set_help, R.id.tv_set_service, R.id.tv_set_feedback, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_set_help:
                Intent helpIntent = new Intent(SettingActivity.this, WebActivity.class);
                helpIntent.putExtra("data_web_url", "http://app.service.example/category/Category/list/cid/319");
                startActivity(helpIntent);
                break;
            case R.id.tv_set_service:
                Intent serviceIntent = new Intent(SettingActivity.this, WebActivity.class);
                serviceIntent.putExtra("data_web_url", "http://app.service.example/category/Category/info/cid/320");
                startActivity(serviceIntent);
                break;
            case R.id.tv_set_feedback:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            case R.id.tv_logout:
                // The activity is passed twice: once as the dialog's Context and once as its
                // LogoutListener, so confirming calls onConfirm below. The title is set only after
                // show().
                LogoutDialog logoutDialog = new LogoutDialog(this, this);
                logoutDialog.show();
                logoutDialog.setTitle("确定退出登录吗?");

                break;
        }
    }


    /**
     * LogoutDialog calls this on confirmation. The logout request is queued asynchronously, and
     * its callbacks later decide whether to broadcast logout and close the screen.
     */
    @Override
    public void onConfirm() {
        ApiManager.getInstance(SettingActivity.this).logout().enqueue(new Callback<BaseResultEntity>() {
            @Override
            public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                if (null != response.body()) {
                    // Codes 1000 and 1099 are both treated as a completed logout: notifyLogout is
                    // sent and the screen closes. Any other code shows the server's message and
                    // keeps the screen open.
                    if (response.body().getCode() == 1000 || response.body().getCode() == 1099) {
                        LogoutStateReceiver.notifyLogout(SettingActivity.this);
                        finish();
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    // A response without a parsed body, as Retrofit gives for a non-2xx status,
                    // shows the same network message as a transport failure in onFailure.
                    ToastUtil.showToast("网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
            }
        });
    }


}
