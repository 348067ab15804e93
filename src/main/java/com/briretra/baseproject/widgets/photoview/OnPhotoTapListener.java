/*
 * Callback for a tap on the photo that receives the view and the tap's x and y.
 */
package com.briretra.baseproject.widgets.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
