/*
 * Hosts the homework lists in three tabs and shows an unread-notice badge on the title bar's right
 * action. initVariables loads the signed-in user from AccountStore, builds the tabs with one
 * HomeWorkListFragment per status code, then asks BadgeNumberManager for the homework notice
 * count. The count arrives in a callback that draws or hides a badge cached in the right view's
 * tag.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.callback.ValueCallback;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.BadgeNumberManager;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.view.fragment.HomeWorkListFragment;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class HomeworkAct extends BaseAppActivity {

    @BindView(R2.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R2.id.viewPager)
    HackyViewPager viewPager;

    private TabFragmentAdapter tabAdapter;
    /**
     * Parallel lists: the title at each index labels the fragment at the same index, so they must
     * be filled in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private UserInfo userInfo;

    public static void start(Activity from) {
        Intent starter = new Intent(from, HomeworkAct.class);
        from.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_fgmt_homework_list;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // userInfo has to be loaded before initTabs and loadNoticeBadge, which both read it.
        userInfo = AccountStore.loadUser(context);
        initTabs();
        loadNoticeBadge();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText("云学习");
        titleBar.setRightDrawable(R.drawable.homework_nav_homework_notice);
        titleBar.setBackgroundResource(R.drawable.common_nav_bg);

        titleBar.setDelegate(new BGATitleBar.Delegate() {

            @Override
            public void onClickLeftCtv() { // 左边
                finish();
            }

            @Override
            public void onClickRightCtv() { // 右边
                WorkNoticeAct.start(HomeworkAct.this);
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    /**
     * 作业通知未读数
     */
    private void loadNoticeBadge() {
        // Every count result goes to updateBadge in dot style; a null count would throw when
        // unboxed to int.
        BadgeNumberManager.getInstance().getCount(BadgeNumber.TYPE_HOMEWORK_NOTICE, userInfo.getUserId(), new ValueCallback<Integer>() {
            @Override
            public void onResult(Integer unReadNum) {
                updateBadge(unReadNum, true);
            }
        });
    }

    private void updateBadge(int unReadNum, boolean isDot) {
        // If reading the right title view throws or returns null there is nothing to attach a
        // badge to, and the update is skipped.
        View badgeViewTag = null;
        try {
            badgeViewTag = titleBar.getRightCtv();
        } catch (Exception e) {
            badgeViewTag = null;
        }
        if (badgeViewTag == null) {
            return;
        }

        // The Badge is kept in the view's tag so repeated updates reuse one badge; isDot only
        // affects the offset when it is first created.
        Badge badge = (Badge) badgeViewTag.getTag();
        if (badge == null) {
            badge = createBadge(badgeViewTag, isDot);
            badgeViewTag.setTag(badge);
        }

        // A zero or negative count hides the badge; a positive one sets the number, or in dot
        // style sets empty text instead of the number.
        if (unReadNum <= 0) {
            badge.hide(true);

        } else {
            if (!isDot) {
                badge.setBadgeNumber(unReadNum);

            } else {
                badge.setBadgeText("");
            }
        }
    }

    private Badge createBadge(View badgeViewTag, boolean isDot) {
        // Dot style shifts the badge 10 horizontally and the number style 0; both shift 5
        // vertically.
        return new QBadgeView(this).setGravityOffset(isDot ? 10 : 0, 5, true).bindTarget(badgeViewTag);
    }

    private void initTabs() {
        // The size check builds titles, fragments and adapter only once, so a second call adds no
        // duplicate tabs.
        viewPager.setLocked(true);
        if (fragments.size() == 0) {
            titles.add("未完成");
            titles.add("已完成");
            titles.add("未按时完成");

            // Each tab's fragment gets the user and the status code 0, 1 or 3 as given.
            fragments.add(HomeWorkListFragment.newInstance(userInfo, 0));
            fragments.add(HomeWorkListFragment.newInstance(userInfo, 1));
            fragments.add(HomeWorkListFragment.newInstance(userInfo, 3));

            tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // The offscreen limit equals the tab count (3), so all three list fragments stay alive
            // while switching tabs.
            viewPager.setOffscreenPageLimit(fragments.size());

            // Starts on the first tab.
            tabLayout.getTabAt(0).select();
        }
    }

}
