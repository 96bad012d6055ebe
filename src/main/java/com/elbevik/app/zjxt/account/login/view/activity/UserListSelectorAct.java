/*
 * Shows a horizontal list of UserInfo accounts passed in the Intent and, when one is tapped, posts
 * it with the original LoginRequest as a LoginResult on RxBus event 9. startSelector packs the
 * list and request, initVariables unpacks them and builds the adapter, and initListeners attaches
 * the tap handler. The screen closes at once if the list is null or empty. Accounts whose user
 * type is not 0 are refused with an error message.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.base.WrapperAdapter;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.account.login.view.adapter.UserAdapter;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;

import java.util.ArrayList;

public class UserListSelectorAct extends BaseAppActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    // data
    private static final String EXTRA_DATA_LIST = "extra_dataList";
    private static final String EXTRA_PARAMS = "extra_params";

    private UserAdapter userAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<UserInfo> userList;
    private LoginRequest params;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
     */
    public static void startSelector(Context activity, ArrayList<UserInfo> users, LoginRequest params) {
        Intent intent = new Intent(activity, UserListSelectorAct.class);
        intent.putExtra(EXTRA_DATA_LIST, users);
        intent.putExtra(EXTRA_PARAMS, params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_user_select;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.hiddenTitleCtv();
        titleBar.hiddenRightCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                UserListSelectorAct.this.finish();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);

        params = (LoginRequest) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // The cast assumes the extra is the ArrayList that startSelector stored.
        userList = (ArrayList<UserInfo>) getIntent().getSerializableExtra(EXTRA_DATA_LIST);
        if (userList != null && userList.size() > 0) {
            initAdapter();
            // With three or more users, position 0 is laid out 20dp, converted to pixels, before
            // the list's start edge, so the first item begins partly scrolled out of view.
            if (userList.size() >= 3) {
                layoutManager.scrollToPositionWithOffset(0, -AppUtil.dip2px(context, 20.0F));
            }
        } else {
            // This branch leaves userAdapter unset, which is why initListeners checks isFinishing
            // and a null adapter.
            finish();
            return;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if(isFinishing() || userAdapter == null){
            return;
        }
        userAdapter.setListener(new UserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(UserInfo user, int position) {
                try {
                    // Marks only the tapped row as checked; an out-of-range position throws inside
                    // the try and is logged, and the login still proceeds with user.
                    if (userList.size() > 0) {
                        for (UserInfo userInfo : userList) {
                            userInfo.setChecked(false);
                        }
                        userList.get(position).setChecked(true);
                        userAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d(className, Log.getStackTraceString(e));
                }
                // Only user type 0 may continue; any other type shows an error and posts nothing.
                if (user.getUserType() != 0) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                    return;
                }

                // For a request with from == 0, the chosen user takes the request's username and
                // password; SelectGradeAct.showUserList builds such a request from the
                // registration phone and password.
                if (params.from == 0) {
                    user.setYhm(params.username);
                    user.setMm(params.password);
                }

                LoginResult loginResult = new LoginResult();
                loginResult.request = params;
                loginResult.userInfo = user;
                RxBus.getInstance().post(9, loginResult);
            }
        });
    }

    private void initAdapter() {
        // Returns without creating an adapter if the screen is finishing or the RecyclerView was
        // not bound, a case initListeners then detects through the null adapter.
        if(isFinishing() || recyclerView == null ){
            return;
        }
        if (userAdapter == null) {
            userAdapter = new UserAdapter(this, userList);
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The RecyclerView gets userAdapter wrapped in WrapperAdapter, while later change
            // notifications go to userAdapter directly.
            recyclerView.setAdapter(new WrapperAdapter(userAdapter));
        } else {
            userAdapter.notifyDataSetChanged();
        }
    }

}
