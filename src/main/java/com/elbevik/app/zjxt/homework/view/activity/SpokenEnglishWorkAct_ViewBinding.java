/*
 * Binds eight views of SpokenEnglishWorkAct into its package-visible fields by resource id,
 * including the green strip, the list, the refresh and progress layouts, and the submit and
 * re-record controls. Each lookup fails with an exception naming the field if the view is absent.
 * unbind nulls every field the constructor set.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SpokenEnglishWorkAct_ViewBinding implements Unbinder {
  private SpokenEnglishWorkAct target;

  @UiThread
  public SpokenEnglishWorkAct_ViewBinding(SpokenEnglishWorkAct target) {
    // With only the activity given, views are looked up under its window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpokenEnglishWorkAct_ViewBinding(SpokenEnglishWorkAct target, View source) {
    this.target = target;

    // The green strip is bound as a plain View, so no type check is passed, unlike the other
    // lookups.
    target.greenView = Utils.findRequiredView(source, R.id.green_view, "field 'greenView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.progressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressFrameLayout'", ProgressFrameLayout.class);
    target.llSubmitNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_submit_now, "field 'llSubmitNow'", LinearLayout.class);
    target.tvPubQuality = Utils.findRequiredViewAsType(source, R.id.tv_mission_pub_quality, "field 'tvPubQuality'", TextView.class);
    target.tvSubmitNow = Utils.findRequiredViewAsType(source, R.id.tv_submit_now, "field 'tvSubmitNow'", TextView.class);
    target.tvRestartAudio = Utils.findRequiredViewAsType(source, R.id.tv_restart_audio, "field 'tvRestartAudio'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpokenEnglishWorkAct target = this.target;
    // The target reference is cleared before the fields, so calling unbind a second time throws
    // rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.greenView = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.progressFrameLayout = null;
    target.llSubmitNow = null;
    target.tvPubQuality = null;
    target.tvSubmitNow = null;
    target.tvRestartAudio = null;
  }
}
