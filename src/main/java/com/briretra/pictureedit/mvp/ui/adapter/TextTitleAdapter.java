/*
 * Binds EditFunBean names into text cells and pads the list ends with spacers that are visible
 * only on the first and last positions.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;

public class TextTitleAdapter extends BaseQuickAdapter<EditFunBean,BaseViewHolder> {

    protected TextTitleAdapter(){
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, EditFunBean item) {
        View leftSpaceView = helper.getView(R.id.item_space_left);
        View rightSpaceView = helper.getView(R.id.item_space_right);
        TextView textView = (TextView) helper.getView(R.id.item_text_name);
        textView.setText(item.getName());
        // Both spacers are set on every bind so a recycled holder cannot keep an end spacer in the
        // middle of the list.
        leftSpaceView.setVisibility(helper.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
        // With a single item, position 0 is also the last, so both spacers show.
        rightSpaceView.setVisibility(helper.getAdapterPosition() == getData().size()-1 ? View.VISIBLE : View.GONE);
    }
}
