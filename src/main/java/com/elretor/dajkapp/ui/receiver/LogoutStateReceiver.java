/*
 * Logout driven by a broadcast: any component calls notifyLogout, and onReceive tears down in a
 * fixed order: the stored account, then both IM services, then the open screens, then the login
 * screen.
 */
package com.elretor.dajkapp.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elretor.dajkapp.app.AppManager;
import com.elretor.dajkapp.ui.activity.LoginActivity;
import com.elretor.dajkapp.util.CommonUtils;
import com.tencent.imsdk.TIMManager;

import io.rong.imkit.RongIM;

/**
 * The session has ended (a 1099 reply, an IM service that pushed the user off, or the user's own
 * logout): clears the stored user but keeps the account, ends the IM sessions, closes the open
 * screens and opens the login screen.
 */
public class LogoutStateReceiver extends BroadcastReceiver {
    public static final String ACTION_LOGOUT = "com.elretor.dajkapp.action.LOGOUT";

    public static void notifyLogout(Context context) {
        Intent intent = new Intent(ACTION_LOGOUT);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.preserveAccount();
        RongIM.getInstance().logout();
        TIMManager.getInstance().logout(null);
        // Screens are closed before the login screen starts, so the new screen is not finished
        // along with them.
        AppManager.getInstance().finishAllActivity();
        Intent login = new Intent(context, LoginActivity.class);
        // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TASK drops
        // whatever is left in the task, so Back cannot return to it.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(login);
    }
}
