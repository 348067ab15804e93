/*
 * Server user record in which only nickname and mobile are writable. Each String getter returns ""
 * for null, so callers compare with isEmpty.
 */
package com.briretra.baseproject.bean.user;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it; String getters swap null for "".
 */
public class User implements Serializable {
    private String id;
    private String horizonId;
    private String nickname;
    private String avatar;
    private String mobile;
    private String currency;
    /**
     * Kept as a string; getVipStatus returns "" when it is absent, which a caller must treat apart
     * from any real status value.
     */
    private String vipStatus;
    /**
     * Unlike the strings, this has no default: it is null when the server sent none, so check it
     * before use.
     */
    private VipInfo vipInfo;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getHorizonId() {
        return horizonId == null ? "" : horizonId;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public String getVipStatus() {
        return vipStatus == null ? "" : vipStatus;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }
}
