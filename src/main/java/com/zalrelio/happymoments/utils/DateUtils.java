/*
 * Converts between Date values and text in one fixed pattern of year, month, day, 24-hour hour,
 * minute and second, written with Chinese unit characters, using the device's default time zone.
 * Each method first builds a new SimpleDateFormat into the shared static field and then uses it.
 */
package com.zalrelio.happymoments.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date 转为String
 * 暂时只返回出yyyy年MM月dd日 24小时 mm分 ss秒制
 */
public class DateUtils {
    //设置输出格式
    private static SimpleDateFormat sf = null;


    /**
     * 获取当前时间
     * 
     * @return yyyy年MM月dd日24小时mm分ss秒
     */
    public static String getCurrentDate() {
        Date d = new Date();
        sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        return sf.format(d);
    }

    /**
     * 秒级时间戳转换成String
     * 
     * @param time
     * @return yyyy年MM月dd日24小时mm分ss秒
     */
    public static String getDateToString(long time) {
        // The input is in seconds, so it is scaled to milliseconds; 60 becomes 60000, one minute
        // after the epoch.
        Date d = new Date(time * 1000);
        sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        return sf.format(d);
    }

    /**
     * String转换成毫秒时间戳
     * 
     * @param time格式必须是yyyy年MM月dd日24小时mm分ss秒格式
     * @return
     * @throws ParseException
     */
    public static long getStringToDate(String time) throws ParseException {
        sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date date = new Date();
        try {
            // Text that does not match the pattern makes parse throw java.text.ParseException,
            // which leaves the method through its throws clause.
            date = sf.parse(time);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        // The result is in milliseconds, so passing it to getDateToString requires dividing by
        // 1000 first.
        return date.getTime();
    }

}
