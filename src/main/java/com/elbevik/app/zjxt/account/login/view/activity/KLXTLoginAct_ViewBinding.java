/*
 * Binds KLXTLoginAct's views and clicks under ButterKnife's Unbinder contract. The constructor
 * looks up each required view in source, writes the four view fields, and routes eight clickable
 * views to target.onClick through DebouncingOnClickListener. Each clickable view is also kept here
 * so unbind can detach its listener. A second unbind call throws IllegalStateException.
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

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;

public class KLXTLoginAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private KLXTLoginAct target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View btnLoginView;

  private View ivPswVisableView;

  private View ivBackView;

  private View btnForgotPwdView;

  private View layoutLoginQqView;

  private View layoutLoginWxView;

  private View layoutLoginSstView;

  private View layoutLoginHjyView;

  @UiThread
  public KLXTLoginAct_ViewBinding(KLXTLoginAct target) {
    // Looks views up from the activity window's decor view, so the content layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KLXTLoginAct_ViewBinding(final KLXTLoginAct target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has a different type, the lookup fails with an error that
    // names the field.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", ClearEditText.class);
    // A view that is both a field and a click target is looked up once, cast, stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // Every listener calls the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_psw_visable, "field 'ivPswVisable' and method 'onClick'");
    target.ivPswVisable = Utils.castView(view, R.id.iv_psw_visable, "field 'ivPswVisable'", ImageView.class);
    ivPswVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_back and the ids after it are click targets only and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_pwd, "method 'onClick'");
    btnForgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login_qq, "method 'onClick'");
    layoutLoginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login_wx, "method 'onClick'");
    layoutLoginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login_sst, "method 'onClick'");
    layoutLoginSstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login_hjy, "method 'onClick'");
    layoutLoginHjyView = view;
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
    KLXTLoginAct target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.ivPswVisable = null;

    // The listeners are removed as well, since each one holds the activity through target.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivPswVisableView.setOnClickListener(null);
    ivPswVisableView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnForgotPwdView.setOnClickListener(null);
    btnForgotPwdView = null;
    layoutLoginQqView.setOnClickListener(null);
    layoutLoginQqView = null;
    layoutLoginWxView.setOnClickListener(null);
    layoutLoginWxView = null;
    layoutLoginSstView.setOnClickListener(null);
    layoutLoginSstView = null;
    layoutLoginHjyView.setOnClickListener(null);
    layoutLoginHjyView = null;
  }
}
