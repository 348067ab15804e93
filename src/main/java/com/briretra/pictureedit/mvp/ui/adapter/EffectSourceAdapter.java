/*
 * Binds each effect source to a preview image and its name, using the item_effect_source row
 * layout.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import java.util.List;

/**
 * One row per effect source: its preview and name.
 */
public class EffectSourceAdapter extends BaseQuickAdapter<SourceInfo, BaseViewHolder> {

    public EffectSourceAdapter(List data) {
        super(R.layout.item_effect_source, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SourceInfo item) {
        ImageView preview = holder.getView(R.id.item_source_view);
        // A non-empty icon string is loaded through MyImageLoader. An empty one shows the bundled
        // placeholder, which also replaces any image a recycled holder was showing.
        if (item.getIcon().length() > 0) {
            MyImageLoader.loadImageNormal(item.getIcon(), preview);
        } else {
            preview.setImageResource(R.drawable.icon_source_detail);
        }
        holder.setText(R.id.item_source_name, item.getName());
    }
}
