/*
 * Serves a fixed list of Fragment instances to a ViewPager through FragmentStatePagerAdapter,
 * returning the list's own fragment for each position.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public MainFragmentAdapter(FragmentManager fm,List fragments) {
        super(fm);
        // The caller's list is used directly, so its size sets the page count.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
