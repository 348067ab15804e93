/*
 * Holds contact settings: an icon, a number, a key, an online-service value and a service_53kf
 * value. service_53kf is the only field whose getter maps null to "". The other getters can return
 * null.
 */
package com.briretra.baseproject.bean.ad;

public class Qq {

    private String icon;
    private String qq_number;
    private String qq_key;
    private String qq_online_service;
    private String service_53kf;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getQq_number() {
        return qq_number;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public String getQq_key() {
        return qq_key;
    }

    public void setQq_key(String qq_key) {
        this.qq_key = qq_key;
    }

    public String getQq_online_service() {
        return qq_online_service;
    }

    public void setQq_online_service(String qq_online_service) {
        this.qq_online_service = qq_online_service;
    }

    /**
     * This is the only null-guarded getter in this class, so an absent value reads as "" here but
     * as null from getIcon or getQq_key.
     */
    public String getService_53kf() {
        return service_53kf==null?"":service_53kf;
    }

    public void setService_53kf(String service_53kf) {
        this.service_53kf = service_53kf;
    }

    /**
     * Each field is printed inside single quotes. A null field appears as 'null', so the output
     * cannot tell an unset field from one that holds the text "null".
     */
    @Override
    public String toString() {
        return "Qq{" +
                "icon='" + icon + '\'' +
                ", qq_number='" + qq_number + '\'' +
                ", qq_key='" + qq_key + '\'' +
                ", qq_online_service='" + qq_online_service + '\'' +
                ", service_53kf='" + service_53kf + '\'' +
                '}';
    }
}
