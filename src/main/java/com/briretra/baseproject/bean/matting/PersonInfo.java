package com.briretra.baseproject.bean.matting;

/**
 * A person's box in the matting result, in pixels of the uploaded image.
 */
public class PersonInfo {
    private double left;
    private double top;
    private double width;
    private double height;

    public double getLeft() {
        return this.left;
    }

    public double getTop() {
        return this.top;
    }

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }
}
