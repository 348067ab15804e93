/*
 * Lists named options from EditFunBean as text cells, each drawn in its own typeface on a selected
 * or normal background shape.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;

import java.util.List;

public class MosaicAdapter extends BaseQuickAdapter<EditFunBean, BaseViewHolder> {
    public MosaicAdapter(List data) {
        super(R.layout.item_list_mosaic, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EditFunBean item) {
        TextView item_name = holder.getView(R.id.item_name);
        View item_space_left = holder.getView(R.id.item_space_left);
        item_name.setText(item.getName());
        item_name.setTypeface(item.getTypeface());

        // Only the first cell shows the left spacer, which gives the row a leading gap. Every
        // other cell hides it, so recycled views drop the gap.
        if (holder.getAdapterPosition()==0){
            item_space_left.setVisibility(View.VISIBLE);
        }else {
            item_space_left.setVisibility(View.GONE);
        }
        // The background follows isClicked: bg_shape_text_sel when true and bg_shape_text_nor
        // otherwise.
        if (item.isClicked()){
            item_name.setBackgroundResource(R.drawable.bg_shape_text_sel);
        }else {
            item_name.setBackgroundResource(R.drawable.bg_shape_text_nor);
        }
    }
}
