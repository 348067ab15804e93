/*
 * Binds each FileBotBean to an item_file_bot cell, putting the bean's resource id into the image
 * view and its name into the text view through the holder's chained setters.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.FileBotBean;

import java.util.List;

public class FileBotAdapter extends BaseQuickAdapter<FileBotBean, BaseViewHolder> {
    public FileBotAdapter(List data) {
        super(R.layout.item_file_bot, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileBotBean item) {

        holder.setImageResource(R.id.item_image,item.getResId())
        .setText(R.id.item_name,item.getName());
    }
}
