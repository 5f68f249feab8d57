/*
 * Colors the activity's status bar on Lollipop and newer; on older versions, which lack
 * Window.setStatusBarColor, it does nothing.
 */
package com.zalrelio.happymoments.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.zalrelio.happymoments.R;

public class SystemBar {

    /**
     * 设置状态栏颜色，color为0时使用主题色themecolor
     */
    public static void initSystemBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A color of 0 picks themecolor, so fully transparent cannot be requested.
            if (color == 0) {
                color = ContextCompat.getColor(activity, R.color.themecolor);
            }
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
