/*
 * Wraps a BannerInfo for a banner list and marks whether the slot is an ad; both constructors
 * leave that flag at false.
 */
package com.briretra.pictureedit.bean;

import com.briretra.baseproject.bean.BannerInfo;

public class BannerItem {
    private BannerInfo bannerInfo;
    private boolean isAdItem = false;

    public BannerItem() {
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public boolean isAdItem() {
        return isAdItem;
    }

    public void setAdItem(boolean adItem) {
        isAdItem = adItem;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public BannerItem(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

}
