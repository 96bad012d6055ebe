/*
 * Finds the account list's RecyclerView and Next button by id and assigns them to the activity's
 * fields. No click handlers are set here, because the activity attaches its own listener to Next.
 * unbind clears both fields and throws on a second call.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

public class KLXTFindPwdListAct_ViewBinding implements Unbinder {
  private KLXTFindPwdListAct target;

  @UiThread
  public KLXTFindPwdListAct_ViewBinding(KLXTFindPwdListAct target) {
    // The window's decor view is the search root, so the content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KLXTFindPwdListAct_ViewBinding(KLXTFindPwdListAct target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.account_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KLXTFindPwdListAct target = this.target;
    // The first call nulls target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnNext = null;
  }
}
