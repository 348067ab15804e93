// Stand-in for AllenVersionChecker's DownloadBuilder (JitPack only): executeMission downloads the URL
// into the download folder on its own thread and reports progress, the file or the failure on the main
// thread, with a progress notification when asked. It opens no dialogs of its own (the app turns them off).
package com.allenliu.versionchecklib.v2.builder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.allenliu.versionchecklib.callback.APKDownloadListener;

public final class DownloadBuilder {
    private static final String CHANNEL = "version_update";
    private static final int NOTIFICATION_ID = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private String folder;
    private boolean forceRedownload;
    private boolean showNotification;
    private APKDownloadListener listener;
    private NotificationBuilder notification;

    public DownloadBuilder(UIData uiData) {
        this.url = uiData.url;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Every download here is direct. */
    public DownloadBuilder setDirectDownload(boolean direct) {
        // The argument is ignored. In AllenVersionChecker, a false value first shows the version
        // dialog and downloads only after the user confirms. Here executeMission always starts the
        // download at once.
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String folder) {
        this.folder = folder;
        return this;
    }

    /** Without it a file already in the folder is reported at once. */
    public DownloadBuilder setForceRedownload(boolean force) {
        this.forceRedownload = force;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notification) {
        this.notification = notification;
        return this;
    }

    /** No dialog here. */
    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        return this;
    }

    /** No dialog here. */
    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        this.showNotification = show;
        return this;
    }

    public void executeMission(Context context) {
        final Context app = context.getApplicationContext();
        final File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        new Thread(() -> {
            try {
                if (forceRedownload || !file.exists()) download(app, file);
                main.post(() -> {
                    notify(app, -1);
                    if (listener != null) listener.onDownloadSuccess(file);
                });
            } catch (Exception e) {
                file.delete();
                main.post(() -> {
                    notify(app, -1);
                    if (listener != null) listener.onDownloadFail();
                });
            }
        }).start();
    }

    private void download(Context app, File file) throws Exception {
        file.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            long total = conn.getContentLength();
            long done = 0;
            int last = -1;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != last) {
                    last = progress;
                    main.post(() -> {
                        notify(app, progress);
                        if (listener != null) listener.onDownloading(progress);
                    });
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The progress notification; a negative progress takes it away. */
    private void notify(Context app, int progress) {
        if (!showNotification || notification == null) return;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (progress < 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, notification.title, NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(app, CHANNEL)
                .setSmallIcon(notification.icon)
                .setTicker(notification.ticker)
                .setContentTitle(notification.title)
                .setContentText(notification.text)
                .setDefaults(notification.ringtone ? NotificationCompat.DEFAULT_SOUND : 0)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, false)
                .build());
    }
}
