/*
 * Finds the account RecyclerView and Next button by id and assigns them to the activity's fields.
 * The activity sets its own Next listener, so none is attached here. unbind clears both fields and
 * throws if it is called twice.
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

public class SSTFindPwdListAct_ViewBinding implements Unbinder {
  private SSTFindPwdListAct target;

  @UiThread
  public SSTFindPwdListAct_ViewBinding(SSTFindPwdListAct target) {
    // Searches from the window's decor view, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SSTFindPwdListAct_ViewBinding(SSTFindPwdListAct target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is absent or the view has another type.
    target.accountRecyclerView = Utils.findRequiredViewAsType(source, R.id.account_recycler_view, "field 'accountRecyclerView'", RecyclerView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SSTFindPwdListAct target = this.target;
    // target is cleared by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountRecyclerView = null;
    target.btnNext = null;
  }
}
