/*
 * Callback invoked with the scale factor and focus point when the image's scale changes.
 */
package com.briretra.baseproject.widgets.photoview;

/**
 * 图片缩放状态改变监听器
 */
public interface OnScaleChangedListener {

    void onScaleChange(final float scaleFactor, final float focusX, final float focusY);
}
