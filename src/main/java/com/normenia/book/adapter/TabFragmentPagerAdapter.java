/*
 * Feeds a ViewPager from a fragment list that the caller owns and that is held by reference. The
 * caller changes that list and then calls notifyDataSetChanged.
 */
package com.normenia.book.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments. The list may be refilled with new fragments: every page is
 * re-placed on notifyDataSetChanged and each fragment instance gets its own id.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter looks up an existing fragment by this id. Because the id is tied to
        // the instance, a new fragment at an old position is added fresh, while the same instance
        // is found and reattached.
        return System.identityHashCode(fragments.get(position));
    }
}
