/*
 * Connects MineFragment's layout to its fields and click handler. The constructor looks up the
 * three views, stores them on the fragment, and routes taps on the login button, settings row and
 * report row to MineFragment.onClick. unbind reverses this: it clears the fragment's fields and
 * removes the listeners, and throws IllegalStateException if called again.
 */
package com.elbevik.app.zjxt.account.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.account.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View loginOrRenewView;
  private View settingView;
  private View learningReportView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_account_avatar, "field 'ivAvatar'", CircleImageView.class);
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_login_or_renew, "field 'tvLoginOrRenew' and method 'onClick'");
    target.tvLoginOrRenew = Utils.castView(view, R.id.tv_login_or_renew, "field 'tvLoginOrRenew'", TextView.class);
    // The click views are kept only so unbind can remove their listeners.
    loginOrRenewView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, before onClick's own fast-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_learning_report, "method 'onClick'");
    learningReportView = view;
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
    MineFragment target = this.target;
    // target is cleared first, so this guard fires on any second call to unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivAvatar = null;
    target.tvLoginOrRenew = null;

    loginOrRenewView.setOnClickListener(null);
    loginOrRenewView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    learningReportView.setOnClickListener(null);
    learningReportView = null;
  }
}
