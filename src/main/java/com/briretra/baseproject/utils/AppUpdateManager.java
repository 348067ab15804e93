/*
 * Downloads an update package from a URL, with the network type deciding whether to start at once,
 * ask first, or only warn. A lazily created singleton runs startUpdate, which sets up a
 * download-only mission that saves into FilePathManager.getEditTempDir(), hides the library's own
 * dialogs and shows a system notification. Progress, success and failure are passed to the
 * caller's listener while the isDownloading flag is kept in step. Whenever a dialog is shown, the
 * context must be an Activity.
 */
package com.briretra.baseproject.utils;

import android.app.Activity;
import android.content.Context;

import com.briretra.baseproject.R;
import com.briretra.baseproject.utils.netstate.NetWorkUtil;
import com.briretra.baseproject.widgets.dialog.AskDialog;

import java.io.File;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AppUpdateManager {


    /**
     * Holder class: the JVM creates INSTANCE once, on the first getInstance call.
     */
    public static class UpdateManagerInstance {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    public static AppUpdateManager getInstance() {
        return UpdateManagerInstance.INSTANCE;
    }

    private AppUpdateManager() {
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFail();
    }

    /**
     * Becomes true on the first progress callback, not when the mission starts, and false again on
     * success or failure.
     */
    private boolean isDownloading=false;
    public  boolean isDownloading() {
        return isDownloading;
    }


    /**
     * context is cast to Activity, so it must be one. With no builder the dialog only informs and
     * uses a confirm label; with a builder the confirm button is labelled to continue and starts
     * that download. Cancel does nothing.
     */
    private void showDialog(final Context context, final  DownloadBuilder downloadBuilder, String content) {
        String text = "确定";
        if (downloadBuilder != null) {
            text = "继续下载";
        }
        AskDialog dialog = new AskDialog.Builder((Activity) context)
                .setTitle("网络提示")
                .setContent(content)
                .setRightText(text)
                .build();
        dialog.show();
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                if (downloadBuilder != null) {
                    downloadBuilder.executeMission(context);
                }
            }

            @Override
            public void onClickCancel() {
            }
        });
    }


    public void startUpdate(final Context context, String url, final OnDownloadListener listener) {
        // Each call builds a fresh mission for url.
        DownloadBuilder downloadBuilder = AllenVersionChecker.getInstance().downloadOnly(UIData.create().setDownloadUrl(url));
        downloadBuilder.setDownloadAPKPath( FilePathManager.getEditTempDir());
        // Direct download with the library's dialogs off, so progress reaches the user only
        // through the listener and the notification; forceRedownload makes the file be fetched
        // again.
        downloadBuilder.setDirectDownload(true);
        downloadBuilder.setShowDownloadingDialog(false);
        downloadBuilder.setShowDownloadFailDialog(false);
        downloadBuilder.setShowNotification(true);
        downloadBuilder.setForceRedownload(true);
        // listener may be null, in which case the callbacks only update isDownloading.
        downloadBuilder.setApkDownloadListener(new APKDownloadListener() {
            @Override
            public void onDownloading(int progress) {
                isDownloading=true;
                if (listener != null) {
                    listener.onDownloading(progress);
                }
            }

            @Override
            public void onDownloadSuccess(File file) {
                isDownloading=false;
                if (listener != null) {
                    listener.onDownloadSuccess(file);
                }
            }

            @Override
            public void onDownloadFail() {
                isDownloading=false;
                if (listener != null) {
                    listener.onDownloadFail();
                }
            }
        });
        downloadBuilder.setNotificationBuilder(NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.icon_lyds_logo)
                .setTicker("图片编辑大师自动更新..")
                .setContentTitle("图片编辑大师安装包下载中...")
                .setContentText(""));


        // Wi-Fi starts the download at once; with no network the dialog gets no builder, so
        // confirming does nothing; any other type asks before using mobile data.
        NetWorkUtil.NetType network = NetWorkUtil.getAPNType(context);
        switch (network) {
            case WIFI:
                downloadBuilder.executeMission(context);
                break;
            case noneNet:
                showDialog(context, null, "当前环境没有网络，无法进行下载更新，请检查您的网络设置");
                break;
            default:
                showDialog(context,downloadBuilder,"您当前正在使用移动网络，继续下载将消耗流量");
                break;
        }
    }

}
