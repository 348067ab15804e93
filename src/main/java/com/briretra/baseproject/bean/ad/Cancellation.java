/*
 * Carries two string switches whose values default to "1", plus a toString that prints both.
 */
package com.briretra.baseproject.bean.ad;

public class Cancellation {
    /**
     * delete_account : 1
     * security_center : 1
     */

    private String security_center = "1";
    /**
     * Both fields start at "1". An instance whose setters are never called therefore reports "1"
     * rather than null, and so does a deserialized object whose JSON omits a field, provided the
     * deserializer runs the field initializers.
     */
    private String delete_account = "1";

    public String getDelete_account() {
        return delete_account;
    }

    public void setDelete_account(String delete_account) {
        this.delete_account = delete_account;
    }

    public String getSecurity_center() {
        return security_center;
    }

    public void setSecurity_center(String security_center) {
        this.security_center = security_center;
    }

    @Override
    public String toString() {
        return "Cancellation{" +
                "security_center='" + security_center + '\'' +
                ", delete_account='" + delete_account + '\'' +
                '}';
    }
}
