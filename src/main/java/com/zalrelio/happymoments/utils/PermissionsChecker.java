/*
 * Reports whether any of several runtime permissions is currently denied, checking each one with
 * ContextCompat.checkSelfPermission against the application Context.
 */
package com.zalrelio.happymoments.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    /**
     * Holds the application Context rather than the one passed in, so the checker keeps no
     * reference to an Activity.
     */
    private Context mContext;

    public PermissionsChecker(Context context) {
        // 保存应用级的Context
        mContext = context.getApplicationContext();
    }

    /**
     * 判断某些权限
     *
     * @param permissions
     * @return 有任一权限未授予时返回true
     */
    public boolean judgePermissions(String... permissions) {
        // Stops at the first denied permission; with no arguments the loop does nothing and the
        // method returns false.
        for (String permission : permissions) {
            // 判断出一个没有权限的则返回true
            if (deniedPermission(permission))
                return true;
        }
        return false;
    }

    /**
     * 判断该权限是否被拒绝
     *
     * @param permission
     * @return 被拒绝时为true
     */
    private boolean deniedPermission(String permission) {
        // Only an exact PERMISSION_DENIED result counts as denied.
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

}
