/*
 * Binds each effect item to a thumbnail and a name. The clicked item (isClicked) gets the
 * highlight text colour and a visible stroke frame. Every other item gets the grey text colour and
 * no frame.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;

import java.util.List;

/**
 * Effect strip: a thumbnail and name per effect; the clicked one is framed.
 */
public class EffectAdapter extends BaseQuickAdapter<EditFunBean, BaseViewHolder> {

    /**
     * The list is passed on unchecked to BaseQuickAdapter, which renders each row from
     * item_effect.
     */
    public EffectAdapter(List data) {
        super(R.layout.item_effect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EditFunBean item) {
        boolean selected = item.isClicked();
        helper.setImageResource(R.id.item_effect_image, item.getLogoRes());
        helper.setText(R.id.item_effect_name, item.getName());
        TextView name = helper.getView(R.id.item_effect_name);
        // Colour and stroke are set for both states on every bind. Otherwise a recycled holder
        // would keep the highlight of an item it showed before.
        name.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.color_bg_FFD250 : R.color.color_font_999));
        helper.getView(R.id.item_effect_stroke).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
