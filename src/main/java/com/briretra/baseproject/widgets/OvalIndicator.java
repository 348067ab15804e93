/*
 * Banner page indicator that draws one rounded rectangle per page from the shared indicator
 * config: the current page uses the selected width and color, the others the normal ones. Centers
 * are spaced by the selected width plus the indicator space whatever each item's own width, and
 * onMeasure sizes the view to that spacing. With one page or none, nothing is drawn and the
 * superclass measurement stands.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class OvalIndicator extends BaseIndicator {
    public OvalIndicator(Context context) {
        this(context,null);
    }

    public OvalIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public OvalIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int mIndicatorSize = config.getIndicatorSize();
        if (mIndicatorSize <= 1) return;

        // Example: selected width 20, normal 10, space 8, three pages with page 1 current: centers
        // 10, 38, 66 give rectangles 5 to 15, 28 to 48 and 61 to 71.
        float left = config.getSelectedWidth() / 2f;
        for (int i = 0; i < mIndicatorSize; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());

            // default circle radius
            float radius = (float) (config.getCurrentPosition() == i ? config.getSelectedWidth() / 2f : config.getNormalWidth() / 2f);
            // draw center
            RectF rectF = new RectF(left-radius, 0, left + radius, (float) config.getHeight());



            // draw next center x
            left = left + config.getSelectedWidth() + config.getIndicatorSpace();
            // draw background
            canvas.drawRoundRect(rectF, config.getRadius(), config.getRadius(), mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mIndicatorSize = config.getIndicatorSize();
        if (mIndicatorSize <= 1) return;
        // Selected width times count plus one space per gap: 20*3 + 8*2 = 76 for the example
        // above.
        setMeasuredDimension((int) (config.getSelectedWidth() * mIndicatorSize
                + config.getIndicatorSpace() * (mIndicatorSize - 1)), config.getHeight());
    }
}
