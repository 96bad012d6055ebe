/*
 * Connects the report activity's three annotated view fields to views in its layout and clears
 * them again. The one-argument constructor searches the window's decor view, and the two-argument
 * one looks up each view by id. unbind drops the target reference before nulling the fields, so a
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

public class EnglishWorkReportAct_ViewBinding implements Unbinder {

    private EnglishWorkReportAct target;

    @UiThread
    public EnglishWorkReportAct_ViewBinding(EnglishWorkReportAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnglishWorkReportAct_ViewBinding(EnglishWorkReportAct target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is missing or the view
        // has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.progressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressFrameLayout'", ProgressFrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        EnglishWorkReportAct target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw instead of running twice.
        this.target = null;

        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.progressFrameLayout = null;

    }
}
