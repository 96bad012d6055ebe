/*
 * Contract for `GuestListPresenter`. The presenter takes organisation, section and class
 * identifiers to register or to bind users, and the view shows the guest list or the user list
 * once those calls finish.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface LoginContract2 {

  interface Presenter {

    void loginByClass(String orgCode, String shortOrgCode, String sectionCode, String sectionName, String classCode);

    void loginWithDetails(String orgCode, String shortOrgCode, String sectionCode, String sectionName, String classCode, String className, String shortClassCode, String classNo);
  }

  interface View2 extends MvpContract.View2<GuestListPresenter> {

    void showGuestList();

    void showUserList();
  }
}
