/*
 * Binds the code-entry activity's views by id and routes clicks on the send-code, call and back
 * views to its onClick. The constructor looks up each view and throws if a required id is missing.
 * It keeps the clickable views so unbind can detach their listeners. unbind clears the activity's
 * fields and may be called only once.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

public class FindPwdByCheckCodeAct_ViewBinding implements Unbinder {
  private FindPwdByCheckCodeAct target;

  private View sendCodeView;

  private View callPhoneView;

  private View backView;

  @UiThread
  public FindPwdByCheckCodeAct_ViewBinding(FindPwdByCheckCodeAct target) {
    // Uses the window's decor view as the search root, so every bound id must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdByCheckCodeAct_ViewBinding(final FindPwdByCheckCodeAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadCenterTitle'", TextView.class);
    target.etCcode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCcode'", EditText.class);
    // The same view is stored as tvSendCode and given a debouncing listener, so rapid taps across
    // bound views are collapsed before they reach onClick.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "field 'tvCallPhone' and method 'onClick'");
    target.tvCallPhone = Utils.castView(view, R.id.tv_call_phone, "field 'tvCallPhone'", TextView.class);
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view has no field on the activity; backView keeps it only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    FindPwdByCheckCodeAct target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadCenterTitle = null;
    target.etCcode = null;
    target.tvSendCode = null;
    target.tvTip = null;
    target.tvCallPhone = null;

    // Removing the listeners stops the views from referencing the activity through the anonymous
    // listener classes.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
