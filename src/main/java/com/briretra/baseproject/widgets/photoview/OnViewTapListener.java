/*
 * Callback for a tap on the view that receives the view and the tap coordinates.
 */
package com.briretra.baseproject.widgets.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
