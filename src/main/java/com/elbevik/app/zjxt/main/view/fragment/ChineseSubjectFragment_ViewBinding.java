/*
 * Finds the fragment's progress layout, lesson list and app-menu list in the inflated root view
 * and assigns them to its fields. unbind sets those fields back to null.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.widget.HzRecyclerView;

public class ChineseSubjectFragment_ViewBinding implements Unbinder {
  private ChineseSubjectFragment target;

  @UiThread
  public ChineseSubjectFragment_ViewBinding(ChineseSubjectFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has a
    // different type.
    target.mProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressFrameLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_app_menu, "field 'mRvMenu'", HzRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChineseSubjectFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressFrameLayout = null;
    target.mRecyclerView = null;
    target.mRvMenu = null;
  }
}
