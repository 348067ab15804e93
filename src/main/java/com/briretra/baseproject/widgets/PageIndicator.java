/*
 * Contract for indicators bound to a ViewPager; extending OnPageChangeListener lets an
 * implementation receive the pager's scroll and selection callbacks itself.
 */
package com.briretra.baseproject.widgets;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
