/*
 * Appends text messages to per-minute log files in the app directory and ignores I/O errors. Each
 * call resolves the directory through CommonUtils, creating it if missing, and opens the current
 * minute's file in append mode. It then writes one framed entry.
 */
package com.elretor.dajkapp.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogWriter {

    public LogWriter() {
    }

    private static File createLogFile(Context context) {
        String dir = ensureLogDir(context);
        File logdir = new File(dir);
        // Names change per minute, as in log_<yyyy-MM-dd HH:mm>.txt, so writes within the same
        // minute go to one file.
        return new File(logdir, "log_" + DateFormats.getCurrentMinute() + ".txt");
    }

    public static void writeLog(Context context, String message) {
        if(!TextUtils.isEmpty(message)) {
            FileOutputStream fos = null;
            try {
                // Nothing is written when external storage is not mounted, even though
                // getAppDirectory can fall back to the data directory.
                if(!CommonUtils.isExternalStorageMounted()) {
                    return;
                }

                File logFile = createLogFile(context);
                if(logFile != null) {
                    fos = new FileOutputStream(logFile, true);
                }

                if(fos != null) {
                    // Each entry is a timestamp line, then the message, then a dashed separator
                    // surrounded by blank lines.
                    fos.write((DateFormats.getCurrentDateTime() + "\r\n").getBytes());
                    fos.write(message.getBytes());
                    fos.write("\r\n\r\n----------------------------\r\n\r\n".getBytes());
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                ;
            } finally {
                try {
                    if(fos != null) {
                        fos.close();
                    }
                } catch (IOException closeError) {
                    ;
                }

            }

        }
    }

    private static String ensureLogDir(Context context) {
        String dirPath = CommonUtils.getAppDirectory(context);
        if(!TextUtils.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if(!dir.exists()) {
                dir.mkdirs();
            }
        }

        return dirPath;
    }
}
