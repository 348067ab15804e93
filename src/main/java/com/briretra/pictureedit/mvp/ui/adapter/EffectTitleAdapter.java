/*
 * Binds each EditFunBean as a title cell in a BaseQuickAdapter list, sizing the cell from the
 * isLarge flag given at construction and styling it from the item's name and clicked state. An
 * item named "add" becomes a bare more icon. Every other item shows its name and an index marker
 * whose look follows isClicked.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;

import java.util.List;

public class EffectTitleAdapter extends BaseQuickAdapter<EditFunBean, BaseViewHolder> {
    public EffectTitleAdapter(List data, boolean isLarge) {
        super(R.layout.item_effect_title, data);
        this.isLarge=isLarge;
    }
    /**
     * Fixed for the adapter's life because nothing in the class changes it, so a different height
     * needs a new adapter.
     */
    private boolean isLarge;

    @Override
    protected void convert(BaseViewHolder holder, EditFunBean item) {
        TextView item_title_name = holder.getView(R.id.item_title_name);
        View item_title_index = holder.getView(R.id.item_title_index);
        ImageView item_title_more = holder.getView(R.id.item_title_more);
        RelativeLayout root_layout = holder.getView(R.id.root_layout);
        // Cell height in dp is 40 when large and 36 otherwise, converted by DisplayUtil.dip2px. A
        // fresh params object with 15 dp side margins is applied on every bind, so a recycled cell
        // never keeps the size it had before.
        float size = isLarge?40:36;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(mContext,size));
        layoutParams.leftMargin = DisplayUtil.dip2px(mContext,15);
        layoutParams.rightMargin = DisplayUtil.dip2px(mContext,15);
        root_layout.setLayoutParams(layoutParams);

        // The comparison is exact and case-sensitive, and calling equals on the literal sends a
        // null name down the normal path.
        if ("add".equals(item.getName())){
            item_title_name.setVisibility(View.GONE);
            item_title_index.setVisibility(View.GONE);
            item_title_more.setVisibility(View.VISIBLE);
        }else {
            item_title_name.setVisibility(View.VISIBLE);
            // This is overruled just below by the clicked branch, which decides the marker's final
            // visibility.
            item_title_index.setVisibility(View.VISIBLE);
            item_title_more.setVisibility(View.GONE);
            item_title_name.setText(item.getName());
            if (item.isClicked()){
                item_title_name.setTextColor(ContextCompat.getColor(mContext,R.color.color_bg_FFD250));
                item_title_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                item_title_index.setVisibility(View.VISIBLE);
            }else {
                item_title_name.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_999));
                item_title_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                item_title_index.setVisibility(View.GONE);
            }
        }
    }
}
