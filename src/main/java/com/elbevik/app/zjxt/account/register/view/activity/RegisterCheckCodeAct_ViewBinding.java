/*
 * Connects RegisterCheckCodeAct to its layout in the ButterKnife manner. It looks up the four
 * annotated views by id and assigns them to the activity's fields. It routes taps on the
 * send-code, back and call views to the activity's onClick. The clickable views are kept so that
 * unbind can detach their listeners and clear the activity's fields afterwards.
 */
package com.elbevik.app.zjxt.account.register.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

/**
 * 描    述：注册 验证码 注解
 */
public class RegisterCheckCodeAct_ViewBinding implements Unbinder {
    private RegisterCheckCodeAct target;

    private View sendCodeView;
    private View backView;
    private View callPhoneView ;
    @UiThread
    public RegisterCheckCodeAct_ViewBinding(RegisterCheckCodeAct target) {
        // Binding against the window's decor view searches the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterCheckCodeAct_ViewBinding(final RegisterCheckCodeAct target, View source) {
        this.target = target;


        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view is of another type, so the layout must contain every bound id.
        target.tvHeadCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadCenterTitle'", TextView.class);
        target.etCcode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCcode'", EditText.class);

        // The same view serves both as the tvSendCode field and as a click source, so it is looked
        // up once and cast separately.
        View sendCodeTv = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'"); // 重新获取
        target.tvSendCode = Utils.castView(sendCodeTv, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        sendCodeView = sendCodeTv;
        // DebouncingOnClickListener drops repeat clicks that arrive too close together, on top of
        // the activity's own fast-click check.
        sendCodeTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);

        View backTv = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = backTv;
        backTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View callPhoneTv = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
        callPhoneView = callPhoneTv;
        callPhoneTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterCheckCodeAct target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's view fields are null, which is why its countdown
        // callbacks check tvSendCode first.
        target.tvHeadCenterTitle = null;
        target.etCcode = null;
        target.tvSendCode = null;
        target.tvTip = null;

        // Listeners are removed so the views no longer reach back to the activity through the
        // anonymous handlers.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        backView.setOnClickListener(null);
        backView = null;
        callPhoneView.setOnClickListener(null);
        callPhoneView = null;

    }
}
