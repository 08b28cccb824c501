/*
 * Loads the app's package name, first install time, version name and Application class name into
 * static fields from the package manager.
 */
package com.garralia.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 用于记录程序的版本信息
 */
public class AppInfo {
    /**程序包名*/
    public static String packageName = null;

    /**第一次安装的时间*/
    public static long firstInstallTime = 0;

    /**安装包版本信息*/
    public static String versionName = null;

    /**Application 类名*/
    public static String appName = null;

    public static void loadAppInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();

            packageName = ctx.getPackageName();

            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

            firstInstallTime = packageInfo.firstInstallTime;
            versionName = packageInfo.versionName;

            ApplicationInfo ai = packageInfo.applicationInfo;
            appName = ai.name;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
