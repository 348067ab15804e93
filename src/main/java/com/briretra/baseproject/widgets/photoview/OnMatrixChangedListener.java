/*
 * Callback that receives the displayed image's rectangle each time the display matrix changes.
 */
package com.briretra.baseproject.widgets.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF displayRect);
}
