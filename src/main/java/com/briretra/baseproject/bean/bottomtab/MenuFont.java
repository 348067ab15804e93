/*
 * Holds two color strings for a menu label, one for the normal state and one for the checked
 * state, with plain accessors that do no checks.
 */
package com.briretra.baseproject.bean.bottomtab;

public class MenuFont {
    private String color;
    private String colorChecked;

    public String getColor() {
        return this.color;
    }

    public String getColorChecked() {
        return this.colorChecked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorChecked(String colorChecked) {
        this.colorChecked = colorChecked;
    }
}
