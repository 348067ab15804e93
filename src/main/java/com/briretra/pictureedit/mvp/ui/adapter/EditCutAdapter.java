/*
 * Binds each EditFunBean to the shared item_edit_fun cell. The clicked flag chooses both the icon,
 * selected or normal, and the name colour. Selection lives in the beans, so the caller updates the
 * flags and refreshes.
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
 * Crop / split tool strip: the normal or selected icon by the clicked flag, and the name.
 */
public class EditCutAdapter extends BaseQuickAdapter<EditFunBean, BaseViewHolder> {

    public EditCutAdapter(List data) {
        super(R.layout.item_edit_fun, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EditFunBean item) {
        boolean selected = item.isClicked();
        // A clicked item always takes getLogoResSel(), with no check that a selected icon exists.
        helper.setImageResource(R.id.item_fun_icon, selected ? item.getLogoResSel() : item.getLogoRes());
        helper.setText(R.id.item_fun_name, item.getName());
        TextView name = helper.getView(R.id.item_fun_name);
        name.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.color_bg_FFD250 : R.color.color_font_e6e6e6));
        // The change dot of the shared layout is always hidden here; INVISIBLE keeps its space so
        // the cells stay aligned.
        helper.getView(R.id.item_fun_dot).setVisibility(View.INVISIBLE);
    }
}
