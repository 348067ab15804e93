/*
 * Callback for a tap that lands on the image view but outside the photo.
 */
package com.briretra.baseproject.widgets.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
