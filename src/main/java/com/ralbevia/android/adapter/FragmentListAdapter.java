/*
 * Pages through a list of BaseFragment instances, returning each by position and reporting the
 * list size as the page count; the list passed in is kept as is, so later changes to it show
 * through.
 */
package com.ralbevia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralbevia.android.ui.base.BaseFragment;

import java.util.List;

/**
 * Fragment适配器
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public FragmentListAdapter (FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
