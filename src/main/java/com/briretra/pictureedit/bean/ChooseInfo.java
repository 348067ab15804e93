/*
 * Serializable record of one chosen image path, with the position of the group it came from and a
 * sort number.
 */
package com.briretra.pictureedit.bean;

import java.io.Serializable;

public class ChooseInfo implements Serializable {
    private String path;
    /**
     * The constructor does not set this, so it stays 0 until setSortNum is called.
     */
    private int sortNum;
    private int groupPosition;

    public ChooseInfo(int groupPosition, String path) {
        this.groupPosition = groupPosition;
        this.path = path;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public String getPath() {
        return path;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Prints the group position, sort number and quoted path, for example
     * ChooseInfo{groupPosition=1, sortNum=0, path='a.jpg'}.
     */
    @Override
    public String toString() {
        return "ChooseInfo{" +
                "groupPosition=" + groupPosition +
                ", sortNum=" + sortNum +
                ", path='" + path + '\'' +
                '}';
    }
}
