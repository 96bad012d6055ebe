/*
 * Binds the three views that HJYListTypeAct marks with @BindView. Each is looked up by id in the
 * given view, or in the window's decor view, and cast to the field's type. unbind clears those
 * fields again and may run only once.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HJYListTypeAct_ViewBinding implements Unbinder {
  private HJYListTypeAct target;

  @UiThread
  public HJYListTypeAct_ViewBinding(HJYListTypeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HJYListTypeAct_ViewBinding(HJYListTypeAct target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, at bind time, with the field name in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HJYListTypeAct target = this.target;
    // A second unbind finds target already null and throws, so the bindings must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
