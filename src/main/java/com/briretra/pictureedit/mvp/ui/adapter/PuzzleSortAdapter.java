/*
 * Shows the images chosen for a puzzle in fixed-size cards, with a number badge on images that
 * have a sort position.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ChooseInfo;

import java.util.List;

public final class PuzzleSortAdapter extends BaseQuickAdapter<ChooseInfo, BaseViewHolder> {
    private final int itemWidth, itemHeight;

    public PuzzleSortAdapter(List mData, final int itemWidth, final int itemHeight) {
        super(R.layout.item_list_puzzle_sort, mData);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseInfo item) {
        if (helper == null || item == null) return;
        final CardView rootLayout = (CardView) helper.getView(R.id.item_root_layout);
        final ImageView imageView = (ImageView) helper.getView(R.id.item_image);
        final TextView count = (TextView) helper.getView(R.id.item_count);
        // Every card gets the constructor's width and height as FrameLayout params, replacing the
        // layout's own size.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));

        MyImageLoader.loadImageNormal(item.getPath(), imageView);

        // The badge hides for sort number 0 and for one past the list size. Example: with 4 items,
        // numbers 1 to 4 show while 0 and 5 do not.
        if (item.getSortNum() != 0 && item.getSortNum() != mData.size() + 1) {
            count.setText(String.valueOf(item.getSortNum()));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
    }
}
