/*
 * Holds one bitmap piece and its index; it starts at index 0 with no bitmap.
 */
package com.briretra.baseproject.bean;

import android.graphics.Bitmap;

public class ImagePiece {
    public int index = 0;
    public Bitmap bitmap = null;
}
