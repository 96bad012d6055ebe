/*
 * Wires MessageActivityFragment's three view fields to their views by id and clears them on
 * unbind. The constructor relies on findRequiredViewAsType to fail when a view is missing or of
 * the wrong type. unbind clears its own target reference first, so a second call throws instead of
 * clearing again.
 */
package com.elbevik.app.zjxt.message.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.message.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageActivityFragment_ViewBinding implements Unbinder {
  private MessageActivityFragment target;

  @UiThread
  public MessageActivityFragment_ViewBinding(MessageActivityFragment target, View source) {
    this.target = target;

    // All three ids belong to the shared refresh-recyclerview layout that the fragment's
    // getLayoutId returns.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
