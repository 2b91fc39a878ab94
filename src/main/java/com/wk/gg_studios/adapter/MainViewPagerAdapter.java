/*
 * Serves a fixed list of fragments to a ViewPager, with page index equal to list index, so the
 * caller's list order sets the tab order.
 */
package com.wk.gg_studios.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页四个标签页的适配器
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MainViewPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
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
