/*
 * Binds RegistInputTrueNameAct's name field and next button from a root view and routes button
 * clicks to the activity's onClick. unbind reverses this once: it clears both fields and removes
 * the click listener, and a second call throws.
 */
package com.elbevik.app.zjxt.account.register.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;

public class RegistInputTrueNameAct_ViewBinding implements Unbinder {
    private RegistInputTrueNameAct target;

    private View nextView;

    @UiThread
    public RegistInputTrueNameAct_ViewBinding(RegistInputTrueNameAct target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistInputTrueNameAct_ViewBinding(final RegistInputTrueNameAct target, View source) {
        this.target = target;

        target.etTrueName = Utils.findRequiredViewAsType(source, R.id.et_true_name, "field 'etTrueName'", ClearEditText.class);
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // method that need it.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        nextView = view;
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
        RegistInputTrueNameAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etTrueName = null;
        target.btnNext = null;

        // Removing the listener drops the reference to the activity that it captured.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
