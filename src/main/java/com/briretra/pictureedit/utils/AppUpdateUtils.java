package com.briretra.pictureedit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateUtils {
    private static final List<String> APP_STORE_PACKAGES;

    public static boolean checkAndOpenAppStoreForUpdate(Context context, String appPackageName) {
        // 尝试打开系统自带的应用商店
        if (openSystemAppStore(context, appPackageName)) {
            return true;
        }
        // 尝试打开其他常见应用商店
        if (openOtherAppStore(context, appPackageName)) {
            return true;
        }
        // 如果没有应用商店应用，返回 false
        return false;
    }

    // 尝试打开其他常见应用商店
    private static boolean openOtherAppStore(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();
        for (String appStorePackage : APP_STORE_PACKAGES) {
            try {
                // 检查应用商店是否存在
                packageManager.getPackageInfo(appStorePackage, 0);
                // 尝试打开应用商店的详情页
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                // Pins the intent to this store, so only it may handle the details link.
                intent.setPackage(appStorePackage);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // 应用商店不存在或无法打开，继续尝试下一个
            }
        }
        return false;
    }

    static {
        // List order is the order in which openOtherAppStore tries the stores.
        APP_STORE_PACKAGES = new ArrayList<String>() {

            {
                // 常见的应用商店包名列表
                add("com.tencent.android.qqdownloader"); // 应用宝
                add("com.qihoo.appstore"); // 360手机助手
                add("com.baidu.appsearch"); // 百度手机助手
                add("com.xiaomi.market"); // 小米应用商店
                add("com.huawei.appmarket"); // 华为应用商店
                add("com.oppo.market"); // OPPO应用商店
                add("com.vivo.appstore"); // Vivo应用商店
                add("com.meizu.mstore"); // 魅族应用商店
                add("com.hihonor.appmarket"); // 荣耀应用商店
            }
        };
    }

    // 尝试打开系统自带的应用商店
    private static boolean openSystemAppStore(Context context, String appPackageName) {
        try {
            // 构造跳转到应用商店详情页的 Intent
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // 检查是否有应用能处理该 Intent
            PackageManager packageManager = context.getPackageManager();
            // Starting only when at least one activity matches avoids an
            // ActivityNotFoundException; if several match, Android lets the user choose.
            if (packageManager.queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // Any failure is logged and reported as false, which sends the caller on to the store
            // list.
            e.printStackTrace();
        }
        return false;
    }
}
