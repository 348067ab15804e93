/*
 * Describes one selectable purchase option for membership, with its key, label, prices, discount,
 * promotional title and two icons for the selected and unselected states. It also carries an
 * isClicked flag that the UI can flip through setClicked to mark which option is currently chosen.
 * All other fields are plain values set and read without checks.
 */
package com.briretra.baseproject.bean.vip;

public class VipOptionMemu {

    /**
     * Starts at 1, so an option whose discount is never set keeps 1 instead of 0.
     */
    private float discount = 1;
    private float discount_price;
    private int key ;
    private String text ;
    /**
     * Defaults to "", and the getter also maps a later null back to "", so the title is never null
     * when read.
     */
    private String activityTitle = "";
    private String selectedDiscountIcon;
    private String notSelectedDiscountIcon;
    private float original_price;
    /**
     * This is UI selection state and not server data. It stays false until setClicked is called
     * and is kept until changed again.
     */
    private boolean isClicked = false;

    public String getActivityTitle() {
        return activityTitle==null?"":activityTitle;
    }

    public float getDiscount() {
        return discount;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public int getKey() {
        return key;
    }

    public String getNotSelectedDiscountIcon() {
        // Unlike the title, the two icon getters return null when no icon was set.
        return notSelectedDiscountIcon;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public String getSelectedDiscountIcon() {
        return selectedDiscountIcon;
    }

    public String getText() {
        return text;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setNotSelectedDiscountIcon(String notSelectedDiscountIcon) {
        this.notSelectedDiscountIcon = notSelectedDiscountIcon;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public void setSelectedDiscountIcon(String selectedDiscountIcon) {
        this.selectedDiscountIcon = selectedDiscountIcon;
    }

    public void setText(String text) {
        this.text = text;
    }
}
