/*
 * Collects one response for a membership purchase screen in a single object. It holds a success
 * flag and message, a title, a cycle price, a service contact and a fallback discount icon. It
 * also holds three lists: privilege entries, payment methods, and the VipOptionMemu options shown
 * to the user. Every getter returns the stored field unchanged. Unset strings and lists come back
 * as null, cyclePrice as 0 and result as false, so callers must check for null themselves.
 */
package com.briretra.baseproject.bean.vip;

import com.briretra.baseproject.bean.pay.PayRechargeWay;
import com.briretra.baseproject.bean.pay.PrivilegeInfo;

import java.util.List;

public class VipRootBean {


    private float cyclePrice;
    private String msg;
    /**
     * This defaults to false, so a response whose flag was never set reads as unsuccessful.
     */
    private boolean result;
    private String title;
    private String emptyDiscountIcon;
    private String serviceQQ;
    private List<PrivilegeInfo> privilegeInfo;
    private List<PayRechargeWay> payRechargeWay;
    /**
     * The field is named vipOptionMenu, but its element type is VipOptionMemu, spelled as
     * declared.
     */
    private List<VipOptionMemu> vipOptionMenu;



    public float getCyclePrice() {
        return cyclePrice;
    }

    public String getEmptyDiscountIcon() {
        return emptyDiscountIcon;
    }

    public String getMsg() {
        return msg;
    }

    public List<PayRechargeWay> getPayRechargeWay() {
        // Returns the same list object that was passed to the setter, not a copy. Changes made
        // through either reference are visible through both.
        return payRechargeWay;
    }

    public List<PrivilegeInfo> getPrivilegeInfo() {
        return privilegeInfo;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public String getTitle() {
        return title;
    }

    public List<VipOptionMemu> getVipOptionMenu() {
        return vipOptionMenu;
    }

    public boolean isResult() {
        return result;
    }

    public void setCyclePrice(float cyclePrice) {
        this.cyclePrice = cyclePrice;
    }

    public void setEmptyDiscountIcon(String emptyDiscountIcon) {
        this.emptyDiscountIcon = emptyDiscountIcon;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayRechargeWay(List<PayRechargeWay> payRechargeWay) {
        this.payRechargeWay = payRechargeWay;
    }

    public void setPrivilegeInfo(List<PrivilegeInfo> privilegeInfo) {
        this.privilegeInfo = privilegeInfo;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVipOptionMenu(List<VipOptionMemu> vipOptionMenu) {
        // Stores the caller's list by reference. Later changes to that list show up in
        // getVipOptionMenu.
        this.vipOptionMenu = vipOptionMenu;
    }
}
