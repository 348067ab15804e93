/*
 * Lists puzzle materials in fixed-size cards; tapping one with no local copy downloads its zip
 * archive, unpacks it and selects it. convert binds each card and its click handler, and
 * startDownload runs a DownloadRunnable on a new thread and posts a 1001 message that makes
 * updateProgress poll TaskInfo every 200 ms. At 100% unzipAndFinish extracts into a sourceId
 * folder under the poster or joint directory, records show.png as the local path, posts a reload
 * event and reports the position. The active card's progress views live in fields that convert
 * moves with the card across recycled holders.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.network.download.DownloadRunnable;
import com.briretra.baseproject.network.download.TaskInfo;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 拼一拼素材
 */
public final class PuzzleSourceAdapter extends BaseQuickAdapter<SourceInfo, BaseViewHolder> {
    private OnItemClickListener listener;

    private int adapterPosition;

    /**
     * Item being downloaded; convert matches it by reference, and it receives its show.png path
     * after unpacking.
     */
    private SourceInfo currentBean;
    private TaskInfo taskInfo;
    private TextView progressText;
    private ProgressBar progressBar;
    private DownloadRunnable downloadRunnable;
    private Handler handler;

    private final int itemWidth;
    private final int itemHeight;
    /**
     * 0 selects the poster directories and any other value the joint directories, for both the zip
     * and the extracted files.
     */
    private final int puzzleType;
    /**
     * Names the subfolder that this adapter's archives are extracted into.
     */
    private final int sourceId;

    public PuzzleSourceAdapter(List mDatas, final int itemWidth, final int itemHeight, final int puzzleType, final int sourceId) {
        super(R.layout.item_list_source_puzzle, mDatas);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.puzzleType = puzzleType;
        this.sourceId = sourceId;

        // Bound to the looper of the thread that builds the adapter; polling and unpacking run on
        // that thread.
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
        final CardView rootLayout = (CardView) helper.getView(R.id.item_root_layout);
        final ImageView imageView = (ImageView) helper.getView(R.id.item_source_view);
        final ProgressBar progressBar = (ProgressBar) helper.getView(R.id.item_download_progress);
        final TextView progressText = (TextView) helper.getView(R.id.item_progress_tv);
        final ImageView local = (ImageView) helper.getView(R.id.item_local_tag);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        // A card with a local copy loads it and shows the local tag; otherwise it loads the remote
        // icon.
        if (item.getLocalPath() == null || item.getLocalPath().length() == 0) {
            MyImageLoader.loadImageNormal(item.getIcon(), imageView);
            local.setVisibility(View.GONE);
        } else {
            MyImageLoader.loadImageNormal(item.getLocalPath(), imageView);
            local.setVisibility(View.VISIBLE);
        }
        // Only the active download's card keeps its progress views visible. Every other card is
        // reset to 0% and hidden, and if it holds the views the fields point to, the fields are
        // cleared so polling stops writing into it.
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
            progressBar.setProgress(0);
            progressText.setText("0%");
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
        rootLayout.setOnClickListener(v -> {
            final int position = helper.getAdapterPosition();
            // The jigsaw URL, not the icon, decides the download: no local path plus a non-empty
            // jigsaw URL starts one, and anything else is reported as a selection.
            if ((item.getLocalPath() == null || item.getLocalPath().length() == 0) && item.getJigsaw_url().length() > 0) {
                // The earlier download card's views are reset and hidden before this card's views
                // take over.
                if (this.progressBar != null && this.progressText != null) {
                    this.progressBar.setProgress(0);
                    this.progressText.setText("0%");
                    this.progressBar.setVisibility(View.GONE);
                    this.progressText.setVisibility(View.GONE);
                }
                this.progressBar = progressBar;
                this.progressText = progressText;
                adapterPosition = position;
                startDownload(item);
            } else {
                if (listener != null)
                    listener.onPositionSelected(position);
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
     * Runs on the handler's thread once polling reaches 100%. It unzips the archive and deletes
     * it, then records the show.png path, has the list reloaded and notifies the listener after.
     */
    private void unzipAndFinish() {
        try {
            // 解压文件
            final String filePath = taskInfo.getPath() + taskInfo.getName();
            String path;
            // Example: sourceId 12 with puzzleType 0 extracts into the 12 subfolder of the poster
            // directory.
            if (puzzleType == 0) {
                path = FilePathManager.getPuzzlePosterDir() + sourceId + File.separator;
            } else {
                path = FilePathManager.getPuzzleJointDir() + sourceId + File.separator;
            }
            File file = new File(filePath);
            // upZipFile returns a base name, used below as the folder the archive unpacked into;
            // the zip is deleted right after.
            String baseName = FileUtil.upZipFile(file, path);
            LogUtil.e("解压完成：" + path);
            FileUtil.deleteFile(file);// 删除zip文件
            // When the names differ, the folder is copied to the item's name and the original
            // removed, so show.png is looked up under path plus item name.
            if (!Objects.equals(baseName, currentBean.getName())) {
                // 压缩包的命名与资源名称不同
                File file1 = new File(path + baseName);
                FilePathManager.copyFolder(path + baseName, path + currentBean.getName());
                FileUtil.deleteFile(file1);
            }
            currentBean.setLocalPath(path + currentBean.getName() + File.separator + "show.png");
            EventMessage eventMessage = new EventMessage(19);
            eventMessage.setPuzzleType(puzzleType);
            EventBus.getDefault().post(eventMessage);
            // The reload above runs as an AsyncTask. The selection queues behind it on AsyncTask's
            // serial executor, so it reaches the main thread after the reloaded list has the name.
            AsyncTask.execute(() -> new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onPositionSelected(adapterPosition);
            }));
            // This refresh runs at once while the listener call is deferred, so the card rebinds
            // to its show.png before the selection arrives.
            notifyItemChanged(adapterPosition);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is logged here and does not leave the Handler callback.
            // Neither the selection callback nor the item refresh then runs.
            LogUtil.e("解压失败：" + thrown);
        }
    }


    private void updateProgress() {
        // The next poll is queued before progress is read; the 100% branch clears it again.
        handler.sendEmptyMessageDelayed(1001, 200L);
        double curLen = taskInfo.getCompletedLen();
        double totalLen = taskInfo.getContentLen();
        LogUtil.e("下载进度：" + "curLen=" + curLen + ",totalLen=" + totalLen);
        int percent = (int) (curLen / totalLen * 100);
        // Percentages of 0 and 1 leave the views at the 0% that convert and the click handler set.
        // Example: 150 of 10000 bytes gives 1 and is not drawn, while 200 gives 2 and shows 2%.
        if (percent > 1) {
            if (progressBar != null) {
                progressBar.setProgress(percent);
            }
            if (progressText != null) {
                progressText.setText(percent + "%");
            }
        }
        // The queued poll is removed and the views hidden before unpacking, so a slow unzip does
        // not trigger more polls.
        if (percent >= 100) {
            handler.removeCallbacksAndMessages(null);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (progressText != null) progressText.setVisibility(View.GONE);
            unzipAndFinish();
        }
    }

    private void startDownload(SourceInfo item) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if (progressText != null) progressText.setVisibility(View.VISIBLE);
        stopDownload();
        currentBean = item;
        // The zip is named after the item name, not the URL, and lands directly in the type's
        // directory, beside the sourceId folders.
        String fileName = FilePathManager.getFileNameFromPath(item.getName()) + ".zip";
        String savePath;
        if (puzzleType == 0) {
            savePath = FilePathManager.getPuzzlePosterDir();
        } else {
            savePath = FilePathManager.getPuzzleJointDir();
        }
        taskInfo = new TaskInfo(fileName, savePath, item.getJigsaw_url());
        // A failed download stops the polling, and the rebind hides the row's progress.
        downloadRunnable = new DownloadRunnable(taskInfo, () -> {
            stopDownload();
            notifyItemChanged(adapterPosition);
        });

        new Thread(downloadRunnable).start();
        // This pending 1001 message is what convert reads as a download in progress.
        handler.sendEmptyMessageDelayed(1001, 200L);
    }

    /**
     * 停止下载任务
     */
    public void stopDownload() {
        // Clears every pending message, then stops the current runnable if one exists; with no
        // download started, it only clears messages.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (downloadRunnable == null) return;
        downloadRunnable.stop();
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnItemClickListener {
        void onPositionSelected(int pos);
    }
}
