package com.briretra.baseproject.bean.pay;

/**
 * One pay way from vip/getVipRechargeInfo: pay_type "1" WeChat, "2" Alipay, "3" QQ. clicked is
 * the local selection.
 */
public class PayRechargeWay {
    private String pay_type;
    private String pay_name;
    private String icon;
    private transient boolean clicked;

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
