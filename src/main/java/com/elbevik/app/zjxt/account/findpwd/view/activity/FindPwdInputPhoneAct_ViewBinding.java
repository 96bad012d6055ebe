/*
 * Finds the phone screen's views by id and assigns them to its fields. Taps on Next and on the
 * back icon are routed to the activity's onClick. Both listeners are ButterKnife
 * DebouncingOnClickListener instances, so a library debounce runs before onClick's own ClickUtils
 * check. unbind undoes every assignment and detaches both listeners, and it can succeed only once.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.zjxt.account.R;

public class FindPwdInputPhoneAct_ViewBinding implements Unbinder {
  private FindPwdInputPhoneAct target;

  private View btnNextView;

  private View ivBackView;

  @UiThread
  public FindPwdInputPhoneAct_ViewBinding(FindPwdInputPhoneAct target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdInputPhoneAct_ViewBinding(final FindPwdInputPhoneAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'etPhone'", FormattedEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The view is kept so that unbind can remove its listener later; the back icon has no field on
    // the target, so this is its only reference.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_find_pass, "field 'tvPass'", TextView.class);
    target.tvPwdTip = Utils.findRequiredViewAsType(source, R.id.tv_find_pwd_tip, "field 'tvPwdTip'", TextView.class);
    target.tvCustomQq = Utils.findRequiredViewAsType(source, R.id.tv_custom_qq, "field 'tvCustomQq'", TextView.class);
    target.tvCustomNum = Utils.findRequiredViewAsType(source, R.id.tv_custom_num, "field 'tvCustomNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    FindPwdInputPhoneAct target = this.target;
    // target is nulled by the first call, so any later call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnNext = null;
    target.tvPass = null;
    target.tvPwdTip = null;
    target.tvCustomQq = null;
    target.tvCustomNum = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the destroyed activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
