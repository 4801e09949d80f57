/*
 * Formats durations and date strings for display.
 */
package com.velrarel.utils;

import java.util.Locale;

public class TimeUtil {
    /** 时长（毫秒）转为 mm:ss，满一小时为 h:mm:ss */
    public static String format(int millis) {
        int seconds = millis / 1000;
        // For 3 725 000 ms this gives 1:02:05; 65 000 ms gives 01:05; leftover milliseconds are
        // dropped.
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** "yyyy-MM-dd HH:mm:ss" 取日期部分 yyyy-MM-dd */
    public static String formatYD(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        // Strings of 10 characters or fewer come back unchanged.
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }
}
