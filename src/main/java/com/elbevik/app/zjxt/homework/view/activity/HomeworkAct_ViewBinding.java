/*
 * Connects the tab activity's TabLayout and pager fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view; unbind drops the target
 * before nulling the fields, so a second call throws IllegalStateException.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.zjxt.homework.R;

public class HomeworkAct_ViewBinding implements Unbinder {

    private HomeworkAct target;

    @UiThread
    public HomeworkAct_ViewBinding(HomeworkAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeworkAct_ViewBinding(HomeworkAct target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is missing or the view
        // has another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HackyViewPager.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkAct target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw instead of running twice.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

    }
}
