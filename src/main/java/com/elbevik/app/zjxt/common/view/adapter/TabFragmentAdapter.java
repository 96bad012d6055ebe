/*
 * Pager adapter that serves a fixed list of fragments, with tab titles taken from a parallel list
 * by the same index.
 */
package com.elbevik.app.zjxt.common.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

	private List<String> titles;
	private List<Fragment> fragments;

	public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments,
			List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// A null fragment list yields zero pages; titles, when present, needs at least as many
		// entries, since getPageTitle indexes it by page position.
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments != null ? fragments.get(position) : null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? titles.get(position) : "";
	}
	
}
