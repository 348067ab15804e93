/*
 * Dialog list of permissions: each row shows the name and explanation, plus a request label styled
 * by grant state.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.PermissionItem;
import com.briretra.pictureedit.R;

import java.util.List;

public class PermissionDialogAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

    public PermissionDialogAdapter(List dataList) {
        super(R.layout.item_list_permission_dialog, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionItem item) {
        helper.setText(R.id.permission_name, item.getName())
                .setText(R.id.permission_intro, item.getToast());

        TextView reqView = (TextView) helper.getView(R.id.permission_req);
        // Granted rows show per_allowed on the _sel background in the B4B4B4 font colour; the rest
        // show per_allow on the plain request background in the color_bg_FFCC00 colour.
        if (item.isAgree()) {
            reqView.setBackgroundResource(R.drawable.bg_shape_permission_req_sel);
            reqView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B4B4B4));
            reqView.setText(mContext.getString(R.string.per_allowed));
        } else {
            reqView.setBackgroundResource(R.drawable.bg_shape_permission_req);
            reqView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bg_FFCC00));
            reqView.setText(mContext.getString(R.string.per_allow));
        }
    }


}
