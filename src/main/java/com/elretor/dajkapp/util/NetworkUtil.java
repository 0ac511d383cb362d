/*
 * A single static connectivity check: it reads the application's context and asks
 * ConnectivityManager for the active network. Each missing piece gives false instead of an
 * exception.
 */
package com.elretor.dajkapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elretor.dajkapp.app.AppApplication;

public class NetworkUtil {

    /**
     * True when the active network is connected. False as well before the application has set
     * its context.
     */
    public static boolean isNetworkAvailable() {
        Context context = AppApplication.getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, as in airplane mode.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
