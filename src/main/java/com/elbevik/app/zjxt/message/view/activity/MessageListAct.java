package com.elbevik.app.zjxt.message.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.zjxt.message.R;
import com.elbevik.app.zjxt.message.view.fragment.MessageSystemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：消息列表
 */
public class MessageListAct extends BaseAppActivity {

    /**
     * Intent extra key for the "from in-class" flag; start() never puts it on the Intent.
     */
    private static final String extraIsFromInclass = "extra.is.from.inclass";

    private q.rorbin.badgeview.a_2 badgeComment;
    private q.rorbin.badgeview.a_2 badgeReply;
    private q.rorbin.badgeview.a_2 badgeSystem;


    private UserInfo userInfo;

    private TabFragmentAdapter progressDialog;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public static void start(Activity activity) {
        final Intent it = new Intent(activity, MessageListAct.class);
        activity.startActivity(it);
    }

    /**
     * Unregisters from RxBus before super.onDestroy() so no event is delivered to this activity
     * once teardown begins.
     */
    @Override
    protected void onDestroy() {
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

        // Loaded here but never read anywhere else in this activity.
        userInfo = AccountStore.loadUser(context);

        // The cast assumes the title bar's parent is a LinearLayout in message_act_message_list;
        // any other parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.common_nav_titlebar_height);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setTitleText(R.string.message_title);
        titleBar.showLeftCtv();
        titleBar.hiddenRightCtv();

        // Runs on every initVariables call, so each call adds another MessageSystemFragment into
        // fl_layout.
        addSystemFragment();

    }

    /**
     * Overriding with an empty body skips super, so the persistable-bundle variant stores nothing
     * for this activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // State is deliberately not saved
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Only callback a() does anything (it closes the screen); b(), c() and d() are
        // deliberately left empty.
        titleBar.setDelegate(new BGATitleBar.a_2() {
            @Override
            public void a() {
                finish();
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }
        });

    }

    /**
     * Places one MessageSystemFragment built with argument 2 into fl_layout.
     */
    private void addSystemFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().a();
        transaction.a(R.id.fl_layout, MessageSystemFragment.newInstance(2));
        transaction.i();
    }
}
