/*
 * Writes messages to Logcat under the tags TAG_I and TAG_E, both at info level.
 */
package com.elretor.dajkapp.util;

import android.util.Log;

public class Logger {

    public static void logInfo(String msg){
        Log.i("TAG_I", msg);

    }
    public static void logError(String msg) {
        Log.i("TAG_E", msg);

    }

}
