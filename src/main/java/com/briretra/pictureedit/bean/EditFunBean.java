/*
 * Describes one entry in an edit tool list: a type code, a name, normal and selected icon
 * resources and a position index. It also holds state such as slider progress, typeface, sticker
 * path and the clicked and changed flags. Each constructor fills a different subset, and any field
 * that neither a constructor nor a setter touches keeps its default of 0, false or null.
 */
package com.briretra.pictureedit.bean;

import android.graphics.Typeface;

public class EditFunBean {
    private int type;
    private int logoRes;
    private int logoResSel;
    private String name;
    private int index;
    private int progress = 0;
    private Typeface typeface;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isHasChange = false;
    private boolean isClicked = false;
    private String type_id;
    private String stickersPath;

    public EditFunBean() {
    }

    public int getIndex() {
        return index;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public int getLogoResSel() {
        return logoResSel;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public String getStickersPath() {
        return stickersPath;
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike getName and getStickersPath, this returns an empty string instead of null when no id
     * was set.
     */
    public String getType_id() {
        return type_id != null ? type_id : "";
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isHasChange() {
        return isHasChange;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setHasChange(boolean hasChange) {
        isHasChange = hasChange;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLogoRes(int logoRes) {
        this.logoRes = logoRes;
    }

    public void setLogoResSel(int logoResSel) {
        this.logoResSel = logoResSel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStickersPath(String stickersPath) {
        this.stickersPath = stickersPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Leaves logoRes, logoResSel and index at 0, so reading the icon gives resource id 0.
     */
    public EditFunBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public EditFunBean(int type, int logoRes, String name) {
        this.type = type;
        this.logoRes = logoRes;
        this.name = name;
    }

    public EditFunBean(int type, int logoRes, String name, int index) {
        this.type = type;
        this.logoRes = logoRes;
        this.name = name;
        this.index = index;
    }

    public EditFunBean(int type, String name, int index) {
        this.type = type;
        this.name = name;
        this.index = index;
    }

    /**
     * The only constructor that sets the selected icon; every other one leaves logoResSel at 0.
     */
    public EditFunBean(int type, int logoRes, int logoResSel, String name) {
        this.type = type;
        this.logoRes = logoRes;
        this.logoResSel = logoResSel;
        this.name = name;
    }
}
