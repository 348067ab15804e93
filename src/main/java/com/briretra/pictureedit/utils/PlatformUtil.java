/*
 * Hands files to other apps and checks which apps are installed. open and shareToQQ both send
 * ACTION_SEND with the file as EXTRA_STREAM and a MIME type taken from its path; shareToQQ also
 * restricts the intent to one package. On API 24 and above the Uri comes from a FileProvider under
 * the authority "com.briretra.pictureedit.shareprovider", which must match a provider the app
 * declares.
 */
package com.briretra.pictureedit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.briretra.baseproject.utils.AppManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.ToastUtil;

import java.io.File;
import java.util.List;

public class PlatformUtil {

    /**
     * Package names meant for isInstallApp and for the pack argument of shareToQQ.
     */
    public  static  final   String PACKAGE_QZONE        = "com.qzone";
    public  static  final   String PACKAGE_MOBILE_QQ    = "com.tencent.mobileqq";
    public  static  final   String PACKAGE_WECHAT       = "com.tencent.mm";
    public  static  final   String PACKAGE_SINA         = "com.sina.weibo";
    public  static  final   String PACKAGE_DINGDING     = "com.alibaba.android.rimet";



    //判断是否安装了某软件
    public static boolean isInstallApp(Context context, String packageName) {
        // Scans every installed package linearly; on Android 11 and later the list holds only
        // packages visible to this app, so the result depends on its manifest queries.
        List<PackageInfo> packageInfos;
        packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageName.equals(packageInfos.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void open(Activity activity, String path) {
        File file = new File(path);
        Intent intent = new Intent();
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.briretra.pictureedit.shareprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setType(FileUtil.getMimeType(file.getAbsolutePath()));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setAction(Intent.ACTION_SEND);//此处可发送多种文件
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // No exception handling here: if no app accepts the intent, ActivityNotFoundException
        // reaches the caller.
        activity.startActivity(intent);
    }


    /**
     * 直接分享到指定包名的应用
     */
    public static void shareToQQ(Activity activity, File file, String pack) {
        // The install check uses the app-wide context from AppManager rather than the activity.
        if (!isInstallApp(AppManager.getAppManager().getContext(), pack)) {
            ToastUtil.s("请安装该软件");
            return;
        }
        try {
            Intent intent = new Intent();
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {    //android 7.0
                uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.briretra.pictureedit.shareprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            } else {
                uri = Uri.fromFile(file);
            }
            // Only the given package can receive the intent; any failure here, such as a file
            // outside the provider's configured paths or no matching activity, ends in the "分享失败"
            // toast.
            intent.setPackage(pack);
            intent.setType(FileUtil.getMimeType(file.getAbsolutePath()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setAction(Intent.ACTION_SEND);//此处可发送多种文件
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);

        } catch (Exception e) {
            ToastUtil.s("分享失败");
        }
    }
}
