package com.briretra.baseproject.widgets.photoview;

import android.view.MotionEvent;

/**
 * Lets a caller handle a fling; returning true marks it handled.
 */
public interface OnSingleFlingListener {

    /**
     * @return true to indicate the event was handled
     * @see GestureDetector.OnGestureListener#onFling(MotionEvent, MotionEvent, float, float)
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
