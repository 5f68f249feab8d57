/*
 * Reads and writes string, boolean and int values in one private SharedPreferences file, opening
 * it from the given Context on each call. Each put commits and returns whether the write
 * succeeded. Each get returns a fixed default when the key is absent.
 */
package com.zalrelio.happymoments.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息等保存在同一个SharedPreferences文件中
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "happymoments";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 未保存时返回null
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit() writes on the calling thread, so the returned boolean is the real result of the
        // write.
        return getSp(context).edit().putString(key, value).commit();
    }

    /**
     * @return 未保存时返回false
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * @return 未保存时返回0
     */
    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getSp(context).edit().putInt(key, value).commit();
    }
}
