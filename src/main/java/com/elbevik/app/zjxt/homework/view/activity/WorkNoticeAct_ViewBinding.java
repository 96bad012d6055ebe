/*
 * Connects WorkNoticeAct's three view fields to its layout and later clears them. The constructor
 * finds each view id in the source view, casts it to the field's type and assigns it, failing if
 * any view is missing. unbind nulls the same fields and throws on a second call.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkNoticeAct_ViewBinding implements Unbinder {
    private WorkNoticeAct target;

    @UiThread
    public WorkNoticeAct_ViewBinding(WorkNoticeAct target) {
        // The default source is the window's decor view, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkNoticeAct_ViewBinding(WorkNoticeAct target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkNoticeAct target = this.target;
        // target is nulled after the first unbind, so any later call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;
    }
}
