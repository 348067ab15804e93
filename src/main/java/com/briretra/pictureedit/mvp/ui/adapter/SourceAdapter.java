/*
 * Shows SourceInfo items as fixed-size cards and downloads a remote icon when a card without a
 * local file is tapped. A tap starts a background DownloadRunnable and a Handler that polls the
 * TaskInfo every 200 ms with message 1001, updating the progress views of the tapped cell. When
 * the computed percentage reaches 100, polling stops, the item's local path is set to the saved
 * file and the listener is told the position. Only one download is tracked at a time: the current
 * item, its TaskInfo and the progress views it writes to are shared fields, and convert
 * re-attaches or drops those views as holders are recycled.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.os.Handler;
import android.text.TextUtils;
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
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class SourceAdapter extends BaseQuickAdapter<SourceInfo,BaseViewHolder> {

    /**
     * Cell size applied to every card through FrameLayout.LayoutParams, so the values are in
     * pixels.
     */
    private int itemWidth,itemHeight;
    public SourceAdapter(List mDatas,int itemWidth,int itemHeight) {
        super(R.layout.item_list_source,mDatas);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }
    @Override
    protected void convert(BaseViewHolder helper, SourceInfo item) {
        if(helper == null || item == null )return;
        ImageView mSourceView = (ImageView) helper.getView(R.id.item_source_view);
        CardView rootLayout = (CardView) helper.getView(R.id.item_root_layout);
        ProgressBar downloadProgress = (ProgressBar) helper.getView(R.id.item_download_progress);
        ImageView mLocalView = (ImageView) helper.getView(R.id.item_local_tag);
        View strokeView = helper.getView(R.id.item_effect_stroke);
        View sourceLayout = helper.getView(R.id.item_source_layout);
        View emptyLayout = helper.getView(R.id.item_empty_layout);
        TextView progressTv = helper.getView(R.id.item_progress_tv);
        // New params replace any existing ones on each bind, which keeps every card the same size
        // regardless of the layout's defaults.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,itemHeight));
        // An item whose local path is exactly "cover_create" shows the empty placeholder instead
        // of the source image and skips the selection stroke.
        if("cover_create".equals(item.getLocalPath())){
            sourceLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            sourceLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // A bundled resource takes precedence, then a local file (which also shows the local
            // tag), then the icon URL; for example resId 0 with local path "/x.png" loads the file
            // and shows the tag.
            if(item.getResId() != 0){
                MyImageLoader.loadImageNormal(item.getResId(), mSourceView);
                mLocalView.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(item.getLocalPath())){
                MyImageLoader.loadImageNormal(item.getLocalPath(), mSourceView);
                mLocalView.setVisibility(View.VISIBLE);
            }else{
                MyImageLoader.loadImageNormal(item.getIcon(), mSourceView);
                mLocalView.setVisibility(View.GONE);
            }
            if(item.isClick()){
                strokeView.setVisibility(View.VISIBLE);
            }else{
                strokeView.setVisibility(View.GONE);
            }
        }
        // hasMessages(1001) is true only while polling runs, so a finished or failed download no
        // longer claims the cell even if currentBean still points at it.
        if(item == currentBean && handler.hasMessages(1001)){
            progressBar = downloadProgress;
            progressText = progressTv;
            downloadProgress.setVisibility(View.VISIBLE);
            progressTv.setVisibility(View.VISIBLE);
        }else{
            // Only the references held by this holder are cleared, so a rebind of an unrelated
            // cell does not detach the views of the running download.
            if(progressBar == downloadProgress){
                progressBar = null;
                progressText = null;
            }
            downloadProgress.setVisibility(View.GONE);
            progressTv.setVisibility(View.GONE);
        }
        rootLayout.setOnClickListener((v)->{
            currentPosition = helper.getAdapterPosition();
            // A tap downloads only when there is no local file and the icon URL is non-empty;
            // otherwise it just reports the selection.
            if(TextUtils.isEmpty(item.getLocalPath()) && item.getIcon().length() > 0 ){
                // The views of a previous download are reset to 0% and hidden before the new
                // cell's views take over.
                if(progressBar != null && progressText != null){
                    progressBar.setProgress(0);
                    progressText.setText("0%");
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                }
                progressBar = downloadProgress;
                progressText = progressTv;
                // downloadPosition is set only when a download starts, while currentPosition
                // changes on every tap, so selecting another cell meanwhile does not redirect the
                // completion callback.
                downloadPosition = currentPosition;
                startDownload(item);
            }else{
                if(listener != null){
                    listener.onItemSelected(currentPosition );
                }
            }

        });
    }
    /**
     * Position of the last tapped cell.
     */
    private int currentPosition;
    /**
     * Position refreshed and reported when the running download completes or fails.
     */
    private int downloadPosition;
    /**
     * Item being downloaded; compared by identity in convert to find its cell again.
     */
    private SourceInfo currentBean;

    /**
     * The runnable and its task describe the single active download; startDownload replaces both.
     */
    private DownloadRunnable downloadRunnable;
    private TaskInfo taskInfo;
    // 更新进度value
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * The callback returns false, so the Handler's own handleMessage still runs after it; this
     * Handler uses the Looper of the thread that created the adapter, and the progress views are
     * updated from that thread.
     */
    private Handler handler = new Handler((msg)->{
        if(msg.what == 1001){
            updateProgress();
        }
        return false;
    });
    /**
     * The target views are shown first, then stopDownload clears pending polls and stops the
     * previous runnable before the new item is recorded.
     */
    private void startDownload(final SourceInfo typeface){
        if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if(progressText != null) progressText.setVisibility(View.VISIBLE);
        stopDownload();
        currentBean = typeface;
        // The saved file takes its name from the icon URL plus ".png" and goes into the video
        // cover directory, for example an icon ending in "abc" is saved as "abc.png".
        String fileName = FilePathManager.getFileNameFromPath(typeface.getIcon())+".png";
        taskInfo = new TaskInfo(fileName, FilePathManager.getVideoCoverDir(),typeface.getIcon());
        // A failed download stops the polling, and the rebind hides the row's progress.
        downloadRunnable = new DownloadRunnable(taskInfo, () -> {
            stopDownload();
            notifyItemChanged(downloadPosition);
        });
        Thread thread = new Thread(downloadRunnable);
        thread.start();
        // The first poll is delayed 200 ms; after that each poll schedules the next one itself.
        handler.sendEmptyMessageDelayed(1001,200);
    }
    /**
     * 下载完成
     */
    private void finishDownload(){
        // The local path is the task's directory and file name concatenated with no separator
        // added.
        String savePath = (taskInfo != null ? taskInfo.getPath() : null)+(taskInfo != null ? taskInfo.getName() : null);
        currentBean.setLocalPath(savePath);
        if(listener != null){
            listener.onItemSelected(downloadPosition);
        }
        // Rebinding the position hides its progress views, because polling has already stopped by
        // the time this runs.
        notifyItemChanged(downloadPosition );
    }
    private void updateProgress(){
        // The next poll is queued before anything else, and the completion branch below removes it
        // again with removeCallbacksAndMessages.
        handler.sendEmptyMessageDelayed(1001,200);
        double curLen = taskInfo.getCompletedLen();
        double totalLen = taskInfo.getContentLen();
        LogUtil.e("下载进度：curLen="+curLen+",totalLen="+totalLen);
        // Percentage truncated toward zero, for example 512 of 2048 bytes gives 25; values of 10
        // or less are not shown, so the bar stays at its reset value early in the download.
        int progress = (int) ((curLen/totalLen)*100);
        if(progress > 10){
            if(progressBar != null) progressBar.setProgress(progress);
            if(progressText != null) progressText.setText(progress+"%");
        }
        // Completion is detected only by this poll, so finishDownload runs on the Handler's thread
        // after the views have been hidden.
        if(progress>=100){
            handler.removeCallbacksAndMessages(null);
            if(progressBar != null) progressBar.setVisibility(View.GONE);
            if(progressText != null )progressText.setVisibility(View.GONE);
            finishDownload();
        }
    }

    /**
     * Public so the owner can cancel both the polling and the transfer, for example when the list
     * goes away.
     */
    public void stopDownload(){
        if(handler != null ) handler.removeCallbacksAndMessages(null);
        if(downloadRunnable != null)downloadRunnable.stop();
    }
    public void setListener(@NotNull OnItemSelectListener listener){
        this.listener = listener;
    }

    private OnItemSelectListener listener;
    /**
     * Receives the adapter position of a selected item, or of the item whose download just
     * finished.
     */
    public interface OnItemSelectListener{
        void onItemSelected(int position );
    }
}
