/*
 * Binds MainFrameAct's view pager and bottom navigation fields to views found by id, and clears
 * them again on unbind. A lookup throws if the view is missing or has the wrong type, and unbind
 * may run only once.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.zjxt.main.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class MainFrameAct_ViewBinding implements Unbinder {
  private MainFrameAct target;

  @UiThread
  public MainFrameAct_ViewBinding(MainFrameAct target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainFrameAct_ViewBinding(MainFrameAct target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", HackyViewPager.class);
    target.bnve = Utils.findRequiredViewAsType(source, R.id.bnve, "field 'bnve'", BottomNavigationViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFrameAct target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.bnve = null;
  }
}
