/*
 * Binds each StickerBean to an image cell and decides on a tap whether to report it or fetch it
 * first. A server sticker with no local path is downloaded on a background thread through
 * DownloadRunnable. When the file is complete, the main-thread handler stores the local path on
 * the bean, rebinds the cell and reports the tap. Only one download is tracked at a time, and
 * starting a new one stops the previous one.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.source.StickerBean;
import com.briretra.baseproject.network.download.DownloadRunnable;
import com.briretra.baseproject.network.download.TaskInfo;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.pictureedit.R;

import java.io.File;
import java.util.List;

/**
 * Stickers of one category. Id "-1" is an asset path; any other sticker is a server image that is
 * downloaded on its first tap to the sticker folder as "<groupId>_<id>.png" (the name MediaModel
 * matches later), and reported once its local path is set.
 */
public class EditStickersAdapter extends BaseQuickAdapter<StickerBean, BaseViewHolder> {
    /**
     * Part of the downloaded file name, so it must match the shown category before a tap starts a
     * download.
     */
    private String groupId;
    private OnStickerClickListener listener;
    private DownloadRunnable downloadRunnable;
    /**
     * Carries the download result back to the main thread, where the bean and the list are
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EditStickersAdapter(List data, String groupId) {
        super(R.layout.item_edit_stickers, data);
        this.groupId = groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerBean item) {
        ImageView stickerView = holder.getView(R.id.item_sticker_view);
        ProgressBar progressBar = holder.getView(R.id.item_download_progress);
        // Hidden on every bind, so rebinding the cell after a download removes the bar that the
        // tap showed.
        progressBar.setVisibility(View.GONE);
        // Asset stickers load through the asset URI. Server stickers load from their URL until a
        // local path is set, then from the file.
        if (item.getId().equals("-1")) {
            MyImageLoader.loadImageNormal("file:///android_asset/" + item.getLocalPath(), stickerView);
        } else if (TextUtil.isEmpty(item.getLocalPath())) {
            MyImageLoader.loadImageNormal(item.getUrl(), stickerView);
        } else {
            MyImageLoader.loadImageNormal(item.getLocalPath(), stickerView);
        }
        stickerView.setOnClickListener(v -> {
            // Read at tap time, not at bind time, so a moved item reports its current place.
            int position = holder.getAdapterPosition();
            if (!item.getId().equals("-1") && TextUtil.isEmpty(item.getLocalPath())) {
                progressBar.setVisibility(View.VISIBLE);
                download(item, position);
            } else if (listener != null) {
                listener.onStickerClick(position);
            }
        });
    }

    private void download(StickerBean item, int position) {
        // Only the latest download is kept; the one started before is stopped.
        if (downloadRunnable != null) downloadRunnable.stop();
        String dir = FilePathManager.getStickerDir();
        String name = groupId + "_" + item.getId() + ".png";
        TaskInfo taskInfo = new TaskInfo(name, dir, item.getUrl());
        // The callback given to DownloadRunnable rebinds the cell at the tapped position.
        DownloadRunnable runnable = new DownloadRunnable(taskInfo, () -> notifyItemChanged(position));
        downloadRunnable = runnable;
        new Thread(() -> {
            runnable.run();
            File file = new File(dir + name);
            // The download counts only when the file exists and the completed length equals a
            // content length above zero. For example, 5120 of 5120 bytes passes, while 4096 of
            // 5120 or 0 of 0 do not. In those cases nothing is posted, the bean keeps no local
            // path, and the next tap downloads again.
            if (file.exists() && taskInfo.getContentLen() > 0 && taskInfo.getCompletedLen() == taskInfo.getContentLen()) {
                handler.post(() -> {
                    // Setting the local path changes both the tap branch and the image source for
                    // later binds.
                    item.setLocalPath(file.getPath());
                    notifyItemChanged(position);
                    if (listener != null) listener.onStickerClick(position);
                });
            }
        }).start();
    }

    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }
}
