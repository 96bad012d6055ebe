/*
 * Binds PasswordChangeAct's six annotated fields to their layout views on construction and clears
 * them on unbind; it attaches no click listeners.
 */
package com.elbevik.app.zjxt.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

public class PasswordChangeAct_ViewBinding implements Unbinder {
  private PasswordChangeAct target;

  /**
   * Uses the activity's decor view as the search root, so the activity's layout must already be
   * set when this runs.
   */
  @UiThread
  public PasswordChangeAct_ViewBinding(PasswordChangeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordChangeAct_ViewBinding(PasswordChangeAct target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is of
    // another type.
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'etNewPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'etConfirmPwd'", EditText.class);
    target.tilOldPass = Utils.findRequiredViewAsType(source, R.id.til_old_pass, "field 'tilOldPass'", TextInputLayout.class);
    target.tilNewPass = Utils.findRequiredViewAsType(source, R.id.til_new_pass, "field 'tilNewPass'", TextInputLayout.class);
    target.tilSurePass = Utils.findRequiredViewAsType(source, R.id.til_sure_pass, "field 'tilSurePass'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordChangeAct target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared before the fields so this
    // binding no longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.tilOldPass = null;
    target.tilNewPass = null;
    target.tilSurePass = null;
  }
}
