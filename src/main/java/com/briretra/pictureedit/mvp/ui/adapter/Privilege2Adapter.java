/*
 * Binds privilege entries, each row showing the entry's name and its icon loaded through
 * MyImageLoader, with no click or selection handling.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.pay.PrivilegeInfo;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import java.util.List;

public class Privilege2Adapter extends BaseQuickAdapter<PrivilegeInfo, BaseViewHolder> {

    public Privilege2Adapter(List dataList) {
        super(R.layout.item_privilege2, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeInfo item) {
        helper.setText(R.id.item_content, item.getName());

        MyImageLoader.loadImageNormal(item.getIcon(), (ImageView) helper.getView(R.id.item_icon));
    }


}
