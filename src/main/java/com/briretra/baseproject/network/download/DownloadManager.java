/*
 * Runs a download on a background thread and reports its progress on the main thread by polling
 * the shared TaskInfo every 200 ms through a Handler. startDownload first stops any earlier run.
 * It then creates the TaskInfo and DownloadRunnable, starts the thread and schedules the first
 * poll. Each poll schedules the next one, turns the completed and total lengths into a percentage,
 * and at 100 or more clears the queue and reports path plus name. A runnable error stops polling
 * and is forwarded to the listener.
 */
package com.briretra.baseproject.network.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.briretra.baseproject.interfaces.DownloadListener;
import com.briretra.baseproject.utils.LogUtil;

public class DownloadManager {
    private DownloadRunnable mRunnable;
    private DownloadListener mListener;
    private TaskInfo mTaskInfo;
    /**
     * Message type for a progress poll; the handler ignores any other message.
     */
    private static int HANDLER_DOWNLOAD_PROGRESS = 0x03E9;

    private Handler mDownHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == HANDLER_DOWNLOAD_PROGRESS){
                handlerMsg();
            }
            return false;
        }
    });

    private void handlerMsg(){
        // Re-posts before reading progress, so polling repeats every 200 ms until the removal
        // below, or a failure, stops it.
        mDownHandler.sendEmptyMessageDelayed(HANDLER_DOWNLOAD_PROGRESS, 200L);
        // 请求 进度
        double curLen = mTaskInfo.getCompletedLen();
        double totalLen = mTaskInfo.getContentLen();
        LogUtil.e("下载进度：curLen="+curLen+",totalLen="+totalLen );
        // Double division, so 512 of 2048 gives 25. Before any length is known, 0/0 is NaN, which
        // casts to 0.
        int progress = (int) (curLen/totalLen * 100);
        if (mListener != null)
            mListener.onProgress(progress);
        if (progress >= 100){
            // Removes the poll that was already re-posted at the top of this method.
            mDownHandler.removeCallbacksAndMessages(null);
            if (mListener != null)
                mListener.onCompleted(mTaskInfo.getPath() + mTaskInfo.getName());
        }

    }

    public void startDownload(String name, String url, String path,  DownloadListener listener) {
        mListener = listener;
        // Runs before the fields are replaced, so the old runnable is stopped and its pending
        // polls are dropped.
        stopDownload();
        mTaskInfo = new TaskInfo(url,name,path);
        mRunnable = new DownloadRunnable(mTaskInfo, new DownloadRunnable.ErrorListener() {
            @Override
            public void onError() {
                // A failed download never reaches 100%, so polling stops here.
                stopDownload();
                if (mListener != null)mListener.onError();
            }
        });
        new Thread(mRunnable).start();
        mDownHandler.sendEmptyMessageDelayed(HANDLER_DOWNLOAD_PROGRESS, 200L);
    }

    public void stopDownload() {
        if (mDownHandler != null)mDownHandler.removeCallbacksAndMessages(null);
        if (mRunnable != null)mRunnable.stop();
    }

}
