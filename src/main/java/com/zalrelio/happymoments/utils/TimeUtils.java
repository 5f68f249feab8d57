/*
 * Formats a millisecond timestamp with a caller-supplied SimpleDateFormat; DATE_FORMAT_DATE keeps
 * only the day, in the default time zone.
 */
package com.zalrelio.happymoments.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 毫秒时间戳转换成String
     */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }
}
