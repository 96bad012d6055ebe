/*
 * Connects KLXTLoginByPhoneAct to its layout: the constructor looks up the phone field, login
 * button and back icon, stores them in the activity, and points the clicks of seven views at the
 * activity's single onClick. Each clicked view is also kept in a field so unbind can detach its
 * listener and release it. Binding must run after the layout exists, because a missing required
 * view makes the lookup throw, and unbind clears the target first and rejects a second call.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.zjxt.account.R;

/**
 * Holds the activity and each clicked view only between construction and unbind.
 */
public class KLXTLoginByPhoneAct_ViewBinding implements Unbinder {
    private KLXTLoginByPhoneAct target;

    private View viewBtnLogin;

    private View viewLayoutLoginSst;

    private View viewLayoutLoginQq;

    private View viewLayoutLoginWx;

    private View viewTvLoginByPass;

    private View viewIvBack;

    private View viewLayoutLoginHjy;

    @UiThread
    public KLXTLoginByPhoneAct_ViewBinding(KLXTLoginByPhoneAct target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KLXTLoginByPhoneAct_ViewBinding(final KLXTLoginByPhoneAct target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with a message naming 'etPhone' when the id is absent or
        // the view is of another type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etPhone'", FormattedEditText.class);
        // The description string goes into the error message if the view is missing.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        // Kept only so unbind can remove the listener.
        viewBtnLogin = view;
        // Every bound view calls the same target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views set no activity field; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.tv_login_by_pass, "method 'onClick'");
        viewTvLoginByPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_login_qq, "method 'onClick'");
        viewLayoutLoginQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_login_wx, "method 'onClick'");
        viewLayoutLoginWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_login_sst, "method 'onClick'");
        viewLayoutLoginSst = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_login_hjy, "method 'onClick'");
        viewLayoutLoginHjy = view;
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
        KLXTLoginByPhoneAct target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Activity fields are nulled so the activity does not keep hold of its views after unbind.
        target.etPhone = null;
        target.btnLogin = null;
        target.ivBack = null;

        // Each listener is removed before its reference is dropped, so a later click on a view
        // that is still attached no longer reaches the activity.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvLoginByPass.setOnClickListener(null);
        viewTvLoginByPass = null;
        viewLayoutLoginQq.setOnClickListener(null);
        viewLayoutLoginQq = null;
        viewLayoutLoginWx.setOnClickListener(null);
        viewLayoutLoginWx = null;
        viewLayoutLoginSst.setOnClickListener(null);
        viewLayoutLoginSst = null;
        viewLayoutLoginHjy.setOnClickListener(null);
        viewLayoutLoginHjy = null;
    }
}
