/*
 * Binds background color swatches and marks the clicked item with a selection frame. The custom
 * icon is overlaid only on position 0, and only when showCustomFirst is set, and every row gets a
 * square left spacer sized by spaceWidth.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ColorBean;

import java.util.List;

public final class ColorBgAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder>
{
    private final boolean showCustomFirst;
    private final int spaceWidth;

    public ColorBgAdapter(@NonNull List mDatas, int spaceWidth, boolean showCustomFirst) {
        super(R.layout.item_cover_color, mDatas);
        this.spaceWidth = spaceWidth;
        this.showCustomFirst = showCustomFirst;
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable ColorBean item) {
        if (helper != null && item != null) {
            View backgroundView = helper.getView(R.id.item_select_frame);
            View colorView = helper.getView(R.id.item_color);
            ImageView iv_custom = (ImageView)helper.getView(R.id.item_color_custom);
            View spaceLeft = helper.getView(R.id.item_space_left);
            // Parsed for every item, including a custom first one, so all items need a valid color
            // string; Color.parseColor throws otherwise.
            colorView.setBackgroundColor(Color.parseColor(item.getColorStr()));
            if (helper.getAdapterPosition() == 0 && showCustomFirst) {
                iv_custom.setVisibility(View.VISIBLE);
            } else {
                iv_custom.setVisibility(View.GONE);
            }

            if (item.isClicked()) {
                backgroundView.setVisibility(View.VISIBLE);
            } else {
                backgroundView.setVisibility(View.GONE);
            }

            // A spaceWidth of 0 hides the spacer; any other value sets it to spaceWidth by
            // spaceWidth pixels, e.g. 12 gives a 12×12 px gap before each swatch.
            if (spaceWidth == 0) {
                spaceLeft.setVisibility(View.GONE);
            } else {
                spaceLeft.setVisibility(View.VISIBLE);
                spaceLeft.setLayoutParams(new LinearLayout.LayoutParams(spaceWidth, spaceWidth));
            }
        }

    }
}
