/*
 * Finds seven views of ReadOriginalAct's layout by id and stores them in the activity's fields,
 * six cast to their declared types and one kept as a plain View. unbind nulls the same seven and
 * throws on a second call.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.SolveViewPager;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.util.recordanimview.RecordAnimView;

public class ReadOriginalAct_ViewBinding implements Unbinder {
  private ReadOriginalAct target;

  @UiThread
  public ReadOriginalAct_ViewBinding(ReadOriginalAct target) {
    // Searching from the decor view requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadOriginalAct_ViewBinding(ReadOriginalAct target, View source) {
    this.target = target;

    target.vpOriginal = Utils.findRequiredViewAsType(source, R.id.vp_original, "field 'vpOriginal'", SolveViewPager.class);
    // Both fields here are typed TextView, and the cast is checked against the class the layout
    // declares at these ids.
    target.ibtnPlayBefore = Utils.findRequiredViewAsType(source, R.id.ibtn_playbefore, "field 'ibtnPlayBefore'", TextView.class);
    target.ibtnNextPager = Utils.findRequiredViewAsType(source, R.id.ibtn_next_pager, "field 'ibtnNextPager'", TextView.class);
    // Kept as plain View, so only the id has to exist.
    target.layoutPlayAudio = Utils.findRequiredView(source, R.id.layout_playaudio, "field 'layoutPlayAudio'");
    target.btnPlayAudio = Utils.findRequiredViewAsType(source, R.id.btn_playaudio, "field 'btnPlayAudio'", TextView.class);
    target.tvRecordTip = Utils.findRequiredViewAsType(source, R.id.tv_record_tip, "field 'tvRecordTip'", TextView.class);
    target.mRecordAnimView = Utils.findRequiredViewAsType(source, R.id.mRecordAnimView, "field 'mRecordAnimView'", RecordAnimView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadOriginalAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at the check above.
    this.target = null;

    target.vpOriginal = null;
    target.ibtnPlayBefore = null;
    target.ibtnNextPager = null;
    target.layoutPlayAudio = null;
    target.btnPlayAudio = null;
    target.tvRecordTip = null;
    target.mRecordAnimView = null;
  }
}
