/*
 * Binds each PrivilegeInfo to an item_privilege_vip row: the name goes into the content text and
 * the icon is loaded from its address. A notice string, when present, is split between a front and
 * a back text view. When the notice is empty, the bottom area is hidden instead.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.pay.PrivilegeInfo;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.pictureedit.R;

import java.util.List;

public class VipPrivilegeAdapter extends BaseQuickAdapter<PrivilegeInfo, BaseViewHolder> {
    public VipPrivilegeAdapter(@Nullable List<PrivilegeInfo> data) {
        super(R.layout.item_privilege_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeInfo item) {
        LinearLayout botLayout = helper.getView(R.id.item_bot_layout);
        TextView noticeFrontTv = helper.getView(R.id.item_notice_front);
        TextView noticeBackTv = helper.getView(R.id.item_notice_back);
        helper.setText(R.id.item_content, item.getName());
        ImageView iconImageView=helper.getView(R.id.item_icon);
        MyImageLoader.loadImageNormal(item.getIcon(),iconImageView);

        String notice = item.getNotice();
        if (TextUtil.isEmpty(notice)) {
            // INVISIBLE rather than GONE keeps the bottom area's space, so rows with and without a
            // notice stay the same height.
            botLayout.setVisibility(View.INVISIBLE);
        } else {
            botLayout.setVisibility(View.VISIBLE);
            // Only notices longer than three characters are split. The first two characters go to
            // the front view and the rest to the back, so "ABCDE" becomes "AB" and "CDE". A
            // three-character notice stays whole in the front view.
            if (notice.length() > 3) {
                noticeFrontTv.setText(notice.substring(0, 2));
                noticeBackTv.setText(notice.substring(2));
            } else {
                noticeFrontTv.setText(notice);
                // The back view is cleared so a recycled row does not show the previous item's
                // text.
                noticeBackTv.setText("");
            }
        }
    }
}
