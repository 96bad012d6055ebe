/*
 * Binds EngReadingPracticeAct's views by id into its fields and sends taps on tv_modify to the
 * activity's onClick through a debouncing listener. The constructor does all binding at once.
 * unbind clears the fields and the click listener, and it may be called only once.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EngReadingPracticeAct_ViewBinding implements Unbinder {
    private EngReadingPracticeAct target;

    private View clickView;

    @UiThread
    public EngReadingPracticeAct_ViewBinding(EngReadingPracticeAct target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EngReadingPracticeAct_ViewBinding(final EngReadingPracticeAct target, View source) {
        this.target = target;
        // Each required lookup fails with an exception naming the field when the id is missing or
        // has the wrong view type.
        target.mRefreshLayout = (SmartRefreshLayout) Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mFrameLayout = (ProgressFrameLayout) Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mFrameLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.tvDesc = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);

        View view;
        // tv_modify is looked up once and then used both for the field and for the click wiring.
        view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tvModify' and method 'onClick'");
        target.tvModify = (TextView) Utils.castView(view, R.id.tv_modify, "field 'tvModify'", TextView.class);
        // Kept so that unbind can remove the listener after the target fields are cleared.
        clickView = view;
        // The debouncing listener drops repeat taps that come quickly, and then calls the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EngReadingPracticeAct target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind fails at the check above.
        this.target = null;

        target.mRefreshLayout = null;
        target.mFrameLayout = null;
        target.mRecyclerView = null;
        target.tvDesc = null;
        target.tvModify = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }

}
