/*
 * Groups the settings objects that go together: ad controls, the Qq and Bug contact holders, the
 * cancellation switches, a discover_new list and a start_ad_sort list. Each getter returns its
 * field as stored, except getStart_ad_sort, which returns a non-null list. The fields are
 * independent, so the setters may be called in any order.
 */
package com.briretra.baseproject.bean.ad;

import java.util.ArrayList;
import java.util.List;

public class DiscoverData {

    private AdControl ads_control;
    private Qq qq;
    private Bug bug;
    private List<DiscoverNew> discover_new;

    private List<String> start_ad_sort;

    public AdControl getAds_control() {
        return ads_control;
    }

    public void setAds_control(AdControl ads_control) {
        this.ads_control = ads_control;
    }

    public Qq getQq() {
        return qq;
    }

    public void setQq(Qq qq) {
        this.qq = qq;
    }

    public Bug getBug() {
        return bug;
    }

    public void setBug(Bug bug) {
        this.bug = bug;
    }

    public List<DiscoverNew> getDiscover_new() {
        return discover_new;
    }

    public void setDiscover_new(List<DiscoverNew> discover_new) {
        this.discover_new = discover_new;
    }

    /**
     * This field has no default, unlike the "1" defaults inside Cancellation, so getCancellation
     * returns null until something sets it.
     */
    private Cancellation cancellation;

    public Cancellation getCancellation() {
        return cancellation;
    }

    public void setCancellation(Cancellation cancellation) {
        this.cancellation = cancellation;
    }



    /**
     * The output covers qq, bug, discover_new and cancellation only. The ads_control and
     * start_ad_sort fields never appear in it.
     */
    @Override
    public String toString() {
        return "DiscoverData{" +
                "qq=" + qq +
                ", bug=" + bug +
                ", discover_new=" + discover_new +
                ", cancellation=" + cancellation +
                '}';
    }

    /**
     * A null list produces a fresh empty ArrayList that is not stored back, so writes to that
     * result are lost. Callers can iterate the result without a null check.
     */
    public List<String> getStart_ad_sort() {
        return start_ad_sort ==null?  new ArrayList<>(): start_ad_sort;
    }

    public void setStart_ad_sort(List<String> start_ad_sort) {
        this.start_ad_sort = start_ad_sort;
    }
}
