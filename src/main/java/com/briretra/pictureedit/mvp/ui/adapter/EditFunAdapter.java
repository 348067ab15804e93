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
 * Editor function strip: icon and name per function. A clicked item shows its selected icon (when
 * it has one) and a highlighted name; an item whose value was changed shows a dot.
 */
public class EditFunAdapter extends BaseQuickAdapter<EditFunBean, BaseViewHolder> {

    public EditFunAdapter(List data) {
        super(R.layout.item_edit_fun, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EditFunBean item) {
        boolean selected = item.isClicked();
        int icon = selected && item.getLogoResSel() != 0 ? item.getLogoResSel() : item.getLogoRes();
        helper.setImageResource(R.id.item_fun_icon, icon);
        helper.setText(R.id.item_fun_name, item.getName());
        TextView name = helper.getView(R.id.item_fun_name);
        name.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.color_bg_FFD250 : R.color.color_font_e6e6e6));
        helper.getView(R.id.item_fun_dot).setVisibility(item.isHasChange() ? View.VISIBLE : View.INVISIBLE);
    }
}
