/*
 * Binds each VideoInfo to an item_list_video row: it shows the duration formatted by TimeUtils,
 * loads a thumbnail from the video path, and forces every row to the same size given at
 * construction. A check mark and background overlay are shown or hidden from the item's clicked
 * flag, so a selection change shows up once the adapter rebinds that row.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.media.VideoInfo;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.TimeUtils;
import com.briretra.pictureedit.R;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * Row size applied to every item's root layout; fixed at construction and never changed
     * afterwards.
     */
    private int itemWidth, itemHeight;

    public VideoAdapter(List<VideoInfo> data, int width, int height) {
        super(R.layout.item_list_video, data);
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        helper.setText(R.id.item_video_time, TimeUtils.toTime(item.getDuration()));

        ImageView pic = helper.getView(R.id.item_video_pic);
        ImageView choose = helper.getView(R.id.item_video_choose);
        View chooseBg = helper.getView(R.id.item_choose_bg);

        RelativeLayout rootLayout = helper.getView(R.id.item_root_layout);
        // A new params object is set on each bind, so every row takes exactly itemWidth by
        // itemHeight whatever size the layout file declares.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        rootLayout.setLayoutParams(params1);
        MyImageLoader.loadVideoImage(item.getPath(), pic);
        // Both branches set visibility because rows are recycled; without the GONE branch a reused
        // row would keep the previous item's selection overlay.
        if (item.isClicked()) {
            choose.setVisibility(View.VISIBLE);
            chooseBg.setVisibility(View.VISIBLE);
        } else {
            choose.setVisibility(View.GONE);
            chooseBg.setVisibility(View.GONE);
        }
    }

}
