/*
 * Feeds a ViewPager from a fixed list of fragments, using a parallel list of tab titles at the
 * same positions. instantiateItem records the fragment instance that FragmentPagerAdapter actually
 * attaches, so getCurrentFragment can return it later.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 给ViewPager 添加fragment
 */

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<Fragment> mList;
    private ArrayList<String> mListString;
    /**
     * Position-to-fragment map holding the instance returned by super, which can be a fragment
     * already in the FragmentManager rather than the one in mList.
     */
    private Map<Integer, Fragment> map = new HashMap<>();

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> mList, ArrayList<String> mListString) {
        super(fm);
        this.context = context;
        this.mList = mList;
        this.mListString = mListString;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        map.put(position, fragment);
        return fragment;
    }

    /**
     * Returns null for a position that has not been instantiated yet.
     */
    public Fragment getCurrentFragment(int position) {
        return map.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes only from the fragment list, so the title list needs at least as many
        // entries, or getPageTitle throws.
        return mList.size();
    }

    /**
     * CharSequence 可以获取String，string收购可以强转CharSequence
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mListString.get(position);
    }
}
