/*
 * Shared SimpleDateFormat instances in the default locale, plus two synchronized helpers that
 * stamp the current time. LogWriter uses getCurrentMinute for file names and getCurrentDateTime
 * for entry headers.
 */
package com.elretor.dajkapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormats {

    public static final SimpleDateFormat fileNameFormat = new
            SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    public static final SimpleDateFormat minuteFormat = new
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static final SimpleDateFormat secondFormat = new
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat chineseSecondFormat = new
            SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat slashSecondFormat = new
            SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat chineseMinuteFormat = new
            SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

    public static final SimpleDateFormat dayFormat = new
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static final SimpleDateFormat chineseDayFormat = new
            SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    public static final SimpleDateFormat monthDayFormat = new
            SimpleDateFormat("MM/dd", Locale.getDefault());





    /**
     * SimpleDateFormat keeps mutable state, so these class-locked methods serialize their own use
     * of the shared formatters; code that formats through the public fields directly gets no such
     * lock.
     */
    public static synchronized String getCurrentMinute(){
        return minuteFormat.format(new Date());

    }

    public static synchronized String getCurrentDateTime(){
        return secondFormat.format(new Date());
    }

}
