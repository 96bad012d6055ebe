/*
 * Binds AudioRecordAct's four views to its fields from the inflated layout and clears them again
 * on unbind.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.homework.R;

public class AudioRecordAct_ViewBinding implements Unbinder {
  private AudioRecordAct target;

  @UiThread
  public AudioRecordAct_ViewBinding(AudioRecordAct target) {
    // Without a source view, the lookup runs against the window's decor view, so the content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioRecordAct_ViewBinding(AudioRecordAct target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_mission_record, "field 'ivRecord'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_mission_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRecordAct target = this.target;
    // Unbinding twice throws; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRecord = null;
    target.ivPlay = null;
    target.tvAudioTime = null;
    target.tvDelete = null;
  }
}
