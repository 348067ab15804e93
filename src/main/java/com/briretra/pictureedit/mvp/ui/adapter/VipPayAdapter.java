/*
 * Binds each VipOptionMemu to a pay option card whose layout depends on its discount. A discount
 * of 1 shows only the original price. Key 13 shows only the discount price. Any other discount
 * also shows the struck-through original price and a discount badge whose text and background
 * image are filled in here. The badge image comes from a URL shared by all rows, so setImageUrl
 * should run before rows are bound. Selected cards get an orange border and price colour, others a
 * neutral one.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.vip.VipOptionMemu;
import com.briretra.baseproject.utils.Arith;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.pictureedit.R;

import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class VipPayAdapter extends BaseQuickAdapter<VipOptionMemu, BaseViewHolder> {
    /**
     * Badge image address shared by every discounted row; null until setImageUrl is called.
     */
    private String imageUrl;

    public VipPayAdapter(List<VipOptionMemu> data) {
        super(R.layout.item_pay_vip, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, VipOptionMemu item) {
        TextView priceTv = holder.getView(R.id.item_price);
        TextView luybingCountTv = holder.getView(R.id.item_luybing_count);
        TextView priceOriginalTv = holder.getView(R.id.item_price_original);
        TextView rmbFlagTv = holder.getView(R.id.item_fuhao);
        RelativeLayout payLayout = holder.getView(R.id.item_pay_layout);

        ImageView botTagIv = holder.getView(R.id.item_pay_bot_tag);
        TextView discountTv = holder.getView(R.id.item_pay_discount);

        ImageView discountIv = holder.getView(R.id.item_pay_discount_view);
        FrameLayout discountLayout = holder.getView(R.id.item_pay_discount_layout);

        luybingCountTv.setText(item.getText());

        float discount = item.getDiscount();

        // A discount of exactly 1 means no reduction, so only the original price is shown and the
        // badge is hidden.
        if (discount == 1) {
            priceTv.setText(TextUtil.changePrice(item.getOriginal_price()));
            priceOriginalTv.setVisibility(View.INVISIBLE);
            discountLayout.setVisibility(View.GONE);
        } else {

            // Key 13 shows the reduced price on its own, with no struck-through original and no
            // badge.
            if (item.getKey() == 13) {
                priceOriginalTv.setVisibility(View.INVISIBLE);
                discountLayout.setVisibility(View.GONE);
                priceTv.setText(TextUtil.changePrice(item.getDiscount_price()));
            } else {
                priceOriginalTv.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.VISIBLE);

                priceTv.setText(TextUtil.changePrice(item.getDiscount_price()));
                priceOriginalTv.setText(mContext.getString(R.string.other_vip_original, TextUtil.changePrice(item.getOriginal_price())));

                // setFlags replaces all paint flags with strike-through alone, which clears
                // anti-aliasing, so it is switched back on in the next step.
                priceOriginalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                priceOriginalTv.getPaint().setAntiAlias(true); //抗锯齿
                // An activity title takes precedence over the computed text. Otherwise the
                // fraction is scaled by ten, so 0.8 becomes 8.0 before TextUtil.changeDiscount
                // formats it for the badge string.
                if (TextUtil.isEmpty(item.getActivityTitle())) {
                    float disVc = (float) Arith.mulFloat(discount, 10.0f);
                    String disc = TextUtil.changeDiscount(disVc);
                    discountTv.setText(mContext.getString(R.string.vip_info_discount, disc));
                } else {
                    discountTv.setText(item.getActivityTitle());
                }

                // The download finishes asynchronously, so the bitmap reaches discountIv after
                // convert has returned. It is started again on every bind of a discounted row.
                MyImageLoader.downloadImage(imageUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        showBitmap(resource, transition);
                    }

                    public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        discountIv.setImageBitmap(bitmap);
                    }
                });
            }
        }
        // Both branches set background and colours so that recycled cards do not keep the previous
        // item's selection styling.
        if (item.isClicked()) {
            payLayout.setBackgroundResource(R.drawable.bg_shape_pay_sel);
            priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_F3973C));
            rmbFlagTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_F3973C));
        } else {
            payLayout.setBackgroundResource(R.drawable.bg_shape_pay_nor);
            priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_2D3432));
            rmbFlagTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_2D3432));
        }
    }

    /**
     * Stores the badge URL for later binds; rows already shown keep their image until they are
     * rebound.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
