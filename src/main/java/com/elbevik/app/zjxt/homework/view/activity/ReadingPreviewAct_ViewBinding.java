/*
 * ButterKnife binding for ReadingPreviewAct: the constructor finds each of the seven annotated
 * views by id and assigns it to the activity's field, and unbind clears those fields again. unbind
 * may be called only once per binding.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.homework.R;

/**
 * ReadingPreviewAct 视图绑定控制器
 */
public class ReadingPreviewAct_ViewBinding implements Unbinder {
    private ReadingPreviewAct target;

    @UiThread
    public ReadingPreviewAct_ViewBinding(ReadingPreviewAct target) {
        // Binds against the window's decor view, so the content layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadingPreviewAct_ViewBinding(ReadingPreviewAct target, View source) {
        this.target = target;

        // findRequiredView throws, naming the field, if the id is absent from the layout; the
        // typed variants also cast to the given view class.
        target.layoutRoot = Utils.findRequiredView(source, R.id.layout_read_root, "field 'layoutRoot'");
        target.tvProgressTime = Utils.findRequiredViewAsType(source, R.id.tv_progress_time, "field 'tvProgressTime'", TextView.class);
        target.sbPlayer = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'sbPlayer'", SeekBar.class);
        target.tvPlayOriginal = Utils.findRequiredViewAsType(source, R.id.tv_play_original, "field 'tvPlayOriginal'", TextView.class);
        target.tvStartRead = Utils.findRequiredViewAsType(source, R.id.tv_start_read, "field 'tvStartRead'", TextView.class);
        target.lvText = Utils.findRequiredViewAsType(source, R.id.lv_page_text, "field 'lvText'", RecyclerView.class);
        target.tvWorkQuality = Utils.findRequiredViewAsType(source, R.id.tv_work_quality, "field 'tvWorkQuality'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReadingPreviewAct target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layoutRoot = null;
        target.tvProgressTime = null;
        target.sbPlayer = null;
        target.tvPlayOriginal = null;
        target.tvStartRead = null;
        target.lvText = null;
        target.tvWorkQuality = null;
    }
}
