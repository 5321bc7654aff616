/*
 * Serves a fixed list of fragments to a ViewPager, where page i is element i of the list.
 */
package com.example.zsk.myapplication.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以 Fragment 列表为页面的 ViewPager 适配器
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, not copied, so getItem and getCount always see the caller's current list;
	 * positions must stay below its size.
	 */
	private List<Fragment> fragments;

	public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
