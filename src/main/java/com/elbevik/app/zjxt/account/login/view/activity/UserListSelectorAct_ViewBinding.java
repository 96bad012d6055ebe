/*
 * Binds UserListSelectorAct's RecyclerView field from the activity's view tree and clears it in
 * unbind, which throws if called a second time. No click listeners are attached, so nothing else
 * needs detaching.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.account.R;

public class UserListSelectorAct_ViewBinding implements Unbinder {
  private UserListSelectorAct target;

  @UiThread
  public UserListSelectorAct_ViewBinding(UserListSelectorAct target) {
    // Searches the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserListSelectorAct_ViewBinding(UserListSelectorAct target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListSelectorAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
