/*
 * Shows short toasts from the application context and reuses one static Toast, so a new message
 * replaces the previous text instead of queuing another toast.
 */
package com.elretor.dajkapp.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.elretor.dajkapp.app.AppApplication;

public class ToastUtil {

    public static Toast toast;

    public static void showToast(String showMsg) {
        // Null or empty messages are skipped, and nothing is shown for them.
        if (!TextUtils.isEmpty(showMsg)) {
            if (toast == null) {
                // Only the first call creates the toast; later calls update its text and duration,
                // then show it again.
                toast = Toast.makeText(AppApplication.getAppContext(), showMsg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(showMsg);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }
}
