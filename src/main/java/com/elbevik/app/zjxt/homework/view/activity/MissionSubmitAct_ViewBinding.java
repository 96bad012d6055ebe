/*
 * Connects the activity's view fields to the inflated layout. Each constructor looks up every view
 * by id and stores it in the matching package-private field of the target, and unbind sets them
 * all back to null. The one-argument constructor searches the window's decor view. The Butterknife
 * lookup helpers name the field in their error when an id is missing from the layout.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.GridImageEditView;
import com.elbevik.app.zjxt.homework.R;

public class MissionSubmitAct_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private MissionSubmitAct target;

    @UiThread
    public MissionSubmitAct_ViewBinding(MissionSubmitAct target){
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MissionSubmitAct_ViewBinding(MissionSubmitAct target, View source){
        this.target = target;

        target.layoutAudio = Utils.findRequiredView(source, R.id.soundLinearLayout, "field 'layoutAudio'");
        target.layoutVideo = Utils.findRequiredView(source, R.id.videoLinearLayout, "field 'layoutVideo'");
        // The typed lookups also cast the found view to the field's class.
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
        target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.ivSoundCover, "field 'ivAudioCover'", ImageView.class);
        target.ivAudioDelete = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_delete, "field 'ivAudioDelete'", ImageView.class);
        target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
        target.ivVideoDelete = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_delete, "field 'ivVideoDelete'", ImageView.class);
        target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
        target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MissionSubmitAct target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the target first and then each field, so the activity no longer holds the bound
        // views.
        this.target = null;
        target.layoutAudio = null;
        target.layoutVideo = null;
        target.gvImages = null;
        target.ivAudioCover = null;
        target.ivAudioDelete = null;
        target.ivVideoCover = null;
        target.ivVideoPlay = null;
        target.ivVideoDelete = null;
        target.tvAudioTime = null;
        target.tvVideoTime = null;

    }
}
