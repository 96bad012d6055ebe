/*
 * Binds SelectGradeAct's QQ-number text, Next button and grade RecyclerView, and sends clicks on
 * Next and back to its onClick, which receives the clicked view. unbind clears the three fields
 * and detaches both listeners, and it may be called only once.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

public class SelectGradeAct_ViewBinding implements Unbinder {
  private SelectGradeAct target;

  private View viewBtnNext;

  private View viewIvBack;

  @UiThread
  public SelectGradeAct_ViewBinding(SelectGradeAct target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGradeAct_ViewBinding(final SelectGradeAct target, View source) {
    this.target = target;

    View view;
    target.tvQqNum = Utils.findRequiredViewAsType(source, R.id.tv_qq_num, "field 'tvQqNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // Kept so that unbind can remove the listener from this view.
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_grades, "field 'recyclerView'", RecyclerView.class);
    // iv_back has no field; it is looked up only so that a listener can be attached.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    SelectGradeAct target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQqNum = null;
    target.btnNext = null;
    target.recyclerView = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
