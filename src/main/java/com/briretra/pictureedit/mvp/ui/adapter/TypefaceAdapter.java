/*
 * Shows typeface SourceInfo items as fixed-size cards and downloads a typeface archive when a card
 * without a loaded typeface is tapped. A tap starts a DownloadRunnable thread and a Handler that
 * polls the TaskInfo every 200 ms with message 1001, updating the tapped cell's progress views. At
 * 100 percent polling stops and unzipAndApply extracts the archive into the typeface directory
 * under the item's name, records the local path, registers the typeface and saves the whole list
 * as history before notifying the listener. One download is tracked at a time through shared
 * fields for the current item, task, position and the progress views it writes to.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.network.download.DownloadRunnable;
import com.briretra.baseproject.network.download.TaskInfo;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.utils.SourceLocalUtil;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class TypefaceAdapter extends BaseQuickAdapter<SourceInfo,BaseViewHolder> {

    /**
     * Cell size in pixels, applied to every card as FrameLayout.LayoutParams.
     */
    private int itemWidth,itemHeight;

    public TypefaceAdapter(List mDatas, int width, int height) {
        super(R.layout.item_cover_typeface,mDatas);
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceInfo item) {
        if(helper == null || item == null )return;
        ImageView mSourceView = (ImageView) helper.getView(R.id.item_source_view);
        View strokeView = helper.getView(R.id.item_effect_stroke);
        CardView mRootLayout = (CardView) helper.getView(R.id.item_root_layout);
        ProgressBar downloadProgress = (ProgressBar) helper.getView(R.id.item_download_progress);
        TextView progressTv = (TextView) helper.getView(R.id.item_progress_tv);
        ImageView mLocalView = (ImageView) helper.getView(R.id.item_local_tag);
        mRootLayout.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,itemHeight));

        // A bundled resource is preferred over the icon URL for the preview image.
        if(item.getResId() != 0){
            MyImageLoader.loadImageNormal(item.getResId(), mSourceView);
        }else{
            MyImageLoader.loadImageNormal(item.getIcon(), mSourceView);
        }
        // The local tag marks items whose Typeface object is already present, which are also the
        // items a tap selects without downloading.
        if(item.getTypeface() == null){
            mLocalView.setVisibility(View.GONE);
        }else{
            mLocalView.setVisibility(View.VISIBLE);
        }
        if(item.isClick()){
            strokeView.setVisibility(View.VISIBLE);
        }else{
            strokeView.setVisibility(View.GONE);
        }
        // Only the cell of the running download shows progress; a recycled holder drops the old cell's views.
        if(item == currentBean && handler.hasMessages(1001)){
            progressBar = downloadProgress;
            progressText = progressTv;
            downloadProgress.setVisibility(View.VISIBLE);
            progressTv.setVisibility(View.VISIBLE);
        }else{
            // Only views held by this holder are dropped, leaving the running download's views
            // attached if they belong to another cell.
            if(progressBar == downloadProgress){
                progressBar = null;
                progressText = null;
            }
            downloadProgress.setVisibility(View.GONE);
            progressTv.setVisibility(View.GONE);
        }
        mRootLayout.setOnClickListener((v)->{
            // A download starts only when no typeface is loaded and the caption, used as the
            // download URL, is non-empty.
            if(item.getTypeface() == null && item.getCaption().length() > 0 ){
                // The previous download's views are reset to 0% and hidden before the new cell's
                // views are taken.
                if(progressBar != null && progressText != null){
                    progressBar.setProgress(0);
                    progressText.setText("0%");
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                }
                progressBar = downloadProgress;
                progressText = progressTv;
                // Only a download records its position, so a tap on a loaded cell meanwhile does not move it.
                currentPosition = helper.getAdapterPosition();
                startDownload(item);
            }else{
                if(listener != null){
                    listener.onItemSelected(helper.getAdapterPosition());
                }
            }

        });

    }
    /**
     * Position of the cell being downloaded, used by the failure callback and by unzipAndApply.
     */
    private int currentPosition;
    /**
     * Item being downloaded; convert compares against it by identity to find its cell.
     */
    private SourceInfo currentBean;

    private DownloadRunnable downloadRunnable;
    private TaskInfo taskInfo;
    // 更新进度value
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Returning false lets the Handler's own handleMessage run as well; polling and completion run
     * on this Handler's Looper thread.
     */
    private Handler handler = new Handler((msg)->{
        if(msg.what == 1001){
            updateProgress();
        }
        return false;
    });
    /**
     * stopDownload runs before currentBean is replaced, so polls and the transfer of the previous
     * item cannot continue into the new one.
     */
    private void startDownload(final SourceInfo typeface){
        if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if(progressText != null) progressText.setVisibility(View.VISIBLE);
        stopDownload();
        currentBean = typeface;
        // The archive is named from the item's name plus ".zip" and saved in the typeface
        // directory, the same directory it is later extracted into.
        String fileName = FilePathManager.getFileNameFromPath(typeface.getName())+".zip";
        taskInfo = new TaskInfo(fileName, FilePathManager.getTypefaceDir(),typeface.getCaption());
        // A failed download stops the polling, and the rebind hides the row's progress.
        downloadRunnable = new DownloadRunnable(taskInfo, () -> {
            stopDownload();
            notifyItemChanged(currentPosition);
        });
        Thread thread = new Thread(downloadRunnable);
        thread.start();
        handler.sendEmptyMessageDelayed(1001,200);
    }
    /**
     * 下载完成
     */
    private void unzipAndApply(){
        try {
            // The archive path is the task's directory and file name concatenated with no
            // separator added.
            String savePath = (taskInfo != null ? taskInfo.getPath() : null)+(taskInfo != null ? taskInfo.getName() : null);
            String saveDir = FilePathManager.getTypefaceDir();
            File file = new File(savePath);
            // The returned name is the extracted entry's name; the archive itself is deleted right
            // after extraction.
            String name = FileUtil.upZipFile(file,saveDir);
            LogUtil.e("解压完成："+saveDir);
            FileUtil.deleteFile(file);
            // If the archive unpacks under a different name, its contents are copied to a folder
            // named after the item and the extracted copy is deleted, so the local path always
            // ends in the item's own name; for example name "fontA" extracted as "tmp" ends up in
            // "fontA".
            if(!Objects.equals(name, currentBean.getName())){
                File targetFile = new File(saveDir+name);
                FilePathManager.copyFolder(saveDir+name,saveDir+currentBean.getName());
                FileUtil.deleteFile(targetFile);
            }
            currentBean.setLocalPath(saveDir+currentBean.getName());
            SourceLocalUtil.getInstance().putLocalTypefaceInfo2Bean(currentBean);
            // The whole adapter list, including the item just updated, is stored as history.
            AppSettings.getInstance().setHistoryList(getData());
            if(listener != null){
                listener.onItemSelected(currentPosition);
            }
            notifyItemChanged(currentPosition );
        } catch (Throwable thrown) {
            // Any failure, checked or not, is logged here and does not leave the Handler callback.
            // Neither the selection callback nor the item refresh then runs.
            LogUtil.e("解压失败："+thrown);
        }
    }
    private void updateProgress(){
        // The next poll is queued first; the completion branch then removes it with
        // removeCallbacksAndMessages.
        handler.sendEmptyMessageDelayed(1001,200);
        double curLen = taskInfo.getCompletedLen();
        double totalLen = taskInfo.getContentLen();
        LogUtil.e("下载进度：curLen="+curLen+",totalLen="+totalLen);
        // Percentage truncated toward zero, for example 300 of 1000 bytes gives 30; values of 1 or
        // less are not shown.
        int progress = (int) ((curLen/totalLen)*100);
        if(progress > 1){
            if(progressBar != null) progressBar.setProgress(progress);
            if(progressText != null) progressText.setText(progress+"%");
        }
        // Completion is detected only here, so unzipping runs on the Handler's thread after the
        // progress views are hidden.
        if(progress>=100){
            handler.removeCallbacksAndMessages(null);
            if(progressBar != null) progressBar.setVisibility(View.GONE);
            if(progressText != null )progressText.setVisibility(View.GONE);
            unzipAndApply();
        }
    }

    /**
     * Public so the owner can cancel both polling and the transfer.
     */
    public void stopDownload(){
        if(handler != null ) handler.removeCallbacksAndMessages(null);
        if(downloadRunnable != null)downloadRunnable.stop();
    }
    public void setListener(@NotNull OnItemSelectListener listener){
        this.listener = listener;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private OnItemSelectListener listener;
    /**
     * Receives the adapter position of a tapped loaded item, or of the item whose typeface was
     * just unpacked.
     */
    public interface OnItemSelectListener{
        void onItemSelected(int position );
    }
}
