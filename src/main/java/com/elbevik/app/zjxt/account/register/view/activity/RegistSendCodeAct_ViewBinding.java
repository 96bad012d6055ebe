/*
 * Binds RegistSendCodeAct's send text, phone and code fields, and next button from a root view.
 * Clicks on the send text and the next button go to the activity's single onClick, which tells
 * them apart by id. unbind clears all four fields and both listeners, and throws if called a
 * second time.
 */
package com.elbevik.app.zjxt.account.register.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;

public class RegistSendCodeAct_ViewBinding implements Unbinder {
    private RegistSendCodeAct target;

    private View sendCodeView;
    private View nextView;

    @UiThread
    public RegistSendCodeAct_ViewBinding(RegistSendCodeAct target) {
        // Takes the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistSendCodeAct_ViewBinding(final RegistSendCodeAct target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing, and the quoted text names the field
        // and method that need it.
        View view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'sendCode' and method 'onClick'");
        target.sendCode = Utils.castView(view, R.id.tv_send_code, "field 'sendCode'", TextView.class);
        sendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etAccountPhone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'etAccountPhone'", ClearEditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
        // The local view is reused for the second clickable view, since sendCodeView already holds
        // the first.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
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
        RegistSendCodeAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sendCode = null;
        target.etAccountPhone = null;
        target.etCode = null;
        target.btnNext = null;

        // Clearing the listeners drops the references to the activity that they captured.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
