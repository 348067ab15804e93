/*
 * Describes one image: its bitmap and file path, a filter effect index, a rotation in degrees, a
 * selected flag, and a width and height. All fields are plain mutable state set through the
 * constructors or setters, and none is validated.
 */
package com.briretra.pictureedit.bean;

import android.graphics.Bitmap;

public class PuzzleInfo {

    private Bitmap imageBmp;
    private String imagePath;
    private int effectIndex; // 滤镜效果，默认0
    private int degree; //旋转角度
    private boolean isClicked=false;  //该图片是否被选中
    /**
     * Width and height are only stored here; nothing in this class derives them from the bitmap.
     */
    private int width;
    private int height;

    /**
     * Leaves effectIndex and degree at 0 and both the path and the bitmap null until they are set.
     */
    public PuzzleInfo() {
    }

    public PuzzleInfo(String imagePath, Bitmap imageBmp) {
        this.imagePath = imagePath;
        this.imageBmp = imageBmp;
    }

    public PuzzleInfo(int effectIndex, String imagePath, Bitmap imageBmp) {
        this.effectIndex = effectIndex;
        this.imagePath = imagePath;
        this.imageBmp = imageBmp;
    }

    public int getDegree() {
        return degree;
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getImageBmp() {
        return imageBmp;
    }

    public String getImagePath() {
        // Maps a null path to an empty string so callers can use the result without a null check.
        return imagePath == null ? "" : imagePath;
    }

    public int getWidth() {
        return width;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageBmp(Bitmap imageBmp) {
        this.imageBmp = imageBmp;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
