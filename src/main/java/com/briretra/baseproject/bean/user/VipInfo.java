/*
 * Holds one user's membership record as three strings. The getters replace a missing value with a
 * default, so callers never receive null from them.
 */
package com.briretra.baseproject.bean.user;

import java.io.Serializable;

public class VipInfo implements Serializable {

    private String end_time;

    private String member_id;

    private String valid;

    public String getEnd_time() {
        // Falls back to "0" rather than "" so that callers which parse the end time as a number
        // get zero when none was set.
        return end_time==null?"0":end_time;
    }

    public String getMember_id() {
        return member_id==null?"":member_id;
    }

    public String getValid() {
        return valid==null?"":valid;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the getters, so unset values print as "null" instead of
        // their defaults.
        return "VipInfo{" +
                "member_id='" + member_id + '\'' +
                ", valid='" + valid + '\'' +
                ", end_time='" + end_time + '\'' +
                '}';
    }
}
