package com.briretra.baseproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.briretra.baseproject.base.app.BaseApp;

public class AppUtil {

    /**
     * The first-run flag lives in the same preferences file as SPUtils, under its own key.
     */
    private static final String KEY_FIRST_RUN = "app_first_run";

    /**
     * versionName of the installed package, or "" when it is missing or cannot be read, so
     * callers can put it straight into request parameters.
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    /**
     * versionCode of the installed package, or 0 when it cannot be read.
     */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        if (info == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    /**
     * Returns true only on the first call ever made for this installation. That call records the
     * run, so every later call, in this process or after a restart, returns false.
     */
    public static boolean isFirstRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
        boolean first = sp.getBoolean(KEY_FIRST_RUN, true);
        if (first) {
            sp.edit().putBoolean(KEY_FIRST_RUN, false).commit();
        }
        return first;
    }

    /** Android 13 (API 33) or newer. */
    public static boolean isAndroid13() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** Android 14 (API 34) or newer. */
    public static boolean isAndroid14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApp.getInstance();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
