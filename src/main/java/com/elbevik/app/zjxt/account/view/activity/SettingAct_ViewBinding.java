/*
 * Wires SettingAct's views for ButterKnife: it assigns six view fields and attaches click
 * listeners to six views, each of which forwards to SettingAct.onClick. Three of the clickable
 * views have no field in SettingAct and are kept only here, so that unbind can detach their
 * listeners. unbind clears the activity's fields and every listener, and it can run only once.
 */
package com.elbevik.app.zjxt.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

public class SettingAct_ViewBinding implements Unbinder {
  private SettingAct target;

  /**
   * Clickable views held for unbind, where each loses its listener and is set to null.
   */
  private View viewPersonalInfo;

  private View viewChangePassword;

  private View viewExitLogin;

  private View viewVersion;

  private View viewSettingLicense;

  private View viewCache;

  /**
   * Searches from the activity's decor view, so the content layout must already be set.
   */
  @UiThread
  public SettingAct_ViewBinding(SettingAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAct_ViewBinding(final SettingAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup serve both the field and the listener;
    // a missing id throws an exception naming the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_personal_info, "field 'tvPersonalInfo' and method 'onClick'");
    target.tvPersonalInfo = Utils.castView(view, R.id.tv_personal_info, "field 'tvPersonalInfo'", TextView.class);
    viewPersonalInfo = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before doClick runs, and
    // SettingAct.onClick adds its own ClickUtils check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "field 'tvChangePassword' and method 'onClick'");
    target.tvChangePassword = Utils.castView(view, R.id.tv_change_password, "field 'tvChangePassword'", TextView.class);
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views only get fields, with no listener.
    target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersionInfo'", TextView.class);
    target.ivVersionTip = Utils.findRequiredViewAsType(source, R.id.iv_version_tip, "field 'ivVersionTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "field 'tvExitLogin' and method 'onClick'");
    target.tvExitLogin = Utils.castView(view, R.id.tv_exit_login, "field 'tvExitLogin'", TextView.class);
    viewExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
    // The version, agreement and cache rows are click targets without fields in SettingAct.
    view = Utils.findRequiredView(source, R.id.layout_version, "method 'onClick'");
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_linces, "method 'onClick'");
    viewSettingLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cache, "method 'onClick'");
    viewCache = view;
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
    SettingAct target = this.target;
    // A second unbind throws; target is set to null first so this binding no longer refers to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners; SettingAct.showSchoolName checks tvClearCache for null,
    // which covers calls made after this point.
    target.tvPersonalInfo = null;
    target.tvChangePassword = null;
    target.tvVersionInfo = null;
    target.ivVersionTip = null;
    target.tvExitLogin = null;
    target.tvClearCache = null;

    // Each stored view drops its listener so a late click cannot reach the released activity.
    viewPersonalInfo.setOnClickListener(null);
    viewPersonalInfo = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewExitLogin.setOnClickListener(null);
    viewExitLogin = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewSettingLicense.setOnClickListener(null);
    viewSettingLicense = null;
    viewCache.setOnClickListener(null);
    viewCache = null;
  }
}
