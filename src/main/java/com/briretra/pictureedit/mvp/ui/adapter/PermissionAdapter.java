/*
 * Lists permissions with their name and explanation, and styles a state label by whether each one
 * is granted.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.PermissionItem;
import com.briretra.pictureedit.R;

import java.util.List;

public class PermissionAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

    public PermissionAdapter(List dataList) {
        super(R.layout.item_list_permission, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionItem item) {
        helper.setText(R.id.item_name, item.getName())
                .setText(R.id.item_toast, item.getToast());

        TextView state = (TextView) helper.getView(R.id.item_state);
        helper.getView(R.id.item_line);
        // Granted rows get the permission_get text, the _nor background and grey text; the rest
        // get permission_null, the _sel background and white text, with strings read through the
        // adapter's mContext.
        if (item.isAgree()) {
            state.setText(mContext.getString(R.string.permission_get));
            state.setBackgroundResource(R.drawable.bg_shape_per_nor);
            state.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B3B3B3));
        } else {
            state.setText(mContext.getString(R.string.permission_null));
            state.setBackgroundResource(R.drawable.bg_shape_per_sel);
            state.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
        }
    }


}
