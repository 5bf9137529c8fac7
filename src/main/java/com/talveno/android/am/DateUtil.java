/*
 * Static helpers that format the current time or a Unix timestamp in seconds as text, and parse
 * formatted text back into seconds. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between calls or threads.
 */
package com.talveno.android.am;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getCurrentTime() {
        Date nowTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        String nowTimeStr = dateFormat.format(nowTime);
        return nowTimeStr;
    }

    public static String getCurrentDate() {
        Date nowTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String nowTimeStr = dateFormat.format(nowTime);
        return nowTimeStr;
    }

    /**
     * A unixtime of 0 means now. Any other value is taken as seconds and multiplied by 1000 for
     * Date, so 1 formats the instant one second after the epoch in the default time zone.
     */
    public static String getChineseDate(String format, long unixtime) {
        String nowTimeStr = "";
        if (unixtime == 0) {
            Date nowTime = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            nowTimeStr = dateFormat.format(nowTime);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            nowTimeStr = dateFormat.format(new Date(unixtime * 1000));
        }
        return nowTimeStr;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTime(String typestr, String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat(typestr);
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            // 毫秒转换为秒
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getStrTime(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // cc_time must be a decimal count of seconds. Non-numeric text throws
        // NumberFormatException, which is not caught here.
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000));
    }
}
