/*
 * Binds the chosen images, each loaded from its path with a cancel view beside it; taps on the
 * cancel and image views are reported through BaseQuickAdapter's item-child click listener, which
 * the owner sets.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ChooseInfo;

import java.util.List;

public final class AlbumChooseAdapter extends BaseQuickAdapter<ChooseInfo, BaseViewHolder>
{
    private final List dataList;

    public AlbumChooseAdapter(@NonNull List mDatas) {
        super(R.layout.item_list_album_choose, mDatas);
        dataList = mDatas;
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable ChooseInfo item) {
        if (helper != null && item != null) {
            View spaceLeft = helper.getView(R.id.item_space_left);
            ImageView imageView = (ImageView)helper.getView(R.id.item_image_view);
            ImageView cancelView = (ImageView)helper.getView(R.id.item_cancel);
            // Only the first position shows the left spacer, giving the row a leading gap without
            // adding extra gaps between items.
            if (helper.getAdapterPosition() == 0) {
                spaceLeft.setVisibility(View.VISIBLE);
            } else {
                spaceLeft.setVisibility(View.GONE);
            }

            MyImageLoader.loadImageNormal(item.getPath(), imageView);
            helper.addOnClickListener(R.id.item_cancel).addOnClickListener(R.id.item_image_view);
        }

    }
}
