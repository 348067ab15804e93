package com.briretra.baseproject.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.briretra.baseproject.network.download.DownloadRunnable;
import com.briretra.baseproject.network.download.TaskInfo;
import com.briretra.baseproject.utils.netstate.NetWorkUtil;
import com.briretra.baseproject.widgets.dialog.AskDialog;

import java.io.File;

public class AppUpdateManager {


    /**
     * The holder class creates INSTANCE on the first getInstance call, and class initialization
     * makes that creation happen once.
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
     * This becomes true only once the first progress callback arrives, and false after success or
     * failure. Before the first progress it stays false.
     */
    private boolean isDownloading=false;
    public  boolean isDownloading() {
        return isDownloading;
    }


    /**
     * A null builder gives a notice-only dialog with a "确定" button. A non-null builder makes the
     * sure button call c on it. The context must be an Activity because of the cast.
     */
    private void showDialog(final Context context, final Runnable downloadBuilder, String content) {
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
                    downloadBuilder.run();
                }
            }

            @Override
            public void onClickCancel() {
            }
        });
    }


    public void startUpdate(final Context context, String url, final OnDownloadListener listener) {
        // The APK is saved under its URL's file name in the edit temp folder, replacing an earlier one.
        final TaskInfo taskInfo = new TaskInfo(url.substring(url.lastIndexOf('/') + 1), FilePathManager.getEditTempDir(), url);
        final Handler handler = new Handler(Looper.getMainLooper());
        final DownloadRunnable download = new DownloadRunnable(taskInfo, new DownloadRunnable.ErrorListener() {
            @Override
            public void onError() {
                isDownloading = false;
                handler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onDownloadFail();
                }
            }
        });
        // Starts the download thread and reports its progress on the main thread every 200 ms
        // until the whole file is in.
        final Runnable downloadBuilder = new Runnable() {
            @Override
            public void run() {
                new Thread(download).start();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        long contentLen = taskInfo.getContentLen();
                        if (contentLen > 0) {
                            isDownloading = true;
                            if (listener != null) {
                                listener.onDownloading((int) (taskInfo.getCompletedLen() * 100 / contentLen));
                            }
                            if (taskInfo.getCompletedLen() >= contentLen) {
                                isDownloading = false;
                                if (listener != null) {
                                    listener.onDownloadSuccess(new File(taskInfo.getPath() + taskInfo.getName()));
                                }
                                return;
                            }
                        }
                        handler.postDelayed(this, 200);
                    }
                });
            }
        };

        NetWorkUtil.NetType network = NetWorkUtil.getAPNType(context);
        // On Wi-Fi the builder proceeds without a prompt. With no network only a notice is shown.
        // Any other network type asks for confirmation because mobile data will be used.
        switch (network) {
            case WIFI:
                downloadBuilder.run();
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
