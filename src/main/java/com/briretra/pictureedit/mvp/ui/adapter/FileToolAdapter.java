/*
 * Shows each FileBotBean as a line of text in item_list_file_tool, choosing the text color from
 * the bean's type.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.FileBotBean;

import java.util.List;

public class FileToolAdapter extends BaseQuickAdapter<FileBotBean, BaseViewHolder> {
    public FileToolAdapter(List data) {
        super(R.layout.item_list_file_tool, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileBotBean item) {
        TextView item_name = holder.getView(R.id.item_name);
        item_name
                .setText(item.getName());
        // Only type 5 gets color_bg_FF5555, and every other type gets color_font_585955. Both
        // branches set a color because views are recycled between items.
        if (item.getType()==5){
            item_name.setTextColor(ContextCompat.getColor(mContext,R.color.color_bg_FF5555));
        }else {
            item_name.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_585955));
        }
    }
}
