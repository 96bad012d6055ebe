/*
 * Registers a guest against an organisation, section and class, and keeps the users the server
 * returns so that it can later bind them. A `registerUser` call tagged 2002 stores any returned
 * list in `userList` and shows the guest list. A later `bindUnionId` call tagged 2014 sends the
 * ids from that same list and then shows the user list. Because `loginByClass` reads `userList`,
 * it sends an empty id list unless a 2002 call has already succeeded with data.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

// 体验用户列表
public class GuestListPresenter extends BasePresenter<LoginContract2.View2> implements
    LoginContract2.Presenter {

  private AccountApi accountApi;

  private Context context;

  /**
   * Only a successful 2002 response writes this list, and it replaces the whole list (clear, then
   * addAll). A null response value leaves the earlier contents in place.
   */
  private List<UserInfo> userList = new ArrayList<>();

  public GuestListPresenter(LoginContract2.View2 view,Context context) {
    super(view);
    this.context = context;
    accountApi = new AccountApi();
  }

  @Override
  public void start() {
  }

  @Override
  public void destroy() {
    super.destroy();
  }

  @Override
  public void loginWithDetails(String orgCode, String shortOrgCode, String sectionCode, String sectionName, String classCode, String className, String shortClassCode, String classNo
                               ) {
    accountApi.registerUser(tag, orgCode, shortOrgCode, sectionCode, sectionName, classCode, className, shortClassCode, classNo, new GuestListCallback<>(2002));
  }

  @Override
  public void loginByClass(String orgCode, String shortOrgCode, String sectionCode, String sectionName, String classCode) {
    // The ids come from whatever the last successful 2002 response stored; before that response
    // the list is empty.
    accountApi.bindUnionId(tag, orgCode, shortOrgCode, sectionCode, sectionName, classCode,
                           collectUserIds(), new GuestListCallback<>(2014));
  }

  private List<String> collectUserIds() {
    List<String> userIds = new ArrayList<>();
    for (UserInfo userInfo : userList) {
      userIds.add(userInfo.getUserId());
    }
    return userIds;
  }

  /**
   * The request code picks a branch in each callback: 2002 for the registration call and 2014 for
   * the binding call. Any other code only dismisses loading.
   */
  class GuestListCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

    private int requestCode;

    public GuestListCallback(int requestCode) {
      this.requestCode = requestCode;
    }

    @Override
    public void onStart() {
      // Only 2002 shows a loading message, but `onError` and `onSuccess` dismiss loading for every
      // code.
      if (requestCode == 2002) {
        getView().showLoading(context.getString(R.string.account_get_youke_info));
      }
    }

    @Override
    public void onError(int errorNo, String strMsg, String rsp) {
      getView().dismissLoading();
      if (requestCode == 2002) {
        // Error -3 shows the guest list just as success does, using whatever `userList` already
        // holds.
        if (errorNo == -3) {
          getView().showGuestList();
        } else {
          getView().showMessage(ToastHelper.ToastType.ERROR2, rsp);
        }
      } else if (requestCode == 2014) {
        // For 2014 the user list is shown whether the call failed or succeeded.
        getView().showUserList();
      }
    }

    @Override
    public void onSuccess(ApiResponse<T> rsp) {
      getView().dismissLoading();
      if (requestCode == 2002) {
        try {
          // Because of erasure this cast checks only for a `List`. A value that is not a `List`
          // throws `ClassCastException`, which is logged, and `showGuestList` is skipped.
          List<UserInfo> list = (List<UserInfo>) rsp.getValue();
          if (null != list) {
            userList.clear();
            userList.addAll(list);
          }
          getView().showGuestList();
        } catch (Exception e) {
          Log.d(tag,Log.getStackTraceString(e));
        }
      } else if (requestCode == 2014) {
        getView().showUserList();
      }
    }

    @Override
    public boolean shouldShowError() {
      return false;
    }
  }
}
