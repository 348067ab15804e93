/*
 * Holds a home-screen entry's name, icon int, type and an extra tag; the values are set only
 * through the constructors and read through getters.
 */
package com.briretra.pictureedit.bean;

/**
 * 首页快捷入口：名称、图标、功能类型
 */
public class HomeEditType {
    private String name;
    private int icon;
    private int type;
    private int tag;

    public HomeEditType(String name, int icon, int type) {
        // The three-argument form leaves tag at 0.
        this(name, icon, type, 0);
    }

    public HomeEditType(String name, int icon, int type, int tag) {
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getTag() {
        return tag;
    }
}
