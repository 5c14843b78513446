/*
 * Backs a ViewPager with a caller-owned list of fragments and returns, for each page, the title at
 * the same index for the tab strip.
 */
package com.brirozo.yqczb.utils.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with a title each, for a ViewPager set up with a TabLayout.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are kept by reference, and titles are matched to fragments by index.
     */
    private List<Fragment> fragments;

    private ArrayList<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives null instead of an index error; for example, three fragments with
        // two titles give the third page a null title.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
