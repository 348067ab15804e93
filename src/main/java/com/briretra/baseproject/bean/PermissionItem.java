/*
 * Pairs a permission string with a display name, a toast text and an agree flag. The flag is false
 * unless the four-argument constructor or setAgree sets it.
 */
package com.briretra.baseproject.bean;

public class PermissionItem {
    /**
     * Leaves isAgree at its false initializer.
     */
    public PermissionItem(String permission, String name, String toast) {
        this.permission = permission;
        this.name = name;
        this.toast = toast;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public String getToast() {
        return toast;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    private String permission;
    private String name;
    private String toast;

    public PermissionItem(String permission, String name, String toast, boolean isAgree) {
        this.permission = permission;
        this.name = name;
        this.toast = toast;
        this.isAgree = isAgree;
    }

    /**
     * Field initializers run before any constructor body, so despite its position this false never
     * overrides the value set by the four-argument constructor.
     */
    private boolean isAgree=false;
}
