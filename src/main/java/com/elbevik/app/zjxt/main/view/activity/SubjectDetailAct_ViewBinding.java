/*
 * Connects SubjectDetailAct's annotated view fields and back-button handler to views found in a
 * layout, and clears them again on unbind. The one-argument constructor searches the activity's
 * decor view, and each required lookup fails when its id is missing or its view has the wrong
 * type.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.main.R;

public class SubjectDetailAct_ViewBinding implements Unbinder {
    private SubjectDetailAct target;
    /**
     * Kept so unbind can remove the listener set on the back view.
     */
    private View backView;

    @UiThread
    public SubjectDetailAct_ViewBinding( SubjectDetailAct act) {
        this(act, act.getWindow().getDecorView());
    }

    @UiThread
    public SubjectDetailAct_ViewBinding( final SubjectDetailAct target, View view) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.imgComplete = Utils.findRequiredViewAsType(view, R.id.img_complete, "field 'imgComplete'", ImageView.class);
        target.tvDetailTitle = Utils.findRequiredViewAsType(view, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
        target.llBg = Utils.findRequiredViewAsType(view, R.id.ll_bg, "field 'llBg'", LinearLayout.class);

        View view1;
        view1 = Utils.findRequiredView(view, R.id.img_back, "method 'onClick'");
        this.backView = view1;
        // The debouncing listener passes each click it lets through to the activity's onClick,
        // which applies its own fast-click check as well.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectDetailAct act = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (act == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            act.mRecyclerView = null;
            act.imgComplete = null;
            act.tvDetailTitle = null;
            act.llBg = null;

            this.backView.setOnClickListener(null);
            this.backView = null;
        }
    }
}
