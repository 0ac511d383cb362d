/*
 * Hosts a one-to-one conversation screen whose chat comes from the io.rong.imkit
 * ConversationFragment in the layout, and fills in the title bar. initViews reads title and
 * targetId from the data URI of the launch Intent. A non-empty title is shown as it is; otherwise
 * loadUserInfo fetches the target user's profile and shows the nickname. The back view finishes
 * the activity.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.bean.AnyUserInfoEntity;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.ui.BaseFragmentActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;

import io.rong.imkit.fragment.ConversationFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveOneToOneAcrivity extends BaseFragmentActivity {
    @Bind(R.id.tv_middle)
    public TextView tv_middle;
    /**
     * Found by id in initViews; it is null if the layout holds no fragment with that id.
     */
    public ConversationFragment conversationFragment;
    /**
     * Comes from the URI's targetId query parameter and is null when that parameter is absent.
     */
    private String targetId;

    /**
     * Sends no request for a null or empty id. The call is enqueued, so the title changes only
     * after the reply arrives. A null body or a network failure shows a generic failure toast.
     * Code 1099 sends a logout notice. Code 1000 with a result shows the nickname, and with no
     * result shows the failure toast. Any other code shows the server's message.
     */
    private void loadUserInfo(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            ApiManager.getInstance(LiveOneToOneAcrivity.this).getAnyUserInfo(userID).enqueue(new Callback<BaseResultEntity<AnyUserInfoEntity>>() {
                @Override
                public void onResponse(Call<BaseResultEntity<AnyUserInfoEntity>> call, Response<BaseResultEntity<AnyUserInfoEntity>> response) {
                    if (response.body() != null) {
                        int code = response.body().getCode();
                        // 1099：登录失效，1000：成功
                        if (code == 1099) {
                            LogoutStateReceiver.notifyLogout(LiveOneToOneAcrivity.this);
                        } else if (code == 1000) {
                            AnyUserInfoEntity anyUserInfoEntity = response.body().getResult();
                            if (anyUserInfoEntity != null) {
                                String nickName = anyUserInfoEntity.getNickname();
                                // An empty nickname leaves tv_middle with the text it had from the
                                // layout.
                                if (!TextUtils.isEmpty(nickName)) {
                                    tv_middle.setText(nickName);
                                }
                            } else {
                                ToastUtil.showToast("获取用户信息失败");
                            }
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    } else {
                        ToastUtil.showToast("获取用户信息失败");
                    }
                }

                @Override
                public void onFailure(Call<BaseResultEntity<AnyUserInfoEntity>> call, Throwable t) {
                    ToastUtil.showToast("获取用户信息失败");
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_one_to_one;
    }

    @Override
    protected void initViews() {
        conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Intent intent = getIntent();
        // Both the intent and its data URI must be present; without a URI neither value is read,
        // and the title keeps its layout text.
        if (intent != null && intent.getData() != null) {
            String title = intent.getData().getQueryParameter("title");
            targetId = intent.getData().getQueryParameter("targetId");
            if(!TextUtils.isEmpty(title)) {
                tv_middle.setText(title);
            } else {
                // targetId may be null here, and loadUserInfo then sends no request.
                loadUserInfo(targetId);
            }
        }
    }

    @OnClick(R.id.tv_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
