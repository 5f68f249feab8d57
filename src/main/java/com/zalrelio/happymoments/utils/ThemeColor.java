/*
 * Keeps one process-wide theme colour in a static field, zero until set.
 */
package com.zalrelio.happymoments.utils;

public class ThemeColor {

    private static int themeColor;

    public static int getThemeColor() {
        return themeColor;
    }

    //设置主题色
    public static void setThemeColor(int themeColor) {
        ThemeColor.themeColor = themeColor;
    }
}
