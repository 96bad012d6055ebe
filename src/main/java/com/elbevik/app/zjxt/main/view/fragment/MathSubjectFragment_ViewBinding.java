/*
 * Butter Knife binding that finds the fragment's progress layout and two lists in the inflated
 * view and assigns them to its fields. unbind clears those fields again.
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

public class MathSubjectFragment_ViewBinding implements Unbinder {
  private MathSubjectFragment target;

  @UiThread
  public MathSubjectFragment_ViewBinding(MathSubjectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.mProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressFrameLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_app_menu, "field 'mRvMenu'", HzRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MathSubjectFragment target = this.target;
    // A second unbind throws. The target is cleared first, so this binding never touches the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references once its view is gone.
    target.mProgressFrameLayout = null;
    target.mRecyclerView = null;
    target.mRvMenu = null;
  }
}
