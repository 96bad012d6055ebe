/*
 * Connects KLXTLoginCheckCodeAct's view fields to the views in its layout and routes clicks on
 * back, resend and call to its onClick. unbind reverses both steps and may run only once.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

public class KLXTLoginCheckCodeAct_ViewBinding implements Unbinder {
  private KLXTLoginCheckCodeAct target;

  private View backView;

  private View sendCodeView;

  private View callPhoneView;

  @UiThread
  public KLXTLoginCheckCodeAct_ViewBinding(KLXTLoginCheckCodeAct target) {
    // Looks views up under the window's decor view, so the activity's layout must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KLXTLoginCheckCodeAct_ViewBinding(final KLXTLoginCheckCodeAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // description goes into that error message.
    target.tvHeadCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadCenterTitle'", TextView.class);
    target.etCcode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCcode'", EditText.class);
    // tv_send_code is both a field and a click target, so the same view is also kept in
    // sendCodeView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before doClick
    // forwards them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // iv_back and tv_call_phone have only click handlers and no fields, so they are kept just to
    // be detached in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KLXTLoginCheckCodeAct target = this.target;
    // The target is cleared first, so a second unbind throws IllegalStateException instead of
    // acting on stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadCenterTitle = null;
    target.etCcode = null;
    target.tvSendCode = null;
    target.tvTip = null;

    // Listeners are removed so that the views no longer hold this binding and, through it, the
    // activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
  }
}
