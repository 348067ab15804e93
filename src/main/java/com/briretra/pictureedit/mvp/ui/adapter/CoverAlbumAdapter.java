/*
 * Binds each SourceInfo to a card cell. The card is resized to the width and height given at
 * construction, the image is loaded from the item's local path, and a stroke overlay shows only
 * while the item's click flag is set. The picked state lives in the items themselves, so the
 * caller changes the flags and refreshes the list.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import java.util.List;

/**
 * Gallery images of the cover editor's album panel: square cells of a fixed size, the picked one
 * framed.
 */
public final class CoverAlbumAdapter extends BaseQuickAdapter<SourceInfo, BaseViewHolder> {
    private final int itemWidth;
    private final int itemHeight;

    public CoverAlbumAdapter(List mDatas, int itemWidth, int itemHeight) {
        super(R.layout.item_list_cover_album, mDatas);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceInfo item) {
        // A null holder or item leaves the recycled cell showing whatever it was last bound to.
        if (helper == null || item == null) return;
        CardView rootLayout = (CardView) helper.getView(R.id.item_root_layout);
        ImageView imageView = (ImageView) helper.getView(R.id.item_image);
        View strokeView = helper.getView(R.id.item_effect_stroke);
        // New params are set on every bind, so each cell has the same fixed size whatever the
        // recycled view held.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        MyImageLoader.loadImageNormal(item.getLocalPath(), imageView);
        strokeView.setVisibility(item.isClick() ? View.VISIBLE : View.GONE);
    }
}
