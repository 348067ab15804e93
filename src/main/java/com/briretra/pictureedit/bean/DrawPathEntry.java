/*
 * Records one drawn stroke together with the paint color, width, dash effect and the eraser and
 * dashed flags needed to draw it again.
 */
package com.briretra.pictureedit.bean;

import android.graphics.DashPathEffect;
import android.graphics.Path;

public class DrawPathEntry {
    private Path path;
    private DashPathEffect effect;
    private int paintColor;
    private float paintSize;
    private boolean isEraser;
    private boolean isDashLine;

    public DrawPathEntry(Path path, DashPathEffect effect, int paintColor, float paintSize, boolean isEraser, boolean isDashLine) {

        this.path = path;
        this.effect = effect;
        this.paintColor = paintColor;
        this.paintSize = paintSize;
        this.isEraser = isEraser;
        this.isDashLine = isDashLine;
        // Example: isEraser true with isDashLine true stores isDashLine false but still keeps the
        // given effect. This rule is applied only in the constructor; setEraser and setDashLine
        // change each flag on its own.
        if (isEraser) {//橡皮擦路径不显示为虚线
            this.isDashLine = false;
        }
    }

    public DashPathEffect getEffect() {
        return effect;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public float getPaintSize() {
        return paintSize;
    }

    public Path getPath() {
        return path;
    }

    public boolean isDashLine() {
        return isDashLine;
    }

    public boolean isEraser() {
        return isEraser;
    }

    public void setDashLine(boolean dashLine) {
        isDashLine = dashLine;
    }

    public void setEffect(DashPathEffect effect) {
        this.effect = effect;
    }

    public void setEraser(boolean eraser) {
        isEraser = eraser;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
