package com.briretra.pictureedit.widgets.puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One image of a PuzzleView: its bitmap, the file it came from, how it is placed in its area
 * (matrix) and its quarter-turn rotation.
 */
public class PuzzlePiece {
    private Bitmap bitmap;
    private String path;
    private final Matrix matrix = new Matrix();
    private int rotation;

    PuzzlePiece(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    public int getRotation() {
        return rotation;
    }

    Matrix getMatrix() {
        return matrix;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void setPath(String path) {
        this.path = path;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
