/*
 * Holds one info string; getInfo returns an empty string when the field is null.
 */
package com.briretra.baseproject.bean.order;

public class SignBean {
    private String info;

    public String getInfo() {
        return this.info == null ? "" : this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
