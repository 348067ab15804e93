package com.briretra.pictureedit.utils;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Rect and point helpers of the sticker views.
 */
public class RectUtil {

    /** Scales the rect about its own centre. */
    public static void scaleRect(RectF rect, float scale) {
        float w = rect.width();
        float h = rect.height();
        float newW = scale * w;
        float newH = scale * h;
        float dx = (newW - w) / 2;
        float dy = (newH - h) / 2;
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    /** Moves the rect so its centre is rotated by degrees about (centerX, centerY); its size stays. */
    public static void rotateRect(RectF rect, float centerX, float centerY, float degrees) {
        float[] center = {rect.centerX(), rect.centerY()};
        Matrix m = new Matrix();
        m.setRotate(degrees, centerX, centerY);
        m.mapPoints(center);
        rect.offset(center[0] - rect.centerX(), center[1] - rect.centerY());
    }

    /** Rotates the point by degrees about (centerX, centerY), rounding to whole pixels. */
    public static void rotatePoint(Point p, float centerX, float centerY, float degrees) {
        float[] pt = {p.x, p.y};
        Matrix m = new Matrix();
        m.setRotate(degrees, centerX, centerY);
        m.mapPoints(pt);
        p.set(Math.round(pt[0]), Math.round(pt[1]));
    }
}
