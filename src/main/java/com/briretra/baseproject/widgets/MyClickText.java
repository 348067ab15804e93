/*
 * Clickable text span that forwards clicks to an optional listener and paints its text without
 * underline. With the two-argument constructor isNeedDraw stays true and the text always gets
 * mSelColor. The four-argument form uses the given norColor only when needDraw is false.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.briretra.baseproject.utils.LogUtil;

public class MyClickText extends ClickableSpan {

    private Context context;
    private OnTextClickListener mListener;
    private boolean isNeedDraw = true;
    private int mNorColor = Color.parseColor("#3597F8");
    private int mSelColor = Color.parseColor("#21A0F5");

    public MyClickText(Context context, OnTextClickListener listener) {
        this.context = context;
        mListener = listener;
    }

    public MyClickText(Context context, boolean needDraw, int norColor,  OnTextClickListener listener) {
        this.context = context;
        isNeedDraw = needDraw;
        mListener = listener;
        LogUtil.e("MyClickText==="+"111111111111," + isNeedDraw);
        mNorColor = norColor;
    }


    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onTextClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets link color and underline first; the lines below overwrite both.
        super.updateDrawState(ds);
        LogUtil.e("MyClickText==="+"222222222," + isNeedDraw);
        if (isNeedDraw){
            ds.setColor(mSelColor);
        }else {
            ds.setColor(mNorColor);
        }
        ds.setUnderlineText(false); //去掉下滑线
    }

    public interface OnTextClickListener {
        void onTextClick();
    }
}
