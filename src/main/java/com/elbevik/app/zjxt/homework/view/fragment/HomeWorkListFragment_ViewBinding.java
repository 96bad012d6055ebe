/*
 * Links HomeWorkListFragment's three annotated fields to views in the inflated layout, and clears
 * them again. The constructor fills refresh_layout, progress_layout and recyclerview from the
 * source view. unbind sets those fields back to null and may be called only once per binding.
 */
package com.elbevik.app.zjxt.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeWorkListFragment_ViewBinding implements Unbinder {
  private HomeWorkListFragment target;

  @UiThread
  public HomeWorkListFragment_ViewBinding(HomeWorkListFragment target, View source) {
    this.target = target;

    // The lookup throws if a view is missing or has a different type; the quoted text names the
    // field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkListFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
