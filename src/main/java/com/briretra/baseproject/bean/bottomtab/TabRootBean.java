/*
 * Groups a MenuFont, a MenuIco and an update-time string into one root object. Getters return the
 * stored references as they are, so each is null until set.
 */
package com.briretra.baseproject.bean.bottomtab;

public class TabRootBean {
    private MenuFont MenuFont;
    private MenuIco MenuIco;
    private String updateTime;

    public MenuFont getMenuFont() {
        return this.MenuFont;
    }

    public MenuIco getMenuIco() {
        return this.MenuIco;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setMenuFont(MenuFont font) {
        this.MenuFont = font;
    }

    public void setMenuIco(MenuIco ico) {
        this.MenuIco = ico;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
