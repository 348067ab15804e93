/*
 * Pages a fixed list of prebuilt Views in a ViewPager, using each View itself as the page key.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    public GuidePageAdapter(List pageViews) {
        this.pageViews = pageViews;
    }


    private List pageViews;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from the list, so the list must not be reordered while
        // pages are live.
        container.removeView((View) pageViews.get(position));
    }
    @Override
    public int getCount() {
        if (pageViews != null) {
            return pageViews.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pageViews.get(position));
        // Returning the same View lets isViewFromObject match it with a plain identity check.
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
