/*
 * Holds the pages of a fragment pager in a caller-supplied list and reports its size as the page
 * count, falling back to a fresh ConnectionFragment for the first page when the list is null or
 * empty.
 */
package com.talvavo.cast.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvavo.cast.ui.fragment.ConnectionFragment;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
            mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // With no list, position 0 still gets a new ConnectionFragment; any other position falls
        // through to the list lookup.
        if (mFragments == null || mFragments.size() == 0) {
            if (position == 0)
                return new ConnectionFragment();
        }

        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
