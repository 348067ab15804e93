/*
 * Lays out PuzzleInfo images as fixed-size rows in a LinearLayout, drawing a frame on the clicked
 * item. Each content area is sized from the bean's width and height minus a gap on both sides; the
 * gap is 2 dp when hasGap is true and 0 otherwise.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.PuzzleInfo;

import java.util.List;

public class SplitImageAdapter extends BaseQuickAdapter<PuzzleInfo,BaseViewHolder> {

    public SplitImageAdapter(List data) {
        super(R.layout.item_list_image_split,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleInfo bean) {
        ImageView mRotateImage = (ImageView) helper.getView(R.id.item_image);
        View mFrame = helper.getView(R.id.item_frame);
        RelativeLayout contentLayout = (RelativeLayout) helper.getView(R.id.item_content_layout);
        // For example, at a density of 3 the 2 dp gap is 6 px, so a 300×200 bean yields a 288×188
        // content area.
        int gap = hasGap ? DisplayUtil.dip2px(mContext,2): 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (bean.getWidth() -2*gap),(bean.getHeight() -2*gap));
        if(hasGap){
            // With a gap, only the first row gets a top margin, and every row gets a bottom
            // margin, so adjacent rows are separated by a single gap.
            if(helper.getAdapterPosition() == 0){
                params.topMargin = gap;
            }else{
                params.topMargin = 0;
            }
        }else{
            params.topMargin = gap;
        }

        params.leftMargin = gap;
        params.rightMargin = gap;
        params.bottomMargin = gap;
        contentLayout.setLayoutParams(params);

        MyImageLoader.loadImageNormal(bean.getImagePath(), mRotateImage);
        if(bean.isClicked()){
            mFrame.setVisibility(View.VISIBLE);
        }else {
            mFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Controls whether the rows are inset by a gap.
     */
    private boolean hasGap = false;
}
