/*
 * Wires InClassFragment's view fields and click handler to the inflated layout. The constructor
 * looks up each required view by id, assigns it to the fragment, and routes clicks on the two ad
 * images to onClick through debounced listeners. unbind reverses this, clearing the fragment's
 * fields and both listeners.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InClassFragment_ViewBinding implements Unbinder {
  private InClassFragment target;

  private View ivPoetryView;

  private View imgActivitySuspendView;

  @UiThread
  public InClassFragment_ViewBinding(final InClassFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the layout lacks that id, so
    // the layout must contain all five views.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_poetry_activity, "field 'ivPoetry' and method 'onClick'");
    target.ivPoetry = Utils.castView(view, R.id.iv_poetry_activity, "field 'ivPoetry'", ImageView.class);
    ivPoetryView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHackyViewPager = Utils.findRequiredViewAsType(source, R.id.hackViewPager, "field 'mHackyViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.img_activity_suspend, "field 'imgActivitySuspend' and method 'onClick'");
    target.imgActivitySuspend = Utils.castView(view, R.id.img_activity_suspend, "field 'imgActivitySuspend'", ImageView.class);
    imgActivitySuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InClassFragment target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.ivPoetry = null;
    target.mHackyViewPager = null;
    target.mTabLayout = null;
    target.imgActivitySuspend = null;

    // Listeners are removed so the views no longer hold a reference to the old fragment.
    ivPoetryView.setOnClickListener(null);
    ivPoetryView = null;
    imgActivitySuspendView.setOnClickListener(null);
    imgActivitySuspendView = null;
  }
}
