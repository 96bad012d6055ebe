/*
 * Butter Knife binding that assigns the fragment's progress layout and list from the inflated
 * view, and clears both on unbind.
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

public class TeachingMaterialFragment_ViewBinding implements Unbinder {
  private TeachingMaterialFragment target;

  @UiThread
  public TeachingMaterialFragment_ViewBinding(TeachingMaterialFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has another type, naming the field in the
    // message.
    target.mProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressFrameLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingMaterialFragment target = this.target;
    // Unbinding twice throws; clearing target first keeps this binding from reaching the fragment
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressFrameLayout = null;
    target.mRecyclerView = null;
  }
}
