/*
 * Binds BindThirdPlatformInputPhoneAct's phone field and login button in the Butter Knife style.
 * The button's taps go to target.onClick through a debouncing listener. unbind reverses the
 * binding and may be called only once.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.zjxt.account.R;

public class BindThirdPlatformInputPhoneAct_ViewBinding implements Unbinder {
  private BindThirdPlatformInputPhoneAct target;

  /**
   * Stored so unbind can remove the click listener it set.
   */
  private View viewBtnLogin;

  @UiThread
  public BindThirdPlatformInputPhoneAct_ViewBinding(BindThirdPlatformInputPhoneAct target) {
    // Looks views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindThirdPlatformInputPhoneAct_ViewBinding(final BindThirdPlatformInputPhoneAct target,
      View source) {
    this.target = target;

    View view;
    // The field must be a FormattedEditText, or the required lookup throws.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etPhone'", FormattedEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // The debouncing listener forwards each accepted tap to the activity's own handler.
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
    BindThirdPlatformInputPhoneAct target = this.target;
    // target is nulled before the fields are cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnLogin = null;

    // Dropping the listener keeps the button from holding the activity after unbinding.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
