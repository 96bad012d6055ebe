/*
 * Binds AuthPhoneAct's view fields and clicks in the Butter Knife style. The constructor looks up
 * each required view under source, assigns it to the activity's package-visible fields, and routes
 * taps on the send-code and next views to target.onClick through debouncing listeners. unbind
 * clears those fields and listeners again and may run only once.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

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

public class AuthPhoneAct_ViewBinding implements Unbinder {
  private AuthPhoneAct target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View viewSendCode;

  private View viewBtnNext;

  @UiThread
  public AuthPhoneAct_ViewBinding(AuthPhoneAct target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthPhoneAct_ViewBinding(final AuthPhoneAct target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw when the id is absent or has the wrong type; the
    // quoted text names the field in that error.
    target.tvPhoneAuth = Utils.findRequiredViewAsType(source, R.id.tv_phone_auth, "field 'tvPhoneAuth'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.tv_send_code, "field 'sendCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etAccountPhone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'etAccountPhone'", ClearEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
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
    AuthPhoneAct target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneAuth = null;
    target.tvTip = null;
    target.sendCode = null;
    target.etAccountPhone = null;
    target.etCode = null;
    target.btnNext = null;

    // Removing the listeners drops the anonymous classes that reference target, so the views no
    // longer reach the activity.
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
