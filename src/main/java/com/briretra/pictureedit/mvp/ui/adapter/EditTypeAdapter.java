/*
 * Binds each HomeEditType to the item_home_edit_type cell, setting the name text and the icon
 * drawable. No click handling is set up in this adapter.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.HomeEditType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页快捷入口：图标与名称
 */
public class EditTypeAdapter extends BaseQuickAdapter<HomeEditType, BaseViewHolder> {

    public EditTypeAdapter(List<HomeEditType> data) {
        super(R.layout.item_home_edit_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEditType item) {
        // setText returns the holder, so the icon is set in the same chain.
        helper.setText(R.id.item_type_name, item.getName())
                .setImageResource(R.id.item_type_icon, item.getIcon());
    }
}
