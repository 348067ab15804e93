/*
 * Draws a row of font tool icons from EditFunBean items. The cell at position 0 switches among
 * three icons by the item's index, and every other cell toggles between its normal and selected
 * logo.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;

import java.util.List;

public class FontToolAdapter extends BaseQuickAdapter<EditFunBean, BaseViewHolder> {
    public FontToolAdapter(List data) {
        super(R.layout.item_font_tool, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EditFunBean item) {
        ImageView item_tool_view = holder.getView(R.id.item_tool_view);
        // The first slot is chosen by adapter position, not by anything on the item. Its index
        // picks the icon: 0 gives left, 1 gives mid, and any other value, such as 2 or -1, gives
        // right.
        if (holder.getAdapterPosition()==0){
            if (item.getIndex()==0){
                MyImageLoader.loadImageNormal(R.drawable.icon_font_left,item_tool_view);
            }else if (item.getIndex()==1){
                MyImageLoader.loadImageNormal(R.drawable.icon_font_mid,item_tool_view);
            }else {
                MyImageLoader.loadImageNormal(R.drawable.icon_font_right,item_tool_view);
            }
        }else {
            if (item.isClicked()){
                MyImageLoader.loadImageNormal(item.getLogoResSel(),item_tool_view);
            }else {
                MyImageLoader.loadImageNormal(item.getLogoRes(),item_tool_view);
            }
        }
    }
}
