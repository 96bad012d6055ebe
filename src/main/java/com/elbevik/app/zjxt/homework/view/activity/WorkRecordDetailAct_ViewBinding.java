/*
 * Connects each bound view field of WorkRecordDetailAct to a view found under a root and clears
 * them again. The constructor resolves every id before the activity uses the fields, and a missing
 * id or a view of the wrong type makes the lookup fail. unbind sets every field back to null and
 * may be called only once.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.zjxt.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the activity only between construction and unbind.
 */
public class WorkRecordDetailAct_ViewBinding implements Unbinder {
    private WorkRecordDetailAct target;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    @UiThread
    public WorkRecordDetailAct_ViewBinding(WorkRecordDetailAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkRecordDetailAct_ViewBinding(WorkRecordDetailAct target, View source) {
        this.target = target;

        // layoutRoot and layoutHeadDetail stay plain Views; the rest are cast to their declared
        // widget types.
        target.layoutRoot = Utils.findRequiredView(source, R.id.layout_work_record_root, "field 'layoutRoot'");
        target.layoutHeadDetail = Utils.findRequiredView(source, R.id.layout_head_detail, "field 'layoutHeadDetail'");
        target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tvWorkTitle'", TextView.class);
        target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
        target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mission_state, "field 'tvState'", TextView.class);
        target.tvWorkScore = Utils.findRequiredViewAsType(source, R.id.tv_work_score, "field 'tvWorkScore'", TextView.class);
        target.tvWorkScoreTip = Utils.findRequiredViewAsType(source, R.id.tv_work_score_tip, "field 'tvWorkScoreTip'", TextView.class);
        target.gvScore = Utils.findRequiredViewAsType(source, R.id.gv_pager_score, "field 'gvScore'", CustomGridView.class);
        target.tvLookOthers = Utils.findRequiredViewAsType(source, R.id.tv_look_others, "field 'tvLookOthers'", TextView.class);
        target.tvLiuLi = Utils.findRequiredViewAsType(source, R.id.tv_all_liuli, "field 'tvLiuLi'", TextView.class);
        target.tvWanZheng = Utils.findRequiredViewAsType(source, R.id.tv_all_wanzheng, "field 'tvWanZheng'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.llSubmitNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_submit_now, "field 'llSubmitNow'", LinearLayout.class);
        target.tvPubQuality = Utils.findRequiredViewAsType(source, R.id.tv_mission_pub_quality, "field 'tvPubQuality'", TextView.class);
        target.tvSubmitNow = Utils.findRequiredViewAsType(source, R.id.tv_submit_now, "field 'tvSubmitNow'", TextView.class);
        target.tvRestartAudio = Utils.findRequiredViewAsType(source, R.id.tv_restart_audio, "field 'tvRestartAudio'", TextView.class);
        target.tvCheckTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_check_title, "field 'tvCheckTitle'", TextView.class);
    }

    /**
     * Drops every view reference held by the activity, e.g. when the activity is destroyed.
     */
    @Override
    @CallSuper
    public void unbind() {
        WorkRecordDetailAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of silently nulling the fields
        // again.
        this.target = null;

        target.layoutRoot = null;
        target.layoutHeadDetail = null;
        target.tvWorkTitle = null;
        target.tvFinishTime = null;
        target.tvUseTime = null;
        target.tvState = null;
        target.tvWorkScore = null;
        target.tvWorkScoreTip = null;
        target.gvScore = null;
        target.tvLookOthers = null;
        target.tvLiuLi = null;
        target.tvWanZheng = null;
        target.mRefreshLayout = null;
        target.llSubmitNow = null;
        target.tvPubQuality = null;
        target.tvSubmitNow = null;
        target.tvRestartAudio = null;
        target.tvCheckTitle = null;
    }
}
