// Stands in for uCrop's (the served com.yalantis:ucrop builds need the old support library and a native library) BitmapCropCallback: the result of GestureCropImageView.cropAndSaveImage.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    /**
     * The crop was written to resultUri; offsets and size are in the source image's pixels.
     */
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
