package com.rallevel.cjsbk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import net.alrozo.welibrary.utils.AppInfoUtil;

/**
 * Device and installed-app helpers.
 */
public class DeviceUtil {

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This app's version name.
     */
    public static String getClientVersion(Context context) {
        return AppInfoUtil.getVersionName(context);
    }
}
