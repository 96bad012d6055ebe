/*
 * Binds SelectTeachingMaterialAct's tab layout and view pager fields to views found by id, and
 * nulls them on unbind. A missing view or one of the wrong type makes the lookup throw, so the
 * layout must contain both ids.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.main.R;

public class SelectTeachingMaterialAct_ViewBinding implements Unbinder {
  private SelectTeachingMaterialAct target;

  @UiThread
  public SelectTeachingMaterialAct_ViewBinding(SelectTeachingMaterialAct target) {
    // Defaults to the decor view, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTeachingMaterialAct_ViewBinding(SelectTeachingMaterialAct target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTeachingMaterialAct target = this.target;
    // Guards against unbinding twice. After this the activity's two view fields are null and must
    // not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
