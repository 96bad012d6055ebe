/*
 * Connects RegisterInputPassAct to its layout. It looks up the password field, the set-password
 * button and the eye icon and assigns them to the activity's fields. It routes taps on the button,
 * the eye and the back view to the activity's onClick. The clickable views are kept so that unbind
 * can detach their listeners and null the fields afterwards.
 */
package com.elbevik.app.zjxt.account.register.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;

/**
 * @注释 //注册 输入密码 注解
 */
public class RegisterInputPassAct_ViewBinding implements Unbinder {
    private RegisterInputPassAct target;
    private View backView;
    private View visableView;
    private View setPwdView;

    @UiThread
    public RegisterInputPassAct_ViewBinding(RegisterInputPassAct target) {
        // Using the decor view makes the lookup cover the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterInputPassAct_ViewBinding(final RegisterInputPassAct target,
                                            View source) {
        this.target = target;

        // A missing id, or a view of another type, raises an exception naming the field, so the
        // layout must provide every bound id.
        target.etPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etPass'", ClearEditText.class);

        // The button is both a field and a click source, so one lookup feeds both the cast and the
        // listener.
        View setPwdViewTmp = Utils
                .findRequiredView(source, R.id.btn_set_pwd, "field 'btnSetPwd' and method 'onClick'");
        target.btnSetPwd = Utils
                .castView(setPwdViewTmp, R.id.btn_set_pwd, "field 'btnSetPwd'", Button.class);
        setPwdView = setPwdViewTmp;
        // DebouncingOnClickListener suppresses clicks repeated in quick succession before
        // onClick's own fast-click check runs.
        setPwdViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View visableViewTemp = Utils
                .findRequiredView(source, R.id.iv_psw_visable, "field 'ivPswVisable' and method 'onClick'");
        target.ivPswVisable = Utils
                .castView(visableViewTemp, R.id.iv_psw_visable, "field 'ivPswVisable'", ImageView.class);
        visableView = visableViewTemp;
        visableViewTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View backViewTemp = Utils
                .findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = backViewTemp;
        backViewTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterInputPassAct target = this.target;
        // Unbinding twice throws instead of being ignored.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Afterwards the activity's bound fields are null and must not be used.
        target.etPass = null;
        target.btnSetPwd = null;
        target.ivPswVisable = null;
        // Listeners are cleared so the views stop calling into the activity.
        setPwdView.setOnClickListener(null);
        setPwdView = null;
        visableView.setOnClickListener(null);
        visableView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
