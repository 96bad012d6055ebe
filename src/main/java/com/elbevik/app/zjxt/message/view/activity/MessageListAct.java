/*
 * Hosts the message screen: a titled bar over a tab strip linked to a ViewPager that holds the
 * system, activity and reply message lists. initVariables loads the stored user, resizes and
 * titles the title bar, and then builds the pager. initListeners attaches the title-bar delegate,
 * and onDestroy removes this activity from RxBus before the base class tears down. The titles and
 * fragments lists are filled in matching order, and TabFragmentAdapter receives both, so entry i
 * of titles is the label paired with fragment i.
 */
package com.elbevik.app.zjxt.message.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.zjxt.message.R;
import com.elbevik.app.zjxt.message.view.fragment.MessageActivityFragment;
import com.elbevik.app.zjxt.message.view.fragment.MessageReplyFragment;
import com.elbevik.app.zjxt.message.view.fragment.MessageSystemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：消息列表
 */
public class MessageListAct extends BaseAppActivity {

    private static final String extraIsFromInclass = "extra.is.from.inclass";

    private q.rorbin.badgeview.Badge badgeComment;
    private q.rorbin.badgeview.Badge badgeReply;
    private q.rorbin.badgeview.Badge badgeSystem;


    private UserInfo userInfo;

    /**
     * Both lists below are parallel: the title at each index names the fragment at the same index.
     * addFragments only appends to them and never clears them.
     */
    private TabFragmentAdapter progressDialog;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Opens this screen from any activity with a plain Intent that carries no extras.
     */
    public static void start(Activity activity) {
        final Intent it = new Intent(activity, MessageListAct.class);
        activity.startActivity(it);
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's RxBus registration before super.onDestroy runs the base-class
        // teardown.
        RxBus.getInstance().unRegister(this);

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_act_message_list;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        userInfo = AccountStore.loadUser(context);

        // The cast assumes the title bar's parent is a LinearLayout. The height is overwritten
        // from the shared nav-bar dimension, and the params are set back so the view lays out
        // again with the new height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.common_nav_titlebar_height);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setTitleText(R.string.message_title);
        titleBar.showLeftCtv();
        titleBar.hiddenRightCtv();

        // Runs on every initVariables call; the pager shows the system, activity and reply lists.
        addFragments();

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // State is deliberately not saved
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Only the left button does anything (it closes the screen); the other callbacks are
        // deliberately left empty.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });

    }

    /**
     * One tab per list: system messages (position 2), activity messages (position 1) and replies.
     */
    private void addFragments() {
        // Titles and fragments are appended in the same order. Reordering one list without the
        // other would put the wrong label on a tab.
        titles.add("系统消息");
        titles.add("活动消息");
        titles.add("回复我的");
        fragments.add(MessageSystemFragment.newInstance(2));
        fragments.add(MessageActivityFragment.newInstance(1));
        fragments.add(MessageReplyFragment.newInstance());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter gets the support fragment manager, so the pages are child fragments of this
        // activity.
        progressDialog = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(progressDialog);
        // An offscreen limit equal to the page count (3 here) keeps every page within reach of the
        // current one. No list's view is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
