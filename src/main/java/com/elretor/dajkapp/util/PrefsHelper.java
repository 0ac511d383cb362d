/*
 * Static wrapper over two private SharedPreferences files taken from the application context.
 * "sp_name_b2b" holds general strings and booleans such as login state, user id and group id, and
 * "sp_name_b2b_" holds only the first-launch flag. Each method opens its file lazily on first use
 * and caches it in a static field. Every write uses commit, so it blocks until the value is saved.
 * Because clearAll empties only the first file, the first-launch flag survives it.
 */
package com.elretor.dajkapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elretor.dajkapp.app.AppApplication;

public class PrefsHelper {

    /**
     * Opened on first use by whichever method reaches the main file first; the null check is
     * repeated in each method, so call order does not matter.
     */
    private static SharedPreferences prefs;
    /**
     * Kept apart from prefs so that clearAll never resets is_first_in.
     */
    private static SharedPreferences firstInPrefs;
    /**
     * Read once when the class initialises, so AppApplication.getAppContext must already return a
     * context the first time PrefsHelper is used.
     */
    private static Context context = AppApplication.getAppContext();

    public static void clearAll() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_name_b2b", Context.MODE_PRIVATE);
        }
        // commit writes synchronously and returns a success flag, which is ignored here.
        prefs.edit().clear().commit();
    }

    public static void putString(String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_name_b2b", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_name_b2b", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_name_b2b", Context.MODE_PRIVATE);
        }
        return  prefs.getString(key, defValue);
    }

    public static boolean isLogined(){
        // Returns false when the key was never written or after clearAll.
        return getBoolean("is_logined", false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_name_b2b", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public static String getUserId() {
        // Returns "" rather than null when no id is stored.
        return getString("user_id","");
    }

    /***
     * 不是默认组
     * @return true 不是默认组，false 默认组
     */
    public static boolean isNotDefaultGroup() {
        // Example: a stored "1" gives false and "2" gives true, while a missing or empty value
        // also gives false, so a user with no stored group counts as the default group.
        String groupId = getString("user_groupid","");
        if (!TextUtils.isEmpty(groupId)) {
            if (!groupId.equals("1")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFirstIn() {
        if (firstInPrefs == null) {
            firstInPrefs = context.getSharedPreferences("sp_name_b2b_", Context.MODE_PRIVATE);
        }
        // Defaults to true, so a fresh install reports a first launch until setNotFirstIn writes
        // false.
        return firstInPrefs.getBoolean("is_first_in",true);
    }

    public static void setNotFirstIn() {
        if (firstInPrefs == null) {
            firstInPrefs = context.getSharedPreferences("sp_name_b2b_", Context.MODE_PRIVATE);
        }
        // Written to the separate file so the flag persists through clearAll.
        firstInPrefs.edit().putBoolean("is_first_in",false).commit();
    }
}
