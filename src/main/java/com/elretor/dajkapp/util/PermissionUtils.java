/*
 * Runtime permission helpers that check permissions, list the denied ones, request only those, and
 * react to a refusal. requestPermissions relies on getDeniedPermissions, which accepts an Activity
 * or a support Fragment.
 */
package com.elretor.dajkapp.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.elretor.dajkapp.ui.dialog.PermissionDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean isMarshmallowOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermissions(Activity activity, String... permissions) {
        // Below Marshmallow, permissions are granted at install, so the per-permission check is
        // skipped and true is returned.
        if (isMarshmallowOrLater()) {
            for (String perm : permissions) {
                if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getDeniedPermissions(Object object, String... permissions) {
        List<String> deniedList = new ArrayList<>();
        Activity activity = null;
        // Any other object type, or a Fragment whose getActivity returns null, yields an empty
        // list.
        if (object instanceof Activity) {
            activity = (Activity) object;
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            activity = fragment.getActivity();
        }
        if (activity != null) {
            for (String perm : permissions) {
                if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(perm);
                }
            }
        }
        return deniedList;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void handlePermissionDenied(Activity activity, String permission) {
        // The rationale flag is false both before a first request and after the user chose not to
        // be asked again. That case opens PermissionDialog, while a plain refusal only shows a
        // toast.
        boolean showRationale = activity.shouldShowRequestPermissionRationale(permission);
        if(showRationale) {
            ToastUtil.showToast("获取本次操作权限失败");
        } else {
            new PermissionDialog(activity).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Object object, int requestCode, String[] permissions) {
        List<String> deniedPermissionList = getDeniedPermissions(object, permissions);
        // Only the permissions still denied are requested, so when all are granted no request is
        // made and no result callback follows.
        if (deniedPermissionList.size() > 0) {
            if (object instanceof Activity) {
                ((Activity) object).requestPermissions(deniedPermissionList.toArray(new String[deniedPermissionList.size()]), requestCode);
            } else if (object instanceof Fragment) {
                ((Fragment) object).requestPermissions(deniedPermissionList.toArray(new String[deniedPermissionList.size()]), requestCode);
            } else {
                ToastUtil.showToast("获取本次操作权限失败");
                throw new IllegalArgumentException(object.getClass().getName() + " is not supported");
            }
        }
    }
}
