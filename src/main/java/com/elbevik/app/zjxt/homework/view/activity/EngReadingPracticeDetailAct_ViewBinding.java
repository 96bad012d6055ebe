/*
 * Binds the reading-practice detail activity to its layout: the constructor finds the progress
 * layout and the recycler view under the given root view, using the window's decor view when no
 * root is passed, and stores them in the activity's fields. unbind() clears those fields again, so
 * the binding must be built after the content view is set and unbound no more than once.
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

public class EngReadingPracticeDetailAct_ViewBinding implements Unbinder {
    private EngReadingPracticeDetailAct target;

    @UiThread
    public EngReadingPracticeDetailAct_ViewBinding(EngReadingPracticeDetailAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EngReadingPracticeDetailAct_ViewBinding(EngReadingPracticeDetailAct target, View source) {
        this.target = target;

        target.mProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressFrameLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngReadingPracticeDetailAct target = this.target;
        // Because target is nulled on the first unbind, a second call finds null and throws
        // instead of silently clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressFrameLayout = null;
        target.mRecyclerView = null;
    }
}
