/*
 * Lets the user pick a textbook from tabs grouped by grade. The presenter is created along with
 * the user id and the three intent extras. initVariables then sets the title and asks the
 * presenter for textbooks, and the presenter answers through showGroupedTextBooks. Each group
 * becomes one TeachingMaterialFragment page and one tab with a custom view whose indicator and
 * text colour follow selection. A tab whose title appears in the passed grade name is selected at
 * start.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.R2;
import com.elbevik.app.zjxt.main.lesson.TextBookContract2;
import com.elbevik.app.zjxt.main.lesson.TextBookGroupPresenter;
import com.elbevik.app.zjxt.main.model.TextBookInfoAtom;
import com.elbevik.app.zjxt.main.view.fragment.TeachingMaterialFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectTeachingMaterialAct extends BaseAppMVPActivity<TextBookGroupPresenter> implements TextBookContract2.View2 {
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_GRADE_NAME = "extra.data.grade.name";
    private static final String EXTRA_GRADE_CODE = "extra.data.grade.code";

    /**
     * These are set in newPresenter from the account store and the intent, so they stay null until
     * the presenter is created. loadTextBooks and showTextBooks read them.
     */
    private String userCode;
    private String data;
    private String gradeName;
    private String gradeCode;

    public static void start(Activity activity, String data, String gradeName, String gradeCode) {
        Intent intent = new Intent(activity, SelectTeachingMaterialAct.class);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_GRADE_NAME, gradeName);
        intent.putExtra(EXTRA_GRADE_CODE, gradeCode);
        activity.startActivity(intent);
    }

    @BindView(R2.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R2.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_select_material;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        titleBar.setTitleText(getString(R.string.main_select_textbook));
        loadTextBooks();
    }

    private void loadTextBooks() {
        // The result arrives later through showGroupedTextBooks.
        getPresenter().loadTextBooks(userCode, data);
    }

    private void showTextBooks(Map<Integer, List<TextBookInfoAtom>> groupedTextBooks) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Builds one page and one title per map entry in the same order, so index i of both lists
        // matches, following the map's iteration order. An empty map gives an adapter with no
        // pages and no tabs.
        for (Map.Entry<Integer, List<TextBookInfoAtom>> entry : groupedTextBooks.entrySet()) {
            // Each list is cast to ArrayList for the fragment factory, so the presenter must
            // supply ArrayList values.
            fragments.add(TeachingMaterialFragment.newInstance(
                    (ArrayList<TextBookInfoAtom>)entry.getValue(), data, gradeCode));
            titles.add(getPresenter().gradeCodeToName(entry.getKey()));
        }

        mViewPager.setAdapter(new TeachingMaterialPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // setupWithViewPager creates one tab per page from the adapter titles. setupTabs must run
        // after it, because it fetches those tabs by index to give them custom views.
        mTabLayout.setupWithViewPager(mViewPager);
        setupTabs(titles);
    }

    private void updateTabStyle(TabLayout.Tab tab, int indicatorStatus, int textColor) {
        View tabView = tab.getCustomView();
        // Tabs without a custom view are left unchanged.
        if (null == tabView) return;
        View indicatorView = tabView.findViewById(R.id.view_indicator);
        TextView textView = (TextView) tabView.findViewById(R.id.tv_text);
        indicatorView.setVisibility(indicatorStatus);
        textView.setTextColor(ResourceUtils.getColor(context, textColor));
    }

    private void setupTabs(List<String> titles) {
        // Tab 0 starts styled as selected to match the pager's first page, and all other tabs
        // start styled as unselected.
        for (int i=0; i<titles.size(); ++i) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Stops at the first index with no tab, which leaves the later titles unstyled.
            if(null == tab) return;
            View customView = LayoutInflater.from(context).inflate(R.layout.main_menu_item_index, null);
            TextView textView = (TextView) customView.findViewById(R.id.tv_text);
            View indicatorView = customView.findViewById(R.id.view_indicator);

            if (i == 0) {
                indicatorView.setVisibility(View.VISIBLE);
                textView.setTextColor(ResourceUtils.getColor(context, R.color.common_color_333333));
            } else {
                indicatorView.setVisibility(View.INVISIBLE);
                textView.setTextColor(ResourceUtils.getColor(context, R.color.common_color_999999));
            }
            textView.setText(titles.get(i));
            tab.setCustomView(customView);
            // Selects a tab whose title is a substring of gradeName, for example title "Grade 3"
            // inside "Grade 3 Book 1". select triggers the tab listeners, which restyle the new
            // and old tab. If several titles match, the last one wins.
            if(gradeName != null && gradeName.contains(titles.get(i))){
                tab.select();
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Keeps the custom tab views in step with selection. The selected tab shows its indicator
        // and dark text, and the unselected one hides the indicator while keeping its space, since
        // it is INVISIBLE, and uses light text.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, View.VISIBLE, R.color.common_color_333333);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, View.INVISIBLE, R.color.common_color_999999);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public TextBookGroupPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showLoading() {

    }

    public TextBookGroupPresenter newPresenter() {
        // The fields are read here, inside createPresenter, so they must be filled before
        // loadTextBooks uses userCode and data.
        userCode = AccountStore.getUserId(context);
        data = getIntent().getStringExtra(EXTRA_DATA);
        gradeName = getIntent().getStringExtra(EXTRA_GRADE_NAME);
        gradeCode = getIntent().getStringExtra(EXTRA_GRADE_CODE);
        return new TextBookGroupPresenter(this);
    }

    @Override
    public void showGroupedTextBooks(Map<Integer, List<TextBookInfoAtom>> groupedTextBooks) {
        showTextBooks(groupedTextBooks);
    }

    /**
     * Serves pages from the prebuilt fragment list and titles from the parallel list. Both lists
     * must hold the same number of entries, because getCount uses only fragments.
     */
    class TeachingMaterialPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public TeachingMaterialPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
