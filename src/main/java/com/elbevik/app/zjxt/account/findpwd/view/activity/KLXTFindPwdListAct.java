/*
 * Shows the UserInfo accounts passed in the launch Intent as a horizontal list and lets the user
 * mark one before moving to the new-password screen. The adapter's click callback and the Next
 * listener share selectedIndex and the checked flag on each UserInfo. A tap clears every flag,
 * sets the tapped one and redraws, while Next goes on only if the item at selectedIndex is
 * checked. On Next, that account's userId and isbak are copied into the params from the Intent,
 * and the params are forwarded. If either extra is missing, the screen shows an error and closes.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.login.view.adapter.UserAdapter;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

/**
 * @description 找回密码时让用户进行选择账号的界面
 */
public class KLXTFindPwdListAct extends BaseAppActivity {
    /**
     * Private key that pairs start with the read in initVariables for the account list extra.
     */
    private static final String EXTRA_USER_INFOS = "extra_userInfos";

    @BindView(R.id.account_recycler_view) RecyclerView recyclerView;

    @BindView(R.id.btn_next) Button btnNext;
    private FindPwdParams requestParams;
    /**
     * Starts at 0, so Next succeeds without a tap only if the first account arrives already
     * checked; otherwise it shows the choose-account message.
     */
    private int selectedIndex = 0;
    private ArrayList<UserInfo> userInfos;
    private UserAdapter adapter;
    /**
     *
     * @param activity 启动该界面的Activity
     * @param params  找回密码的请求参数
     * @param userInfos  可供选择的账号
     */
    public static void start(Activity activity, FindPwdParams params, ArrayList<UserInfo> userInfos){
        Intent intent = new Intent(activity, KLXTFindPwdListAct.class);
        intent.putExtra(FindPwdInputPhoneAct.EXTRA_REQUEST_PARAMS, params);
        intent.putExtra(EXTRA_USER_INFOS, userInfos);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_forgot_pwd;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.hiddenTitleCtv();
        titleBar.hiddenRightCtv();

        // Only the left item reacts, and it closes this screen; the other three callbacks do
        // nothing.
        titleBar.setDelegate(new BGATitleBar.Delegate(){
            @Override
            public void onClickLeftCtv() {
                finish();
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
        super.initVariables(savedInstanceState);

        requestParams = (FindPwdParams) getIntent().getSerializableExtra(FindPwdInputPhoneAct.EXTRA_REQUEST_PARAMS);
        userInfos = (ArrayList<UserInfo>) getIntent().getSerializableExtra(EXTRA_USER_INFOS);

        // Either missing extra makes the screen unusable, so it shows a toast and closes before
        // the list or adapter is set up.
        if (userInfos == null || requestParams==null) {
            showMessage(ToastHelper.ToastType.ERROR2, "参数错误");
            finish();
            return;
        }

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        adapter =new UserAdapter(this, userInfos);
        recyclerView.setAdapter(adapter);
        //账号较多时，列表起始位置向左偏移
        if(userInfos.size()>=3){
            // With three or more accounts the first item is drawn 20dp further left, converted to
            // pixels, for example -40px at a density of 2; with fewer accounts the list starts at
            // its normal position.
            manager.scrollToPositionWithOffset(0, -AppUtil.dip2px(context, 20.0F));
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                try {
                    // An empty list, or an unchecked item at selectedIndex, stops here. An index
                    // outside the list throws and is caught below, so the tap only leaves a log
                    // entry.
                    if (userInfos.size() <= 0 || !userInfos.get(selectedIndex).isChecked()) {
                        showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_choose_account));
                        return;
                    }

                    UserInfo account = userInfos.get(selectedIndex);
                    // Writes onto the shared params, so only userId and isbak change and the
                    // fields set by earlier screens stay as received.
                    requestParams.userId = account.getUserId();
                    requestParams.isbak = account.getIsBlack();

                    //选择账号完成后，跳转到输入新密码的界面
                    FindPwdInputNewPassAct.start(KLXTFindPwdListAct.this, requestParams);
                } catch (Exception ex) {
                    // Exceptions are logged at debug level under className and are not shown to
                    // the user.
                    Log.d(className, Log.getStackTraceString(ex));
                }
            }
        });

        adapter.setListener(new UserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(UserInfo userInfo, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                try {
                    // Radio-style selection: after the loop and the set below, exactly one account
                    // is checked.
                    if (userInfos.size() > 0) {
                        selectedIndex = position;
                        for (UserInfo profile : userInfos) {
                            profile.setChecked(false);
                        }

                        userInfos.get(position).setChecked(true);
                        // A full redraw is needed so the previously checked item also loses its
                        // mark.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    Log.d(className, Log.getStackTraceString(ex));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list the adapter was built on once the activity is destroyed; a null list is
        // skipped.
        if(userInfos!=null) userInfos.clear();
    }
}
