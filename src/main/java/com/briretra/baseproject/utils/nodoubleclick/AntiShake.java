/*
 * Filters out repeated clicks. `check` looks up a `OneClick` timer by the object's `toString()`,
 * or by the calling method's name when the object is null, and creates the timer on first use.
 * Timers are kept in a `LimitQueue` built with limit 20, and `check` returns true for a quick
 * repeat.
 */
package com.briretra.baseproject.utils.nodoubleclick;

public class AntiShake {
    private static LimitQueue<OneClick> queue = new LimitQueue<>(20);

    public static boolean check(Object object) {
        String method = null;

        if(object == null){
            method = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            method = object.toString();
        }

        for (OneClick who : queue.getArrayList()) {
            if (who.getMethodName().equals(method)) {
                return who.check();
            }
        }

        OneClick oneClick = new OneClick(method);
        queue.offer(oneClick);
        return oneClick.check();
    }
}
