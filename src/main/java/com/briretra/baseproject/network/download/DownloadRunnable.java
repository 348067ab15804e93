package com.briretra.baseproject.network.download;

import android.os.Handler;
import android.os.Looper;

import com.briretra.baseproject.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the task's URL into path + name over HttpURLConnection, replacing any file there.
 * While the server's length is known the task's lengths follow every chunk; without one both are
 * set only when the file is complete, so a poller never sees 100% early. A failed or stopped
 * download deletes its partial file.
 */
public class DownloadRunnable implements Runnable {

    public interface ErrorListener {
        /** Called on the main thread when the download fails (not when it is stopped). */
        void onError();
    }

    private static final int CONNECT_TIMEOUT = 15_000;
    private static final int READ_TIMEOUT = 30_000;

    private final TaskInfo mTaskInfo;
    private final ErrorListener mErrorListener;
    private volatile boolean mStopped;
    private volatile HttpURLConnection mConnection;

    public DownloadRunnable(TaskInfo taskInfo) {
        this(taskInfo, null);
    }

    public DownloadRunnable(TaskInfo taskInfo, ErrorListener errorListener) {
        this.mTaskInfo = taskInfo;
        this.mErrorListener = errorListener;
    }

    @Override
    public void run() {
        if (mStopped) {
            return;
        }
        mTaskInfo.setCompletedLen(0);
        mTaskInfo.setContentLen(0);
        File file = new File(mTaskInfo.getPath() + mTaskInfo.getName());
        try {
            download(file);
        } catch (Exception e) {
            file.delete();
            if (mStopped) {
                return;
            }
            LogUtil.e("下载失败：" + mTaskInfo.getUrl() + " " + e);
            if (mErrorListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStopped) mErrorListener.onError();
                    }
                });
            }
        } finally {
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
            mConnection = null;
        }
    }

    /** Ends the download soon; the partial file is deleted and no error is reported. */
    public void stop() {
        mStopped = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void download(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(mTaskInfo.getUrl()).openConnection();
        mConnection = connection;
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code);
        }
        long total = connection.getContentLength();
        if (total > 0) {
            mTaskInfo.setContentLen(total);
        }
        long written = 0;
        // FileOutputStream writes straight through, so the bytes counted are already in the file.
        try (InputStream in = connection.getInputStream();
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (mStopped) {
                    throw new IOException("stopped");
                }
                out.write(buffer, 0, len);
                written += len;
                if (total > 0) {
                    mTaskInfo.setCompletedLen(written);
                }
            }
        }
        if (mStopped) {
            throw new IOException("stopped");
        }
        if (total > 0 && written != total) {
            throw new IOException("incomplete: " + written + " of " + total);
        }
        if (written == 0) {
            throw new IOException("empty response");
        }
        if (total <= 0) {
            mTaskInfo.setContentLen(written);
            mTaskInfo.setCompletedLen(written);
        }
    }
}
