/*
 * ViewPager whose swiping stays off until setPagingEnabled(true). While off it never intercepts
 * touches, so its pages still receive them. A touch that reaches the pager itself fires the onMove
 * listener once, and calling setPagingEnabled(false) again rearms that single notification.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不会滑动的view
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isShow = false ;

    private boolean enabled = false;

    public NoScrollViewPager(Context context) {

        super(context);

    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent event) {

        if (enabled) {

            return super.dispatchTouchEvent(event);

        }
        return super.dispatchTouchEvent(event);

    }


    @Override

    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (enabled) {

            return super.onInterceptTouchEvent(event);

        }
        // Returning false keeps the pager from taking gestures away from its children while paging
        // is off.
        return false;

    }



    public void setPagingEnabled(boolean enabled) {

        this.enabled = enabled;
        if (!enabled){
            isShow = false ;
        }

    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {

        if (enabled) {

            return super.onTouchEvent(event);

        }

        // isShow limits the callback to one per disable; it is cleared only in
        // setPagingEnabled(false), not per gesture.
        if (mListener != null && !isShow){
            mListener.onMove();
            isShow = true ;
        }

        return false;

    }


    public NoScrollViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public interface OnNoScrollMoveLisenter{
        void onMove() ;
    }

    private OnNoScrollMoveLisenter mListener ;

    public void setOnNoScrollMoveLisenter(OnNoScrollMoveLisenter lisenter){
        mListener = lisenter ;
    }

}
