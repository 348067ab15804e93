/*
 * Holds one drawing stroke: a Path, the Paint it is drawn with, and an isClear flag that callers
 * can read or change later. The constructor stores the given path and paint references rather than
 * copying them.
 */
package com.briretra.pictureedit.bean;

import android.graphics.Paint;
import android.graphics.Path;

public class PathEvent {
    private Path path;
    private Paint paint;
    private boolean isClear;

    public PathEvent(Path path, boolean isClear, Paint paint) {
        this.path = new Path();
        this.path = path;
        this.isClear = isClear;
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean clear) {
        isClear = clear;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
