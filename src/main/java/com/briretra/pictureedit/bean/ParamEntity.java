package com.briretra.pictureedit.bean;

import java.io.Serializable;

/**
 * What the file manager is opened with (extra "param"): the root folder, the file suffixes
 * listed, the size limit (files at most fileSize bytes, or at least when isGreater), the list's
 * icon style and the most files that can be selected (0 or less: no limit).
 */
public class ParamEntity implements Serializable {
    private String path;
    private String[] fileTypes;
    private boolean isGreater;
    private long fileSize;
    private int iconStyle;
    private int maxNum;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
    }

    public boolean isGreater() {
        return isGreater;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
