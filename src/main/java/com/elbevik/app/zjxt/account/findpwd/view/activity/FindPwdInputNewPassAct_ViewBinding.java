/*
 * Binds the new-password activity's views by id and connects the set-password button, eye icon and
 * back arrow to its onClick through debouncing listeners. Each required view lookup throws if its
 * id is absent from the layout. The three clickable views are kept so unbind can detach their
 * listeners after clearing the activity's fields; a second unbind throws.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;

public class FindPwdInputNewPassAct_ViewBinding implements Unbinder {
  private FindPwdInputNewPassAct target;

  private View setPwdView;

  private View pswVisableView;

  private View backView;

  @UiThread
  public FindPwdInputNewPassAct_ViewBinding(FindPwdInputNewPassAct target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdInputNewPassAct_ViewBinding(final FindPwdInputNewPassAct target, View source) {
    this.target = target;

    View view;
    // etPass is bound as the library's ClearEditText type, so the view in the layout must be of
    // that type or the type check fails.
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etPass'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_set_pwd, "field 'btnSetPwd' and method 'onClick'");
    target.btnSetPwd = Utils.castView(view, R.id.btn_set_pwd, "field 'btnSetPwd'", Button.class);
    setPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_psw_visable, "field 'ivPswVisable' and method 'onClick'");
    target.ivPswVisable = Utils.castView(view, R.id.iv_psw_visable, "field 'ivPswVisable'", ImageView.class);
    pswVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCustomQq = Utils.findRequiredViewAsType(source, R.id.tv_custom_qq, "field 'tvCustomQq'", TextView.class);
    target.tvCustomNum = Utils.findRequiredViewAsType(source, R.id.tv_custom_num, "field 'tvCustomNum'", TextView.class);
    // The back arrow is only a click target: it gets no activity field, and backView exists only
    // for unbind.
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
    FindPwdInputNewPassAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPass = null;
    target.btnSetPwd = null;
    target.ivPswVisable = null;
    target.tvCustomQq = null;
    target.tvCustomNum = null;

    // Detaching the listeners removes the anonymous listeners' reference to the activity.
    setPwdView.setOnClickListener(null);
    setPwdView = null;
    pswVisableView.setOnClickListener(null);
    pswVisableView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
