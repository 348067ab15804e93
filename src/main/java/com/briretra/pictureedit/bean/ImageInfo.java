/*
 * Mutable holder for a picture's thumbnail and large-image URLs and for its thumbnail view's size
 * and position. Being Serializable, it can travel in a Bundle or Intent extra. Every field has a
 * plain getter and setter with no checks; the strings stay null and the ints stay 0 until they are
 * set.
 */
package com.briretra.pictureedit.bean;

import java.io.Serializable;

/**
 * One picture handed to the preview: its URLs and where and how big its thumbnail sits on screen,
 * so the preview can open from it.
 */
public class ImageInfo implements Serializable {
    /**
     * Either URL may be null if it was never set; nothing here falls back from one URL to the
     * other.
     */
    private String thumbnailUrl;
    private String bigImageUrl;
    /**
     * The four ints are stored as given; this class does not fix their units or the coordinate
     * space of X and Y.
     */
    private int imageViewHeight;
    private int imageViewWidth;
    private int imageViewX;
    private int imageViewY;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public int getImageViewHeight() {
        return imageViewHeight;
    }

    public void setImageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
    }

    public int getImageViewWidth() {
        return imageViewWidth;
    }

    public void setImageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
    }

    public int getImageViewX() {
        return imageViewX;
    }

    public void setImageViewX(int imageViewX) {
        this.imageViewX = imageViewX;
    }

    public int getImageViewY() {
        return imageViewY;
    }

    public void setImageViewY(int imageViewY) {
        this.imageViewY = imageViewY;
    }
}
