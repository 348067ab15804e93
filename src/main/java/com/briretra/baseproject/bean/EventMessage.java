/*
 * Message object carrying an event type plus optional text, image path, puzzle type, source
 * directory and image group position. Its getters turn null strings into "", and unset numbers
 * read as 0.
 */
package com.briretra.baseproject.bean;

import android.graphics.Canvas;

public class EventMessage {

    private int eventType;
    private String msg;
    /**
     * Starts false and changes only through setRecord.
     */
    private boolean isRecord=false;
    private int puzzleType;
    private String imagePath;

    private Canvas canvas;



    private String sourceDirName;
    private int imageGroupPosition;

    /**
     * Leaves eventType at 0, the same as an event constructed with type 0.
     */
    public EventMessage() {

    }

    public int getEventType() {
        return eventType;
    }

    public int getImageGroupPosition() {
        return imageGroupPosition;
    }

    /**
     * A missing path reads as "", so callers test isEmpty() rather than comparing with null.
     */
    public String getImagePath() {
        return imagePath==null?"":imagePath;
    }

    public String getMsg() {
        return msg==null?"":msg;
    }

    public int getPuzzleType() {
        return puzzleType;
    }

    public String getSourceDirName() {
        return sourceDirName==null?"":sourceDirName;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setImageGroupPosition(int imageGroupPosition) {
        this.imageGroupPosition = imageGroupPosition;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPuzzleType(int puzzleType) {
        this.puzzleType = puzzleType;
    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public void setSourceDirName(String sourceDirName) {
        this.sourceDirName = sourceDirName;
    }

    /**
     * For an event identified only by its type; the other fields keep their defaults: strings read
     * as "", numbers are 0 and isRecord is false.
     */
    public EventMessage(int eventType) {
        this.eventType = eventType;
    }
}
