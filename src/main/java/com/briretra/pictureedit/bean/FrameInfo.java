/*
 * Mutable holder for one frame: four corner points, ids, a start point, a box size, an angle, an
 * image path and an image offset. Every field has a plain getter and setter with no checks, and
 * int fields stay 0 until they are set. getPath is the only getter that changes its value, turning
 * null into an empty string. toString prints the id, sort, corners, start, size and raw path, but
 * not the angle or the offsets.
 */
package com.briretra.pictureedit.bean;

/**
 * One quadrilateral frame of a poster/splicing template (data.json puzzleList entry: the eight
 * corner coordinates), plus what PosterPuzzleView works out for it: the image drawn in it (path,
 * sort), where that image starts, the frame's box size, the top edge's angle and the drag offset.
 */
public class FrameInfo {
    /**
     * Corners are stored as separate int X and Y fields in the order left-top, right-top,
     * left-bottom, right-bottom; fractional coordinates cannot be held.
     */
    private int leftTopX;
    private int leftTopY;
    private int rightTopX;
    private int rightTopY;
    private int leftBottomX;
    private int leftBottomY;
    private int rightBottomX;
    private int rightBottomY;
    /**
     * Set and read as given; nothing here checks that ids or sorts are unique.
     */
    private int frameId;
    private int imageSort;
    private int startX;
    private int startY;
    private int width;
    private int height;
    /**
     * The only float field; the value is stored and returned as is.
     */
    private float angle;
    /**
     * May be null internally even though getPath never returns null.
     */
    private String path;
    /**
     * Offsets start at 0, so the image sits unshifted until they are set.
     */
    private int imageOffsetX;
    private int imageOffsetY;

    public int getLeftTopX() {
        return leftTopX;
    }

    public void setLeftTopX(int leftTopX) {
        this.leftTopX = leftTopX;
    }

    public int getLeftTopY() {
        return leftTopY;
    }

    public void setLeftTopY(int leftTopY) {
        this.leftTopY = leftTopY;
    }

    public int getRightTopX() {
        return rightTopX;
    }

    public void setRightTopX(int rightTopX) {
        this.rightTopX = rightTopX;
    }

    public int getRightTopY() {
        return rightTopY;
    }

    public void setRightTopY(int rightTopY) {
        this.rightTopY = rightTopY;
    }

    public int getLeftBottomX() {
        return leftBottomX;
    }

    public void setLeftBottomX(int leftBottomX) {
        this.leftBottomX = leftBottomX;
    }

    public int getLeftBottomY() {
        return leftBottomY;
    }

    public void setLeftBottomY(int leftBottomY) {
        this.leftBottomY = leftBottomY;
    }

    public int getRightBottomX() {
        return rightBottomX;
    }

    public void setRightBottomX(int rightBottomX) {
        this.rightBottomX = rightBottomX;
    }

    public int getRightBottomY() {
        return rightBottomY;
    }

    public void setRightBottomY(int rightBottomY) {
        this.rightBottomY = rightBottomY;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public int getImageSort() {
        return imageSort;
    }

    public void setImageSort(int imageSort) {
        this.imageSort = imageSort;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public String getPath() {
        // Callers get "" instead of null and can use string methods without a null check; toString
        // still prints the raw field, so it can show "null".
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageOffsetX() {
        return imageOffsetX;
    }

    public void setImageOffsetX(int imageOffsetX) {
        this.imageOffsetX = imageOffsetX;
    }

    public int getImageOffsetY() {
        return imageOffsetY;
    }

    public void setImageOffsetY(int imageOffsetY) {
        this.imageOffsetY = imageOffsetY;
    }

    @Override
    public String toString() {
        // Leaves out angle, imageOffsetX and imageOffsetY, so two frames with the same printout
        // can differ in those fields.
        return "FrameInfo{frameId=" + frameId + ", imageSort=" + imageSort + ", leftTop=(" + leftTopX + "," + leftTopY
                + "), rightTop=(" + rightTopX + "," + rightTopY + "), leftBottom=(" + leftBottomX + "," + leftBottomY
                + "), rightBottom=(" + rightBottomX + "," + rightBottomY + "), start=(" + startX + "," + startY
                + "), size=" + width + "x" + height + ", path=" + path + "}";
    }
}
