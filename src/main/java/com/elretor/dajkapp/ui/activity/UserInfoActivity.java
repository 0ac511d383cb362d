/*
 * Profile screen that shows the nickname, phone, avatar and gender from PrefsHelper and lets the
 * user change the avatar, name and gender. An avatar change passes a permission check and a picker
 * dialog; onActivityResult then turns the album or camera result into a Bitmap for
 * uploadHeadImage. A gender change goes from a two-choice dialog to changeGender, and a name
 * change opens UserInfoNameActivity with request code 1000. Successful changes are written both to
 * the views and to the PrefsHelper keys that initViews reads. A response code of 1099 leads to
 * LogoutStateReceiver.notifyLogout.
 */
package com.elretor.dajkapp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.ChangeUserInfoEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.dialog.PhotoPickDialog;
import com.elretor.dajkapp.ui.dialog.SelectPhotoDialog;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.BitmapUtils;
import com.elretor.dajkapp.util.ImageFileHelper;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.CircleImageView;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoActivity extends BaseActivity {


    @Bind(R.id.tv_middle)
    public TextView tv_middle;
    @Bind(R.id.cir_userinfo)
    public CircleImageView circleImageView;
    @Bind(R.id.tv_userinfo_name)
    public TextView tv_name;
    @Bind(R.id.tv_userinfo_phone)
    public TextView tv_phone;
    @Bind(R.id.tv_userinfo_sex)
    public TextView tv_sex;

    /**
     * A null bitmap, from a failed decode or a missing extra, shows a failure toast and sends no
     * request. Otherwise the loading indicator is shown before the asynchronous upload, and the
     * callbacks hide it on success, on error messages and on failure.
     */
    private void uploadHeadImage(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.showToast("上传失败");
        } else {
            showLoading();

            ApiManager.getInstance(UserInfoActivity.this).uploadHeaderImage(bitmap).enqueue(new Callback<BaseResultEntity<ChangeUserInfoEntity>>() {
                @Override
                public void onResponse(Call<BaseResultEntity<ChangeUserInfoEntity>> call, Response<BaseResultEntity<ChangeUserInfoEntity>> response) {
                    if (null != response.body()) {
                        int code = response.body().getCode();
                        // 1099 triggers the logout notice. 1000 applies the returned nickname and
                        // head URL through updateUserInfoView, and an absent result only hides the
                        // loader. Any other code shows the server's message.
                        if (code == 1099) {
                            LogoutStateReceiver.notifyLogout(UserInfoActivity.this);
                        } else if(code==1000) {
                            ChangeUserInfoEntity changeUserInfoEntity = response.body().getResult();
                            if (null != changeUserInfoEntity) {
                                String nickname = changeUserInfoEntity.getNickname();
                                String headurl = changeUserInfoEntity.getHeadurl();
                                hideLoading();
                                ToastUtil.showToast("修改成功");
                                updateUserInfoView(nickname, headurl);
                            } else {
                                hideLoading();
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
     * gender is the code the dialog passes, "1" or "2". On code 1000 the returned gender, not the
     * requested one, is stored under user_sex and shown. The hideLoading call at the end of
     * onResponse covers every branch there.
     */
    private void changeGender(String gender) {
        showLoading();
        ApiManager.getInstance(UserInfoActivity.this).updateGender(gender).enqueue(new Callback<BaseResultEntity<ChangeUserInfoEntity>>() {
            @Override
            public void onResponse(Call<BaseResultEntity<ChangeUserInfoEntity>> call, Response<BaseResultEntity<ChangeUserInfoEntity>> response) {
                if (null != response.body()) {
                    int code = response.body().getCode();
                    if (code == 1099) {
                        LogoutStateReceiver.notifyLogout(UserInfoActivity.this);
                    } else if(code==1000) {
                        ChangeUserInfoEntity changeUserInfoEntity = response.body().getResult();
                        if (null != changeUserInfoEntity) {
                            String _gender = changeUserInfoEntity.getGender();
                            // The value is stored even when empty or unrecognised. The label
                            // changes only for "1" (男) or "2" (女), so any other value leaves the
                            // previous label.
                            PrefsHelper.putString("user_sex", _gender);
                            if(!TextUtils.isEmpty(_gender)){
                                if(_gender.equals("1")){
                                    tv_sex.setText("男");
                                }else if(_gender.equals("2")){
                                    tv_sex.setText("女");
                                }
                            }

                        }
                    }else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<BaseResultEntity<ChangeUserInfoEntity>> call, Throwable t) {
                hideLoading();
                ToastUtil.showToast("网络不给力");
            }
        });
    }

    /**
     * Each value is applied and saved only if non-empty. For example, a response that carries only
     * a new head URL keeps the current nickname on screen and in prefs.
     */
    private void updateUserInfoView(String nickName, String headImageUrl) {
        if (!TextUtils.isEmpty(nickName)) {
            tv_name.setText(nickName);
            PrefsHelper.putString("user_nick_name", nickName);
        }
        if (!TextUtils.isEmpty(headImageUrl)) {
            Glide.with(UserInfoActivity.this).load(headImageUrl).into(circleImageView);
            PrefsHelper.putString("user_head_url", headImageUrl);
        }
    }

    private void showHeadPickDialog() {
        PhotoPickDialog photoPickDialog = new PhotoPickDialog(UserInfoActivity.this);
        photoPickDialog.show();
    }

    /**
     * Reuses the two-button photo dialog for gender: the take-photo button sends "1" and the album
     * button sends "2". The button texts are relabelled after show().
     */
    private void showGenderDialog() {
        SelectPhotoDialog dialog = new SelectPhotoDialog(this, new SelectPhotoDialog.SelectPhotoListener() {
            @Override
            public void onTakePhoto() {
                changeGender("1");
            }

            @Override
            public void onNativeAlbum() {
                changeGender("2");

            }
        });
        dialog.show();
        dialog.setTakePhotoText("男");
        dialog.setNativeAlbumText("女");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * Fills the screen from stored prefs, where missing keys default to empty strings. With no
     * stored value, no avatar is loaded, and an absent or unrecognised gender leaves tv_sex at its
     * layout text.
     */
    @Override
    protected void initViews() {
        tv_middle.setText("个人资料");
        String nickName = PrefsHelper.getString("user_nick_name", "");
        tv_name.setText(nickName);

        String phone = PrefsHelper.getString("user_name", "");
        tv_phone.setText(phone);

        String headUrl = PrefsHelper.getString("user_head_url", "");
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(this).load(headUrl).into(circleImageView);
        }

        String gender = PrefsHelper.getString("user_sex", "");
        if(!TextUtils.isEmpty(gender)){
            if(gender.equals("1")){
                tv_sex.setText("男");
            }else if(gender.equals("2")){
                tv_sex.setText("女");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored for all three
        // request codes.
        if (resultCode == RESULT_OK) {
            // For REQUEST_ALBUM the image arrives as a Bitmap in the "data" extra. A missing extra is
            // reported, while a null Intent is ignored without a message.
            if (requestCode == ImageFileHelper.REQUEST_ALBUM) {
                if (data != null) {
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo != null) {
                        uploadHeadImage(photo);
                    } else {
                        ToastUtil.showToast("获取相册图片失败");
                    }
                }
            } else if (requestCode == ImageFileHelper.REQUEST_CAMERA) {
                // For REQUEST_CAMERA the Intent is not read; the picture comes from ImageFileHelper's file
                // and is passed to BitmapUtils with 200 and 200 before upload.
                File file = ImageFileHelper.getInstance(this).getPhotoFile();
                // The null and empty-path checks only skip decoding. uploadHeadImage itself
                // reports a null Bitmap if decoding fails.
                if (null != file) {
                    if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                        Bitmap bitMap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 200, 200);
                        uploadHeadImage(bitMap);
                    }
                }
            } else if (requestCode == 1000) {
                // Request code 1000 matches the startActivityForResult call in onClick.
                // UserInfoNameActivity returns the saved name in change_name_result and has
                // already stored it in prefs, so only the label is updated here.
                if (null != data) {
                    String nickName = data.getStringExtra("change_name_result");
                    if (!TextUtils.isEmpty(nickName)) {
                        tv_name.setText(nickName);
                    }
                }
            }
        }
    }

    @OnClick({R.id.tv_left, R.id.rl_change_head, R.id.ll_userinfo_name, R.id.ll_userinfo_phone, R.id.ll_userinfo_sex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.rl_change_head:

                // Both camera and storage access are needed before the picker opens. If either is
                // missing, both are requested with code 100, and onRequestPermissionsResult opens
                // the picker once they are granted.
                String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (PermissionUtils.hasPermissions(this, permissions)) {
                    showHeadPickDialog();
                } else {
                    // We do not have the permission, let's ask the user
                    PermissionUtils.requestPermissions(this, 100, permissions);
                }

                break;
            // Tapping the phone row only shows a notice; the number cannot be edited from this
            // screen.
            case R.id.ll_userinfo_phone:
                ToastUtil.showToast("暂未开放");
                break;
            case R.id.ll_userinfo_name:
                Intent intent = new Intent(UserInfoActivity.this, UserInfoNameActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_userinfo_sex:
                showGenderDialog();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 from the avatar row is handled. Every denied entry is reported to
        // PermissionUtils and keeps the picker closed: with results [GRANTED, DENIED],
        // handlePermissionDenied runs for permissions[1] and no dialog opens. An empty result
        // array, which Android delivers when the request is interrupted, does nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                boolean granted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.handlePermissionDenied(this, permissions[i]);
                        granted = false;
                    }
                }

                if (granted) {
                    showHeadPickDialog();
                }
            }
        }
    }
}
