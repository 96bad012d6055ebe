/*
 * Binds AuthTrueNameAct's name field and next button in the Butter Knife style. The button's taps
 * go to target.onClick through a debouncing listener. unbind nulls the fields, detaches the
 * listener and may run only once.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;

public class AuthTrueNameAct_ViewBinding implements Unbinder {
  private AuthTrueNameAct target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewBtnNext;

  @UiThread
  public AuthTrueNameAct_ViewBinding(AuthTrueNameAct target) {
    // The decor view is the search root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthTrueNameAct_ViewBinding(final AuthTrueNameAct target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes the lookup throw, with the quoted field name in the
    // message.
    target.etTrueName = Utils.findRequiredViewAsType(source, R.id.et_true_name, "field 'etTrueName'", ClearEditText.class);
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
    AuthTrueNameAct target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTrueName = null;
    target.btnNext = null;

    // Detaching the listener breaks the reference chain from the button back to the activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
