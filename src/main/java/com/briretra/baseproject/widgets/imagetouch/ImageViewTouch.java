/*
 * Only passes its two constructors through to the imagezoom view and adds a zoomTo overload that
 * takes the duration as a float.
 */
package com.briretra.baseproject.widgets.imagetouch;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放平移的图片控件（imagezoom 库的 ImageViewTouch），加上以毫秒为 float 的 zoomTo。
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cast truncates toward zero, so 250.9 ms becomes 250.
     */
    public void zoomTo(float scale, float durationMs) {
        zoomTo(scale, (long) durationMs);
    }
}
