/*
 * Binds the dialogue activity's eight view fields under the given root, using the decor view by
 * default, and routes clicks on the language toggle, the play icon and the result player to the
 * activity's single onClick. Each click goes through Butter Knife's DebouncingOnClickListener,
 * which drops rapid repeat clicks. The three clickable views are kept in this class so that
 * unbind() can detach their listeners after clearing the activity's fields; a second unbind
 * throws.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.widget.PlayRecordlayout;
import com.elbevik.app.zjxt.homework.widget.PracticeRecordLayout;

public class EngReadingPracticeDialogueDetailAct_ViewBinding implements Unbinder {
    private EngReadingPracticeDialogueDetailAct target;

    /**
     * Held only so unbind can remove the click listeners; they are not exposed to the activity.
     */
    private View viewTvEngChnDesc;
    private View viewImgPlay;
    private View viewPlayLayout;

    @UiThread
    public EngReadingPracticeDialogueDetailAct_ViewBinding(EngReadingPracticeDialogueDetailAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EngReadingPracticeDialogueDetailAct_ViewBinding(final EngReadingPracticeDialogueDetailAct target, View source) {
        this.target = target;

        View view;
        target.mProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressFrameLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredView fails with an error built from this description if the id is missing;
        // castView then checks that the view has the field's type before it is assigned.
        view = Utils.findRequiredView(source, R.id.tv_eng_chn_desc, "field 'tvEngChnDesc' and method 'onClick'");
        target.tvEngChnDesc = Utils.castView(view, R.id.tv_eng_chn_desc, "field 'tvEngChnDesc'", TextView.class);
        viewTvEngChnDesc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onClick'");
        target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
        viewImgPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPracticeRecordLayout = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPracticeRecordLayout'", PracticeRecordLayout.class);
        view = Utils.findRequiredView(source, R.id.play_layout, "field 'mPlayRecordlayout' and method 'onClick'");
        target.mPlayRecordlayout = Utils.castView(view, R.id.play_layout, "field 'mPlayRecordlayout'", PlayRecordlayout.class);
        viewPlayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llPlayLayout = Utils.findRequiredViewAsType(source, R.id.ll_play_layout, "field 'llPlayLayout'", LinearLayout.class);
        target.tvRecordDesc = Utils.findRequiredViewAsType(source, R.id.tv_record_desc, "field 'tvRecordDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngReadingPracticeDialogueDetailAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressFrameLayout = null;
        target.mRecyclerView = null;
        target.tvEngChnDesc = null;
        target.imgPlay = null;
        target.mPracticeRecordLayout = null;
        target.mPlayRecordlayout = null;
        target.llPlayLayout = null;
        target.tvRecordDesc = null;

        // Listeners are removed from the views themselves because the views may outlive the
        // binding, and a listener left in place would keep a reference to the activity.
        viewTvEngChnDesc.setOnClickListener(null);
        viewTvEngChnDesc = null;
        viewImgPlay.setOnClickListener(null);
        viewImgPlay = null;
        viewPlayLayout.setOnClickListener(null);
        viewPlayLayout = null;
    }
}
