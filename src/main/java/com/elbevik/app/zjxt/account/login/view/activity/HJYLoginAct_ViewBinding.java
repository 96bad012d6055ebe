/*
 * Binds the four annotated views of HJYLoginAct from the given view or the window's decor view. It
 * also wires the scan button's clicks to HJYLoginAct.onClick through a debouncing listener. unbind
 * nulls the view fields, detaches the click listener and may run only once.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

public class HJYLoginAct_ViewBinding implements Unbinder {
  private HJYLoginAct target;

  /**
   * Kept so that unbind can remove the click listener, because the activity has no field for this
   * button.
   */
  private View scanButton;

  @UiThread
  public HJYLoginAct_ViewBinding(HJYLoginAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HJYLoginAct_ViewBinding(final HJYLoginAct target, View source) {
    this.target = target;

    View view;
    target.ivSketchMap = Utils.findRequiredViewAsType(source, R.id.iv_sketch_map, "field 'ivSketchMap'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    target.tvScanTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_tip, "field 'tvScanTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onClick'");
    scanButton = view;
    // Goes through ButterKnife's debouncing listener, which filters repeated clicks before doClick
    // runs. That check and ClickUtils.isFastClick both filter taps.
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
    HJYLoginAct target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSketchMap = null;
    target.tvName = null;
    target.tvUrl = null;
    target.tvScanTip = null;

    // The listener captures target, so it is removed to drop that reference before scanButton is
    // cleared.
    scanButton.setOnClickListener(null);
    scanButton = null;
  }
}
