/*
 * Static helpers for the rest of the app: a drawable with bounds set, storage and app-directory
 * paths, package and version lookups, and phone and password checks. It also stores the logged-in
 * user's fields and the is_logined flag in PrefsHelper, clears preferences while keeping the saved
 * account, and computes MD5 hex digests. getAppDirectory builds on getStorageRoot, which in turn
 * depends on isExternalStorageMounted, and getVersionName relies on getPackageInfo never returning
 * null.
 */
package com.elretor.dajkapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.UserEntity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public CommonUtils() {
    }

    /*获取已设置边界的图标*/
    public static Drawable getDrawableWithBounds(Activity activity,int id){
        Drawable drawable = ContextCompat.getDrawable(activity, id);
        // Sets bounds to the drawable's minimum size so it can be drawn where bounds are not set
        // automatically, such as TextView.setCompoundDrawables.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        return drawable;

    }

    public static String getAppDirectory(Context context) {
        String path = "";
        // Produces "<storage root>/_<app name>/", with a trailing slash, or an empty string when
        // the root is empty.
        if(!TextUtils.isEmpty(getStorageRoot())) {
            path = getStorageRoot() + "/_" + context.getString(R.string.app_name) + "/";
        }

        return path;
    }

    /**
     * Copies nine user fields into preferences under fixed keys; entity must not be null.
     */
    public static void saveUserInfo(UserEntity entity){
        String userid = entity.getUserid(); //用户编号
        String username = entity.getUsername();//用户名字
        String nickname = entity.getNickname();//昵称
        String headurl = entity.getHeadurl();//头像url
        String groupid = entity.getGroupid();//集团编号
        String uniquekey = entity.getUniquekey();//标识
        String usersign = entity.getUsersign();//腾讯云usersign
        String rongyuntoken = entity.getRongyuntoken();//融云token
        String gender = entity.getGender();//性别

        //保存用户信息
        PrefsHelper.putString("user_id",userid);
        PrefsHelper.putString("user_name",username);
        PrefsHelper.putString("user_nick_name",nickname);
        PrefsHelper.putString("user_head_url",headurl);
        PrefsHelper.putString("user_groupid",groupid);
        PrefsHelper.putString("user_uniquekey",uniquekey);
        PrefsHelper.putString("user_usersign",usersign);
        PrefsHelper.putString("user_sex",gender);
        PrefsHelper.putString("user_rongyun_token",rongyuntoken);

        // Written after all user keys, so the logged-in flag is set only once the user fields have
        // been stored.
        PrefsHelper.putBoolean("is_logined",true);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Accepts exactly 11 digits: 1, then one of 3, 4, 5, 7, 8 or 9, then eight more digits.
        // The ^ and $ anchors make find() act as a whole-string match.
        String REG_PHONE = "^1(3[0-9]|4[0-9]|5[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$";
        Pattern p = Pattern.compile(REG_PHONE);
        Matcher m = p.matcher(phone);
        return m.find();
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for the basic package data only.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        // On lookup failure an empty PackageInfo is returned, so callers never get null, though
        // fields such as versionName are then unset.
        if(pi == null) {
            pi = new PackageInfo();
        }

        return pi;
    }

    public static String getStorageRoot() {
        // Uses the external storage root when it is mounted, and the data directory path
        // otherwise.
        return isExternalStorageMounted()?Environment.getExternalStorageDirectory().getAbsolutePath():Environment.getDataDirectory().getPath();
    }

    //验证手机号
    public static boolean isValidPhone(String number) {
        // Spaces are removed anywhere, so digits grouped 3-4-4 still match. The second digit must
        // be 3, 4, 5, 7 or 8, which is narrower than isPhoneNumber, since that also allows 9.
        return !TextUtils.isEmpty(number) && number.replaceAll(" ", "").matches("[1][34578]\\d{9}");
    }

    public static String getVersionName(Context context) {
        String version = "";

        try {
            PackageInfo info = getPackageInfo(context);
            version = info.versionName;

            // A null or empty versionName returns an empty string, as does any exception, since
            // version starts as one.
            if(version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            ;
        }

        return version;
    }

    /**保留账号**/
    public static void preserveAccount(){
        //先将用户的账号保存
        String userAccount = PrefsHelper.getString("user_account","");
        //清楚数据
        PrefsHelper.clearAll();
        //再将账号放入
        PrefsHelper.putString("user_account",userAccount);
    }

    // 判断密码包含 数字和字母.6-16位
    public static boolean isValidPassword(String psd) {
        // Requires 6 to 16 letters or digits that are neither all digits nor all letters. For
        // example, "abc123" passes, while "123456", "abcdef" and anything with other characters
        // fail. A null psd throws from matcher.
        String reg = "^^(?![0-9]+$)(?![a-zA-Z]+$)[A-Za-z0-9]{6,16}+$";
        return Pattern.compile(reg).matcher(psd).matches();
    }

    /**MD5加密**/
    public static String md5(String string) {
        byte[] hash;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte aHash : hash) {
            // Each byte is masked to 0..255 and padded to two hex digits, so 0x0A becomes "0a",
            // and the 16-byte digest yields 32 lowercase characters.
            if ((aHash & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(aHash & 0xFF));
        }
        return hex.toString();
    }
}
