/*
 * Shows matting backgrounds and downloads a remote background when a row without a local file is
 * tapped. convert binds each row and installs a click handler that either starts a download or
 * reports the position through OnItemClickListener. A download runs on its own thread while a
 * Handler message with what 1001 polls TaskInfo every 200 ms. updateProgress writes the percentage
 * into the active row's progress views, which the adapter holds in fields and moves between
 * recycled holders. At 100% the saved file path goes into the SourceInfo, the listener fires and
 * the row is rebound to its local image.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.network.download.DownloadRunnable;
import com.briretra.baseproject.network.download.TaskInfo;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import java.util.List;

public final class MtBgAdapter extends BaseQuickAdapter<SourceInfo, BaseViewHolder> {
    /**
     * Progress views of the row whose download is running, or null; convert and the click handler
     * re-point them as holders are recycled, so updateProgress does not write into a row now
     * showing another item.
     */
    private TextView progressText;
    private ProgressBar progressBar;
    private DownloadRunnable downloadRunnable;

    private OnItemClickListener listener;
    private Handler handler;

    /**
     * Position recorded at the tap that started the download, used for the listener call and the
     * item refreshes after it ends.
     */
    private int adapterPosition;

    /**
     * Item being downloaded; convert compares it by reference, and it receives the local path when
     * the download completes.
     */
    private SourceInfo currentBean;
    private TaskInfo taskInfo;

    public MtBgAdapter(List mData) {
        super(R.layout.item_matting_bg, mData);
        // Handler(Callback) binds to the looper of the thread that builds the adapter, so polling
        // and view updates run on that thread.
        handler = new Handler(message -> {
            // 1001: poll the download progress
            if (message.what == 1001) {
                updateProgress();
            }
            return false;
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceInfo item) {
        if (helper == null || item == null) return;
        final ImageView rootLayout = (ImageView) helper.getView(R.id.item_bg_view);
        final View strokeLayout = helper.getView(R.id.item_bg_stroke);
        final View rightLayout = helper.getView(R.id.item_bg_right);
        final View leftLayout = helper.getView(R.id.item_left_view);
        final ProgressBar progressBar = (ProgressBar) helper.getView(R.id.item_download_progress);
        final TextView progressText = (TextView) helper.getView(R.id.item_progress_tv);
        // Edge spacers: the right one shows only on the last row and the left one only on the
        // first, so a one-item list shows both.
        if (helper.getAdapterPosition() == (mData.size() - 1)) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
        if (helper.getAdapterPosition() == 0) {
            leftLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.GONE);
        }

        if (item.isClick()) {
            strokeLayout.setVisibility(View.VISIBLE);
        } else {
            strokeLayout.setVisibility(View.GONE);
        }

        // Image source falls back in order: downloaded local file, then remote icon URL, then
        // bundled resource id; these checks call length() directly, so the strings must be
        // non-null here.
        if (item.getLocalPath().length() == 0) {
            if (item.getIcon().length() == 0) {
                MyImageLoader.loadImageNormal(item.getResId(), rootLayout);
            } else {
                MyImageLoader.loadImageNormal(item.getIcon(), rootLayout);
            }
        } else {
            MyImageLoader.loadImageNormal(item.getLocalPath(), rootLayout);
        }
        // Only the row of the running download shows progress; a recycled holder drops the old row's views.
        if (item == currentBean && handler.hasMessages(1001)) {
            this.progressBar = progressBar;
            this.progressText = progressText;
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        } else {
            if (this.progressBar == progressBar) {
                this.progressBar = null;
                this.progressText = null;
            }
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }

        // A tap on an item with no local file but an icon URL starts its download; any other item,
        // bundled or already downloaded, is reported as selected.
        rootLayout.setOnClickListener(v -> {
            if ((item.getLocalPath() == null || item.getLocalPath().length() == 0) && item.getIcon().length() > 0) {
                // The earlier download row's views are reset and hidden before this row's views
                // take their place.
                if (this.progressBar != null && this.progressText != null) {
                    this.progressBar.setProgress(0);
                    this.progressText.setText("0%");
                    this.progressBar.setVisibility(View.GONE);
                    this.progressText.setVisibility(View.GONE);
                }
                this.progressBar = progressBar;
                this.progressText = progressText;
                adapterPosition = helper.getAdapterPosition();
                startDownload(item);
            } else {
                if (listener != null)
                    listener.onPositionSelected(helper.getAdapterPosition());
            }
        });
    }

    /**
     * 设置item的点击监听器
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The path is the save directory plus file name that startDownload chose; the rebind then
     * finds a local path and no pending poll, so it loads the file and hides the progress views.
     */
    private void onDownloadComplete() {
        currentBean.setLocalPath(taskInfo.getPath() + taskInfo.getName());
        if (listener != null) listener.onPositionSelected(adapterPosition);
        notifyItemChanged(adapterPosition);
    }

    private void updateProgress() {
        // The next poll is queued before progress is read, so polling repeats every 200 ms until
        // the 100% branch clears the queue.
        handler.sendEmptyMessageDelayed(1001, 200L);
        double curLen = taskInfo.getCompletedLen();
        double totalLen = taskInfo.getContentLen();
        LogUtil.e("下载进度：" + "curLen=" + curLen + ",totalLen=" + totalLen);
        // Example: 3000 of 10000 bytes gives 30. With a total of 0, 0/0 is NaN and casts to 0,
        // while a positive count over 0 is infinite and casts to Integer.MAX_VALUE, which takes
        // the completion branch.
        int percent = (int) (curLen / totalLen * 100);
        // Percentages of 10 or less leave the bar and label showing what they already had.
        if (percent > 10) {
            if (progressBar != null) {
                progressBar.setProgress(percent);
            }
            if (progressText != null) {
                progressText.setText(percent + "%");
            }
        }
        if (percent >= 100) {
            handler.removeCallbacksAndMessages(null);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (progressText != null) progressText.setVisibility(View.GONE);
            onDownloadComplete();
        }
    }

    private void startDownload(SourceInfo item) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if (progressText != null) progressText.setVisibility(View.VISIBLE);

        // Cancels polling and stops any earlier download before currentBean and taskInfo are
        // replaced, so the fields track one download at a time.
        stopDownload();
        currentBean = item;
        // The local name is the name derived from the icon URL plus .png.
        String fileName = FilePathManager.getFileNameFromPath(item.getIcon()) + ".png";
        String savePath = FilePathManager.getMattingBgDir();
        taskInfo = new TaskInfo(fileName, savePath, item.getIcon());
        // A failed download stops the polling, and the rebind hides the row's progress.
        downloadRunnable = new DownloadRunnable(taskInfo, () -> {
            stopDownload();
            notifyItemChanged(adapterPosition);
        });

        // The pending 1001 message posted next is what convert reads as a download in progress.
        new Thread(downloadRunnable).start();
        handler.sendEmptyMessageDelayed(1001, 200L);
    }

    /**
     * 停止下载任务
     */
    public void stopDownload() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (downloadRunnable == null) return;
        downloadRunnable.stop();
    }

    public interface OnItemClickListener {
        void onPositionSelected(int pos);
    }
}
