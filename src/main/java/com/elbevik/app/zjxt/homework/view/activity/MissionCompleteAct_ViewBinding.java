/*
 * Connects MissionCompleteAct's three @BindView fields to the refresh layout, progress layout and
 * recycler view found in a view tree, which is the activity's decor view by default. Each lookup
 * goes through Utils.findRequiredViewAsType, which fails with a message naming the field when the
 * id is absent or the view has a different type. unbind clears the fields and the target, so a
 * second call throws IllegalStateException.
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

public class MissionCompleteAct_ViewBinding implements Unbinder {
    private MissionCompleteAct target;

    @UiThread
    public MissionCompleteAct_ViewBinding(MissionCompleteAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MissionCompleteAct_ViewBinding(MissionCompleteAct target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MissionCompleteAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;
    }

}
