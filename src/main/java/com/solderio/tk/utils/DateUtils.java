/*
 * Static helpers for two-digit padding and for converting between date text and millisecond
 * timestamps with SimpleDateFormat, defaulting to "yyyy-MM-dd HH:mm:ss".
 */
package com.solderio.tk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Pads single digits for time display: 5 gives "05", and 12 stays "12".
     */
    public static String parseToString(int value){
        return value > 9 ? String.valueOf(value) : "0" + value;
    }

    // 将字符串转为时间戳
    public static long date2TimeStamp(String date_str, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Stays 0 when parsing fails, so a failed parse reads as the epoch.
        long ts = 0 ;
        try {
            ts = sdf.parse(date_str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts ;
    }

    // 时间戳转字符串
    public static String timeStamp2Date(String microSeconds, String format) {
        // The value is read as milliseconds for Date. Null, empty or the literal "null" give "",
        // while other non-numeric text makes Long.valueOf throw NumberFormatException.
        if (microSeconds == null || microSeconds.isEmpty() || microSeconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(microSeconds)));
    }

}
