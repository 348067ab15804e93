/*
 * Serializable color entry for a list, pairing a color string with a clicked flag.
 */
package com.briretra.pictureedit.bean;

import java.io.Serializable;

public class ColorBean implements Serializable {
    private String colorStr;
    private boolean isClicked = false;

    public ColorBean() {
    }

    /**
     * Returns an empty string when no color was set, so callers never get null.
     */
    public String getColorStr() {
        return colorStr != null ? colorStr : "";
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public ColorBean(String colorStr) {
        this.colorStr = colorStr;
    }
}
