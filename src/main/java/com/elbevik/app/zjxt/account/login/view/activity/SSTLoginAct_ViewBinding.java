/*
 * Binds the SSTLoginAct login screen's views to its fields and routes clicks on the login and
 * forgot-password buttons to its onClick, then undoes all of it in unbind. The constructors look
 * up each view under a root view and throw if a required view is missing or has the wrong type.
 * The two clickable views are kept so that unbind can detach their listeners. unbind may be called
 * only once per binding, and a second call throws.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;

public class SSTLoginAct_ViewBinding implements Unbinder {
  private SSTLoginAct target;

  private View viewBtnLogin;

  private View viewBtnForgotPwd;

  @UiThread
  public SSTLoginAct_ViewBinding(SSTLoginAct target) {
    // With no explicit root, lookups search the activity window's decor view, so the content view
    // must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SSTLoginAct_ViewBinding(final SSTLoginAct target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", ClearEditText.class);
    // The login button is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and kept in viewBtnLogin for unbind.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the clicked view
    // to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRegist = Utils.findRequiredViewAsType(source, R.id.btn_regist, "field 'tvRegist'", TextView.class);
    target.llFastLogin = Utils.findRequiredViewAsType(source, R.id.ll_fast_login, "field 'llFastLogin'", LinearLayout.class);
    target.llFastLoginGroup = Utils.findRequiredViewAsType(source, R.id.ll_login_fast_group, "field 'llFastLoginGroup'", LinearLayout.class);
    // The forgot-password button has no field: it is looked up only to attach a listener, and it
    // shares onClick with the login button.
    view = Utils.findRequiredView(source, R.id.btn_forgot_pwd, "method 'onClick'");
    viewBtnForgotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SSTLoginAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.ivIcon = null;
    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvRegist = null;
    target.llFastLogin = null;
    target.llFastLoginGroup = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnForgotPwd.setOnClickListener(null);
    viewBtnForgotPwd = null;
  }
}
