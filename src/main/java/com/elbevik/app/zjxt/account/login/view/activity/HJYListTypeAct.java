/*
 * Shows a pull-to-refresh list of login types taken from the presenter and opens the scan-login
 * screen for the tapped item. A refresh first checks the network, then asks for storage
 * permission. The permissionGranted flag, set in showLoadResult, decides whether a full grant
 * calls onRegister or onSubmit plus onForgetPassword on the presenter. The presenter answers
 * through the LoginView callbacks: refreshList rebinds the adapter and switches between the
 * content and empty views, and onLoadFinished ends the refresh animation.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.account.login.presenter.LoginClassPresenter;
import com.elbevik.app.zjxt.account.login.presenter.LoginContract;
import com.elbevik.app.zjxt.account.login.view.adapter.UserTypeAdapter;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class HJYListTypeAct extends BaseAppMVPActivity<LoginClassPresenter> implements LoginContract.LoginView, OnRefreshListener {
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    // Chooses which presenter calls run once the storage permission is granted
    private boolean permissionGranted = false;

    /**
     * Created on the first refreshList call over the list from getPresenter().getClassList() and
     * kept after that, so later calls only notify it that the data changed.
     */
    private UserTypeAdapter adapter;


    @Override
    public LoginClassPresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HJYListTypeAct.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_toolbar_refresh_recyclerview;
    }

    public LoginClassPresenter newPresenter() {
        return new LoginClassPresenter(this, this);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setOnRefreshListener(this);//刷新监听
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        // refreshList runs first so the adapter and layout manager exist before any presenter
        // callback can arrive. onRefresh is then called directly to start the first load.
        refreshList();
        onRefresh(mRefreshLayout);

    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.account_hjy_title));
        titleBar.hiddenRightCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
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

    /**
     * Every load, whether it succeeded or not, goes through the storage permission request. The
     * success value is stored so that the grant callback can choose the next presenter step;
     * onRefresh always passes false.
     */
    @Override
    public void showLoadResult(boolean success) {
        permissionGranted = success;
        // Request code 1009 must match the checks in onPermissionsGranted and onPermissionsDenied,
        // because both ignore any other code.
        requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage),
                1009, AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            // Acts only when every entry of READ_WRITE_STORAGE_PERMISSIONS was granted. If the
            // array had two entries and only one came back, the sizes 1 and 2 would differ and
            // nothing would run here.
            if (perms.size() == AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length) {
                if (permissionGranted) {
                    getPresenter().onRegister();
                } else {
                    getPresenter().onSubmit();
                    getPresenter().onForgetPassword();
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 1009) {
            // Clears the flag and ends the refresh spinner, so the list does not stay in its
            // loading state after a refusal.
            permissionGranted = false;
            onLoadFinished();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner is ended and an error view with a retry button is shown. Retry
        // triggers an auto-refresh, which calls this method again.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(refreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaFileHelper.autoRefresh(refreshLayout);
                }
            });
            return;
        }

        // When online, the flag is cleared before permission is requested, so a full grant leads
        // to onSubmit and onForgetPassword.
        showLoadResult(false);

    }

    private void updateEmptyState() {
        // Skips the update when a presenter callback arrives after the activity is finishing or
        // before the views are bound.
        if (isFinished() || mProgressLayout == null) {
            return;
        }

        int mCount = adapter.getItemCount();
        // A non-empty adapter shows the list; zero items shows the no-message placeholder instead.
        if (mCount > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty, getString(R.string.common_empty_no_message), null);
        }
    }

    @Override
    public void onLoadFinished() {
        if (isFinishing() || mRefreshLayout == null) {
            return;
        }
        //刷新加载完成
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public boolean isFinished() {
        return isFinishing();
    }

    @Override
    public void refreshList() {
        if (adapter == null) {
            // A tap opens HJYLoginAct with the tapped HjyItem as its extra.
            adapter = new UserTypeAdapter(this, getPresenter().getClassList(), new UserTypeAdapter.OnUserTypeClickListener() {
                @Override
                public void onItemClick(View view, HjyItem classInfo) {
                    HJYLoginAct.start(HJYListTypeAct.this,classInfo);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

}
