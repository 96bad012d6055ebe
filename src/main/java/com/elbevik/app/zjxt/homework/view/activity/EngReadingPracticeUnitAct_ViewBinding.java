/*
 * Connects the activity's three annotated view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * looks up each view by id and assigns it to the matching field. unbind drops the target reference
 * before nulling the fields, so a second call throws IllegalStateException.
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

public class EngReadingPracticeUnitAct_ViewBinding implements Unbinder {

    private EngReadingPracticeUnitAct target;

    @UiThread
    public EngReadingPracticeUnitAct_ViewBinding(EngReadingPracticeUnitAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EngReadingPracticeUnitAct_ViewBinding(EngReadingPracticeUnitAct target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is missing or the view
        // has another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mFrameLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        EngReadingPracticeUnitAct target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw instead of running twice.
        this.target = null;

        target.mRefreshLayout = null;
        target.mFrameLayout = null;
        target.mRecyclerView = null;

    }
}
