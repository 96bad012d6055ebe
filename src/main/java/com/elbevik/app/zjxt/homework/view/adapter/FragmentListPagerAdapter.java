/*
 * Supplies a ViewPager with a fixed, caller-owned list of fragments, where the page index is the
 * list index and the page count is the list size.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.List;

/**
 * <pre>
 *     desc   : 列表 ViewPager 适配器
 * </pre>
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // The index comes from the pager and must be within the list. FragmentPagerAdapter calls
        // this only when no fragment is already attached for that page, so later changes to the
        // list are not seen for pages that are already created.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

}
