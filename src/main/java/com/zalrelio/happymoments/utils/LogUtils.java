/*
 * Thin wrapper that writes a debug-level Logcat message under the given tag.
 */
package com.zalrelio.happymoments.utils;

import android.util.Log;

public class LogUtils {

    public static void LogDrunk(String tag, String msg) {
        Log.d(tag, msg);
    }
}
