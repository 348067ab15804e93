package com.briretra.pictureedit.bean;

/**
 * One entry of the file manager's bottom bar or of a file's tool list: the action type, its icon
 * (bottom bar only) and its name.
 */
public class FileBotBean {
    private int type;
    private int resId;
    private String name;

    public FileBotBean(int type, int resId, String name) {
        this.type = type;
        this.resId = resId;
        this.name = name;
    }

    public FileBotBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
