/*
 * Binds EnglishSubjectFragment's three annotated view fields to views found by id in the given
 * root, and clears them again on unbind. findRequiredViewAsType throws when a view is missing or
 * of the wrong type.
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

public class EnglishSubjectFragment_ViewBinding implements Unbinder {

  private EnglishSubjectFragment target;

  @UiThread
  public EnglishSubjectFragment_ViewBinding(EnglishSubjectFragment target, View source) {
    this.target = target;

    target.mProgressFrameLayout = Utils
        .findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressFrameLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview,
        "field 'mRecyclerView'", RecyclerView.class);
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_app_menu, "field 'mRvMenu'", HzRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnglishSubjectFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields are, so a second unbind call throws instead of
    // running again.
    this.target = null;

    target.mProgressFrameLayout = null;
    target.mRecyclerView = null;
    target.mRvMenu = null;

  }
}
