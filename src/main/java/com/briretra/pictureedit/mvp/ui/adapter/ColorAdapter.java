/*
 * Binds a strip of color swatches in which an item with an empty color string stands for the
 * custom-color entry. Each row holds a normal swatch, a selected swatch and a custom icon, and
 * every visibility is reset on each bind so recycled rows carry nothing over. Spacers pad the
 * first and last positions.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ColorBean;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder> {
    public ColorAdapter(List<ColorBean> data) {
        super(R.layout.item_edit_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorBean item) {
        View left = helper.getView(R.id.item_space_left);
        View right = helper.getView(R.id.item_space_right);
        ImageView colorViewNor = helper.getView(R.id.item_color_nor);
        ImageView colorView = helper.getView(R.id.item_color_sel);
        ImageView iv_custom = helper.getView(R.id.item_color_custom);
        // Empty color: only the custom icon shows, and both swatch backgrounds are cleared so a
        // recycled row does not keep an earlier color.
        if (TextUtil.isEmpty(item.getColorStr())) {
            iv_custom.setVisibility(View.VISIBLE);
            colorViewNor.setVisibility(View.GONE);
            colorView.setVisibility(View.GONE);
            colorViewNor.setBackgroundColor(Color.parseColor("#00000000"));
            colorView.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            iv_custom.setVisibility(View.GONE);
            colorViewNor.setVisibility(View.VISIBLE);
            colorView.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
            // every non-empty color string must be a valid color.
            colorViewNor.setBackgroundColor(Color.parseColor(item.getColorStr()));
            colorView.setBackgroundColor(Color.parseColor(item.getColorStr()));
            // The clicked item shows only the selected swatch, and other items show only the
            // normal one.
            if (item.isClicked()) {
                colorViewNor.setVisibility(View.GONE);
                colorView.setVisibility(View.VISIBLE);
            } else {
                colorViewNor.setVisibility(View.VISIBLE);
                colorView.setVisibility(View.GONE);
            }
        }
        if (helper.getAdapterPosition() == 0) {
            left.setVisibility(View.VISIBLE);
        } else {
            left.setVisibility(View.GONE);
        }
        // With a single item both spacers show, since position 0 is also the last position.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
    }

}
