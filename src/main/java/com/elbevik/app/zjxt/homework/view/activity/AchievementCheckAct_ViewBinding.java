/*
 * ButterKnife view binding for AchievementCheckAct: the constructor looks up the refresh layout,
 * the RecyclerView and the progress layout by id under a root view and writes them into the
 * activity's fields. unbind sets those fields back to null and may be called only once.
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

public class AchievementCheckAct_ViewBinding implements Unbinder {
    private AchievementCheckAct activity;

    @UiThread
    public AchievementCheckAct_ViewBinding(AchievementCheckAct activity) {
        // Without an explicit root, the whole window's decor view is searched.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AchievementCheckAct_ViewBinding(AchievementCheckAct activity, View view) {
        this.activity = activity;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout without these ids fails at bind time.
        activity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        activity.mProgressLayout = Utils.findRequiredViewAsType(view, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AchievementCheckAct target = this.activity;
        // A second unbind throws instead of failing quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is dropped before its fields are cleared, so any later unbind
        // sees null and throws.
        this.activity = null;
        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.mProgressLayout = null;
    }
}
