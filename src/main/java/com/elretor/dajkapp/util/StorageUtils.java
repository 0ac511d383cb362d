/*
 * Resolves storage paths and makes sure a PAT directory exists, on external storage when it is
 * mounted and under the data directory otherwise.
 */
package com.elretor.dajkapp.util;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        // Null when external storage is not mounted.
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    public static String getPatDirectory() {
        String path = null;
        if (isExternalStorageMounted()) {
            path = (getExternalStoragePath() + "/PAT/");
        } else {
            path =(Environment.getDataDirectory().getPath() + "/PAT/");

        }

        // The path is returned whether or not mkdirs succeeds.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;

    }
}
