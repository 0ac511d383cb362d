/*
 * Drives the profile tab: it shows one of two role layouts, fetches the current user from the
 * server, caches the profile in PrefsHelper, and routes taps to other screens, online chat or a
 * support phone call. initViews runs refreshRoleViews once, and loadData runs it again while the
 * fragment is visible, so each pass resets the role views and sends a new user request. The phone
 * path goes through checkCallPermission, then the runtime prompt if needed, then a confirm dialog
 * whose onConfirm places the call. The chat path reads the nickname saved by the last user reply.
 */
package com.elretor.dajkapp.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.UserInfoCurrentEntity;
import com.elretor.dajkapp.ui.BaseFragment;
import com.elretor.dajkapp.ui.activity.MineAttentionActivity;
import com.elretor.dajkapp.ui.activity.MineHealthyMealsActivity;
import com.elretor.dajkapp.ui.activity.MineMessageActivity;
import com.elretor.dajkapp.ui.activity.MineOrderActivity;
import com.elretor.dajkapp.ui.activity.MineSubscribeActivity;
import com.elretor.dajkapp.ui.activity.SettingActivity;
import com.elretor.dajkapp.ui.activity.UserInfoActivity;
import com.elretor.dajkapp.ui.dialog.LogoutDialog;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment implements LogoutDialog.LogoutListener {

    /**
     * These fields are filled by MineFragment$$ViewBinder from the matching ids in fragment_mine,
     * and its unbind clears them.
     */
    @Bind(R.id.v_mine_fragment)
    public View          view;
    @Bind(R.id.cir_mine)
    public CircleImageView civ_head;
    @Bind(R.id.tv_mine_nick_name)
    public TextView      tv_name;
    @Bind(R.id.tv_mine_yuyue)
    public TextView      tv_yuyue;
    @Bind(R.id.v_mine_yuyue)
    public View          v_mine_yuyue;
    @Bind(R.id.ll_user_huanzhe)
    public LinearLayout  ll_huanzhe;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        // The top view is switched on only on API 19 and above; on older releases it keeps
        // whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setVisibility(View.VISIBLE);
        }
        // 更新用户身份
        refreshRoleViews();
    }

    /**
     * Chooses between two exclusive layouts: for a non-default group the appointment entry and its
     * view are shown and the patient block is hidden, otherwise the reverse. The choice is made
     * before loadUserInfo sends its request, so anything that reply writes to PrefsHelper can only
     * change the layout on a later call.
     */
    private void refreshRoleViews() {
        if (PrefsHelper.isNotDefaultGroup()) {
            tv_yuyue.setVisibility(View.VISIBLE);
            v_mine_yuyue.setVisibility(View.VISIBLE);
            ll_huanzhe.setVisibility(View.GONE);
        } else {
            tv_yuyue.setVisibility(View.GONE);
            v_mine_yuyue.setVisibility(View.GONE);
            ll_huanzhe.setVisibility(View.VISIBLE);
        }
        loadUserInfo();
    }

    @OnClick({R.id.ll_change_userinfo, R.id.tv_mine_focus, R.id.tv_mine_order, R.id.tv_mine_healthy_meals,
              R.id.tv_mine_setting, R.id.tv_mine_phone, R.id.tv_mine_online, R.id.ll_mine_message, R.id
                      .tv_mine_yuyue, R.id.tv_mine_info})
    public void onClick(View view) {
        // One handler serves every clickable id. ll_change_userinfo and tv_mine_info fall through
        // to the same screen, and an id not listed here does nothing.
        switch (view.getId()) {
            // 修改个人资料
            case R.id.ll_change_userinfo:
            case R.id.tv_mine_info:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            // 预约
            case R.id.tv_mine_yuyue:
                startActivity(new Intent(getActivity(), MineSubscribeActivity.class));
                break;
            // 订单记录
            case R.id.tv_mine_order:
                startActivity(new Intent(getActivity(), MineOrderActivity.class));
                break;
            // 健康餐
            case R.id.tv_mine_healthy_meals:
                startActivity(new Intent(getActivity(), MineHealthyMealsActivity.class));
                break;
            // 我的关注
            case R.id.tv_mine_focus:
                startActivity(new Intent(getActivity(), MineAttentionActivity.class));
                break;
            // 我的消息
            case R.id.ll_mine_message:
                startActivity(new Intent(getActivity(), MineMessageActivity.class));
                break;
            // 在线咨询
            case R.id.tv_mine_online:
                startOnlineChat();
                break;
            // 拨打客服电话
            case R.id.tv_mine_phone:
                checkCallPermission();
                break;
            // 设置
            case R.id.tv_mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * 发起在线客服聊天
     */
    private void startOnlineChat() {
        // The nickname is the value loadUserInfo last saved; before any reply has stored it, it is
        // the empty default.
        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName(PrefsHelper.getString
                ("user_nick_name", "")).build();
        RongIM.getInstance().startCustomerServiceChat(getActivity(), "YOUR_CUSTOMER_SERVICE_ID", "在线客服", csInfo);
    }

    /**
     * 拨打客服电话
     */
    private void checkCallPermission() {
        // Only CALL_PHONE is requested, under request code 100, which onRequestPermissionsResult
        // matches. If the permission is already held, the dialog opens straight away.
        final String[] perms = {Manifest.permission.CALL_PHONE};
        //检测是否有拨打电话权限
        if (PermissionUtils.hasPermissions(getActivity(), perms)) {
            showCallDialog();
        } else {
            PermissionUtils.requestPermissions(this, 100, perms);
        }
    }

    private void showCallDialog() {
        // LogoutDialog is reused as a yes/no prompt. This fragment is its LogoutListener, so
        // confirming lands in onConfirm.
        LogoutDialog dialog = new LogoutDialog(getActivity(), this);
        dialog.show();
        dialog.setTitle("是否拨打客服电话");
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Every path in both callbacks ends in hideLoading, including a null body and unrecognised
        // codes, so the indicator never stays up; a reply after the tab is gone finds it closed by
        // onDestroyView.
        showLoading();
        // The reply is handled by code: 1099 hands off to LogoutStateReceiver.notifyLogout, and
        // 1000 is the only code whose result is read. Any other code, or a null body, changes
        // nothing on screen.
        ApiManager.getInstance(getActivity()).getUserInfo().enqueue(new Callback<BaseResultEntity<UserInfoCurrentEntity>>() {
            @Override
            public void onResponse(Call<BaseResultEntity<UserInfoCurrentEntity>> call, Response<BaseResultEntity<UserInfoCurrentEntity>> response) {
                // A reply that comes after the tab has left its screen has no activity to show in.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {
                        LogoutStateReceiver.notifyLogout(getActivity());
                    } else if (code == 1000) {
                        UserInfoCurrentEntity entity = response.body().getResult();
                        // A 1000 reply with no result is ignored. Otherwise six profile values are
                        // cached under fixed keys that other code reads back, for example
                        // user_nick_name for the chat and user_groupid for the orders list.
                        if (entity != null) {
                            PrefsHelper.putString("user_name", entity.getUsername());
                            PrefsHelper.putString("user_nick_name", entity.getNickname());
                            PrefsHelper.putString("user_head_url", entity.getHeadurl());
                            PrefsHelper.putString("user_groupid", entity.getGroupid());
                            PrefsHelper.putString("user_id", entity.getUserid());
                            PrefsHelper.putString("user_sex", entity.getGender());
                            tv_name.setText(entity.getNickname());

                            // An empty avatar address skips Glide, so the head image keeps
                            // whatever it showed before.
                            if (!TextUtils.isEmpty(entity.getHeadurl())) {
                                Glide.with(getActivity()).load
                                        (entity.getHeadurl()).into(civ_head);
                            }
                        }
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<BaseResultEntity<UserInfoCurrentEntity>> call, Throwable t) {
                // A failed request only shows a toast and leaves the cached profile and the views
                // as they were.
                ToastUtil.showToast("网络不给力");
                hideLoading();
            }
        });
    }

    @Override
    public void onConfirm() {
        // Confirmation builds an ACTION_CALL intent for the fixed support number, which places the
        // call directly instead of opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "400-000-0000");
        intent.setData(data);
        // The permission is checked again because it can be revoked between the prompt and the
        // tap; starting ACTION_CALL without CALL_PHONE would throw a SecurityException.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager
                .PERMISSION_GRANTED) {
            ToastUtil.showToast("未获取到拨打电话权限");
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 100 is handled. An empty result array, which the platform delivers when the
        // prompt is interrupted, is ignored.
        if (requestCode == 100 && grantResults.length > 0) {
            // Each granted entry re-runs checkCallPermission, which now passes and opens the
            // dialog. Each denied entry is passed by name to
            // PermissionUtils.handlePermissionDenied. Since CALL_PHONE is the only permission
            // requested, there is one entry.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    checkCallPermission();
                } else {
                    PermissionUtils.handlePermissionDenied(getActivity(), permissions[i]);
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // isVisible comes from BaseFragment. When it is false nothing is refreshed, so a hidden
        // tab sends no user request.
        if (isVisible) {
            refreshRoleViews();
        }
    }
}
