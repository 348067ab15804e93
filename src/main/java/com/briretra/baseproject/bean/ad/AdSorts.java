/*
 * Describes one ad slot: an ordered queue of string entries, a location id, a location name and an
 * isOnly flag. The getters shield callers from nulls.
 */
package com.briretra.baseproject.bean.ad;

import java.util.ArrayList;
import java.util.List;

public class AdSorts {
    private List<String> adQueue;
    private String adver_location_id;
    private boolean isOnly;
    private String locationName;



    /**
     * When no queue has been set, each call returns a new empty list. Items added to that list are
     * not kept, so callers must use setAdQueue to store a queue.
     */
    public List<String> getAdQueue() {
        return adQueue==null?  new ArrayList<>(): adQueue;
    }

    public void setAdQueue(List<String> adQueue) {
        this.adQueue = adQueue;
    }

    public String getAdver_location_id() {
        return adver_location_id ==null?"": adver_location_id;
    }

    public void setAdver_location_id(String adver_location_id) {
        this.adver_location_id = adver_location_id;
    }

    /**
     * A primitive boolean, so it reads false until it is set.
     */
    public boolean isOnly() {
        return isOnly;
    }

    public void setOnly(boolean only) {
        isOnly = only;
    }

    public String getLocationName() {
        return locationName ==null?"": locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
