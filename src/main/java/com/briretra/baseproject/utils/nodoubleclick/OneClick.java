/*
 * Tracks the last accepted click time for one key, and `check` returns true when a click comes 500
 * ms or less after it. The time only moves on accepted clicks, so with a click accepted at 1000, a
 * click at 1300 is quick and a click at 1600 is accepted.
 */
package com.briretra.baseproject.utils.nodoubleclick;

import java.util.Calendar;

public class OneClick {
    /**
     * 间隔时间
     */
    private final static int CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;
    private String methodName;

    public OneClick(String methodName) {
        this.methodName = methodName;
    }

    /**
     * 是否为快速点击
     * @return
     */
    public boolean check() {
        boolean isQuick = false;
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if ((curClickTime - lastClickTime) > CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
        } else {
            isQuick = true;
        }
        return isQuick;
    }

    public String getMethodName() {
        return methodName;
    }
}
