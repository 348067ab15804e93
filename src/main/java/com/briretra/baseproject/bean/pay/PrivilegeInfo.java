/*
 * Holds a privilege's name, icon and notice text, read-only through getters that may return null.
 */
package com.briretra.baseproject.bean.pay;

/**
 * One VIP privilege from vip/getVipRechargeInfo.
 */
public class PrivilegeInfo {
    private String name;
    private String icon;
    private String notice;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getNotice() {
        return notice;
    }
}
