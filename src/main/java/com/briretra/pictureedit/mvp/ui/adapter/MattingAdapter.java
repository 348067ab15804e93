/*
 * Binds editing tool cells from EditFunBean, each with a name and an icon whose image and text
 * color switch on isClicked.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;

import java.util.List;

public class MattingAdapter extends BaseQuickAdapter<EditFunBean, BaseViewHolder> {
    public MattingAdapter(List data) {
        super(R.layout.item_edit_matting, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EditFunBean item) {
        holder.setText(R.id.item_edit_name,item.getName());
        TextView item_edit_name = holder.getView(R.id.item_edit_name);
        ImageView item_edit_view = holder.getView(R.id.item_edit_view);
        // Selected cells show getLogoResSel with the color_bg_FFD250 text color, and others show
        // getLogoRes with color_font_e6e6e6. Each branch sets both the icon and the color, so a
        // recycled cell never keeps its old state.
        if (item.isClicked()){
            MyImageLoader.loadImageNormal(item.getLogoResSel(),item_edit_view);
            item_edit_name.setTextColor(ContextCompat.getColor(mContext,R.color.color_bg_FFD250));
        }else {
            MyImageLoader.loadImageNormal(item.getLogoRes(),item_edit_view);
            item_edit_name.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_e6e6e6));
        }
    }
}
