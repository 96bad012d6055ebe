/*
 * ButterKnife view binding for AnswerSeeAct: it finds the RecyclerView, the refresh layout and the
 * progress layout by id under a root view and assigns them to the activity's package-private
 * fields. unbind nulls those fields and throws if called again.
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

public class AnswerSeeAct_ViewBinding implements Unbinder {
    private AnswerSeeAct activity;

    @UiThread
    public AnswerSeeAct_ViewBinding(AnswerSeeAct activity) {
        // The window's decor view is used as the search root.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AnswerSeeAct_ViewBinding(AnswerSeeAct activity, View view) {
        this.activity = activity;
        // Each lookup throws if its id is absent or the view has another type.
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        activity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        activity.mProgressLayout = Utils.findRequiredViewAsType(view, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnswerSeeAct target = this.activity;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is cleared first, so any later unbind call hits the check above.
        this.activity = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
    }
}
