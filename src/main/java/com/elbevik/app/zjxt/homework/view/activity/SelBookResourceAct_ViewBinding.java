/*
 * Binds three views of SelBookResourceAct into its fields by resource id: a SmartRefreshLayout, a
 * RecyclerView and a ProgressFrameLayout. The bindings are undone by setting the same fields to
 * null in unbind.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelBookResourceAct_ViewBinding implements Unbinder {
  private SelBookResourceAct target;

  @UiThread
  public SelBookResourceAct_ViewBinding(SelBookResourceAct target) {
    // With only the activity given, views are looked up under its window's decor view, so this
    // must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelBookResourceAct_ViewBinding(SelBookResourceAct target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelBookResourceAct target = this.target;
    // The target is cleared first, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;
  }
}
