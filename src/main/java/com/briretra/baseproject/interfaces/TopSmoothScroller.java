package com.briretra.baseproject.interfaces;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Always aligns the target view to the start on both axes, whatever the scroll direction.
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }



    // -1 snaps the target view to the start of the list
    @Override
    protected int getHorizontalSnapPreference() {
        return -1;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return  -1;
    }


}
