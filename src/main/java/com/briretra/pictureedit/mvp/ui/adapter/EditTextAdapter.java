/*
 * Binds each SourceInfo font to a fixed-size cell with its icon and a stroke marking the clicked
 * item, and on a tap either reports the item or fetches it first. A font with no typeface and a
 * non-empty caption is downloaded as a zip on a background thread and unpacked into the typeface
 * folder. If the unpacked folder's name differs from the item's name, it is moved to a folder of
 * that name, and the local path is set. The main-thread handler then rebinds the cell and reports
 * the tap if the item now has a typeface. cancelDownload lets the owner stop the one tracked
 * download.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.network.download.DownloadRunnable;
import com.briretra.baseproject.network.download.TaskInfo;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.utils.SourceLocalUtil;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Font list of the text panels. A font with no typeface yet and a zip URL (caption) is downloaded,
 * unpacked to the typeface folder as "<name>/" and loaded on its first tap, then reported; any
 * other font is reported at once. compact: the smaller cells of the style panel.
 */
public class EditTextAdapter extends BaseQuickAdapter<SourceInfo, BaseViewHolder> {
    private final boolean compact;
    private OnTypefaceClickListener listener;
    private DownloadRunnable downloadRunnable;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EditTextAdapter(List data, boolean compact) {
        super(R.layout.item_edit_typeface, data);
        this.compact = compact;
    }

    public void setListener(OnTypefaceClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SourceInfo item) {
        View root = holder.getView(R.id.item_root_layout);
        ImageView sourceView = holder.getView(R.id.item_source_view);
        View strokeView = holder.getView(R.id.item_effect_stroke);
        ProgressBar progressBar = holder.getView(R.id.item_download_progress);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Sizes are in dp, 64×36 when compact and 80×44 otherwise, turned into pixels for the
        // screen density.
        params.width = DisplayUtil.dip2px(mContext, compact ? 64 : 80);
        params.height = DisplayUtil.dip2px(mContext, compact ? 36 : 44);
        root.setLayoutParams(params);
        progressBar.setVisibility(View.GONE);
        // A bundled drawable id, when non-zero, is used instead of the icon address.
        if (item.getResId() != 0) {
            MyImageLoader.loadImageNormal(item.getResId(), sourceView);
        } else {
            MyImageLoader.loadImageNormal(item.getIcon(), sourceView);
        }
        strokeView.setVisibility(item.isClick() ? View.VISIBLE : View.GONE);
        root.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // The caption is used as the zip URL. It must not be null here, since length() is
            // called on it.
            if (item.getTypeface() == null && item.getCaption().length() > 0) {
                progressBar.setVisibility(View.VISIBLE);
                download(item, position);
            } else if (listener != null) {
                listener.onTypefaceClick(position);
            }
        });
    }

    private void download(SourceInfo item, int position) {
        // Stops any earlier font download before this one replaces it in downloadRunnable.
        cancelDownload();
        String dir = FilePathManager.getTypefaceDir();
        // The zip takes its name from getFileNameFromPath applied to the item's name, plus ".zip".
        String zipName = FilePathManager.getFileNameFromPath(item.getName()) + ".zip";
        TaskInfo taskInfo = new TaskInfo(zipName, dir, item.getCaption());
        DownloadRunnable runnable = new DownloadRunnable(taskInfo, () -> notifyItemChanged(position));
        downloadRunnable = runnable;
        new Thread(() -> {
            runnable.run();
            File zip = new File(dir + zipName);
            // A missing zip or zero completed bytes ends the thread here, and nothing is posted
            // from it.
            if (!zip.exists() || taskInfo.getCompletedLen() <= 0) return;
            try {
                // The returned name is used as the folder the zip unpacked into; the zip itself is
                // removed once unpacked.
                String name = FileUtil.upZipFile(zip, dir);
                FileUtil.deleteFile(zip);
                // When that folder is not named after the item, it is copied to dir plus the item
                // name and the first copy is deleted, so the font ends up where the local path
                // below points.
                if (!Objects.equals(name, item.getName())) {
                    FilePathManager.copyFolder(dir + name, dir + item.getName());
                    FileUtil.deleteFile(new File(dir + name));
                }
                item.setLocalPath(dir + item.getName());
                SourceLocalUtil.getInstance().putLocalTypefaceInfo2Bean(item);
            } catch (Exception e) {
                LogUtil.e("字体解压失败：" + e);
            }
            // Runs after success or after a caught failure. The cell is rebound either way, and
            // the listener hears of the tap only if the item has a typeface by then.
            handler.post(() -> {
                notifyItemChanged(position);
                if (item.getTypeface() != null && listener != null) listener.onTypefaceClick(position);
            });
        }).start();
    }

    /** Stops a running font download. */
    public void cancelDownload() {
        if (downloadRunnable != null) downloadRunnable.stop();
    }

    public interface OnTypefaceClickListener {
        void onTypefaceClick(int position);
    }
}
