/*
 * Finds eight views of OralEnglishAct's layout by id and stores them in the activity's fields,
 * with no click handling. unbind nulls the same eight fields and may run only once.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.CountdownProgressView;
import com.elbevik.app.zjxt.common.widget.SolveViewPager;
import com.elbevik.app.zjxt.homework.R;

public class OralEnglishAct_ViewBinding implements Unbinder {
  private OralEnglishAct target;

  @UiThread
  public OralEnglishAct_ViewBinding(OralEnglishAct target) {
    // The decor view is the search root, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OralEnglishAct_ViewBinding(OralEnglishAct target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // is not of the named class.
    target.rvDialogue = Utils.findRequiredViewAsType(source, R.id.rv_dialogue, "field 'rvDialogue'", RecyclerView.class);
    target.vpOralEnglish = Utils.findRequiredViewAsType(source, R.id.vp_oral_english, "field 'vpOralEnglish'", SolveViewPager.class);
    target.cpvRecord = Utils.findRequiredViewAsType(source, R.id.cpv_record, "field 'cpvRecord'", CountdownProgressView.class);
    // These two stay plain View, so only the id has to exist for them.
    target.layoutPlayAudio = Utils.findRequiredView(source, R.id.layout_play_audio, "field 'layoutPlayAudio'");
    target.layoutProgress = Utils.findRequiredView(source, R.id.layout_progress, "field 'layoutProgress'");
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.tvListen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'tvListen'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OralEnglishAct target = this.target;
    // target doubles as the bound flag: null means the binding has already been released, so a
    // repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDialogue = null;
    target.vpOralEnglish = null;
    target.cpvRecord = null;
    target.layoutPlayAudio = null;
    target.layoutProgress = null;
    target.tvRecord = null;
    target.tvListen = null;
    target.tvNext = null;
  }
}
