/*
 * Binds payment options: each row shows the option's name and logo, plus a check image that
 * follows isClicked.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.pay.PayRechargeWay;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<PayRechargeWay, BaseViewHolder> {

    public PayTypeAdapter(List dataList) {
        super(R.layout.item_pay_type, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayRechargeWay item) {
        final ImageView click = (ImageView) helper.getView(R.id.item_pay_click);

        helper.setText(R.id.item_pay_name, item.getPay_name());

        MyImageLoader.loadHomeImage(item.getIcon(), (ImageView) helper.getView(R.id.item_pay_logo));
        // Only the icon reflects selection; the adapter keeps no selection state, so the owner
        // must update isClicked and refresh rows for a new choice to show.
        if (item.isClicked()) {
            click.setImageResource(R.drawable.icon_login_deal_sel);
        } else {
            click.setImageResource(R.drawable.icon_login_deal_nor);
        }
    }


}
