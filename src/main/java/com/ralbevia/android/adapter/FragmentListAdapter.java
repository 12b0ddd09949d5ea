package com.ralbevia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ak;
import android.support.v4.app.z;

import com.ralbevia.android.ui.base.BaseFragment;

import java.util.List;

/**
 * Fragment适配器
 */
public class FragmentListAdapter extends ak {
    private List<BaseFragment> fragments;

    /**
     * The list is kept as passed, not copied, so later changes to it change the pages reported.
     */
    public FragmentListAdapter (z fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        // Positions outside the list throw IndexOutOfBoundsException.
        return this.fragments.get(position);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }
}
