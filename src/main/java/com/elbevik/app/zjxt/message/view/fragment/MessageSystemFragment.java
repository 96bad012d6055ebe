/*
 * Shows the system-message list of a MessagePresenter in a pull-to-refresh RecyclerView, with a
 * progress layout that switches between loading, content, empty and network-error states. Setup
 * runs from initView: router injection fills mainService, then storage permission is requested.
 * Only when every requested permission is granted does the fragment show loading, ask the
 * presenter to load, and start a refresh. The presenter calls back through the
 * MessageContract.View2 methods. refreshList builds the adapter on its first call and only
 * notifies it after that. Swipe gestures check the network before reaching the presenter.
 */
package com.elbevik.app.zjxt.message.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.common.base.BasePresenterFragment;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.message.R;
import com.elbevik.app.zjxt.message.presenter.MessageContract;
import com.elbevik.app.zjxt.message.presenter.MessagePresenter;
import com.elbevik.app.zjxt.message.view.adapter.SystemMessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 描述:系统消息主界面
 */

public class MessageSystemFragment extends BasePresenterFragment<MessagePresenter> implements MessageContract.View2,
        OnLoadMoreListener, OnRefreshListener {
    @Autowired
    MainService mainService;
    private static final String POSITION_EXTRA_KEY = "extra.fragment.position";

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private UserInfo userInfo;
    private SystemMessageAdapter adapter;
    private int position;

    @Override
    public MessagePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The position goes into the arguments because newPresenter reads it back with getArguments,
     * so the fragment should be created through this method.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new MessageSystemFragment();
        //add参数
        Bundle args = new Bundle();
        //传递参数
        args.putInt(POSITION_EXTRA_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_include_refresh_recyclerview;
    }

    @Override
    protected void initView(View view) {
        // Injection fills mainService, which showSaving needs to open the main screen.
        RouterInjector.inject(this);
        super.initView(view);
        // Loading does not start here; it waits for the permission result handled in
        // onPermissionsGranted.
        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void hideLoading() {
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        // The first call creates the adapter over the presenter's message list and attaches it
        // with a vertical linear layout. Later calls only call notifyDataSetChanged on the
        // existing adapter.
        if (adapter == null) {
            adapter = new SystemMessageAdapter(context, getPresenter().getMessages());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // After each list update this picks the content view if the adapter has items, else the
        // empty placeholder.
        showError();
    }

    @Override
    public void showLoading() {
        // The spinner shows only when the list is empty, so a refresh over existing items keeps
        // them visible.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void showError() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty, "暂无内容", null);
        }
    }

    @Override
    public void showEmptyView() {
        // Despite its name this shows the network-error state; its retry button starts an
        // automatic refresh, which calls onRefresh and rechecks the network.
        mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaFileHelper.autoRefresh(mRefreshLayout);//自动刷新
            }
        });
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is currently attached.
        return isAdded();
    }

    @Override
    public void showSaving() {
        // mainService stays null if no MainService provider was found, so the call is skipped
        // then.
        if (mainService != null) {
            mainService.openMainWithParams(context, MessageType.MESSAGE_SYSTEM);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, the refresh animation is stopped and the error view is shown without
        // calling the presenter.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            showEmptyView();
            return;
        }
        // Pull-to-refresh passes true here, while load-more passes false at the end of onLoadMore.
        getPresenter().setRefreshing(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileHelper.autoRefresh(mRefreshLayout);//自动刷新
                }
            });
            return;
        }
        getPresenter().setRefreshing(false);
    }

    public MessagePresenter newPresenter() {
        // The user and the position are read each time a presenter is built, and both are handed
        // to its constructor.
        userInfo = AccountStore.loadUser(context);
        position = getArguments().getInt(POSITION_EXTRA_KEY);
        return new MessagePresenter(this, context, userInfo, position);
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermission() {
        // Request code 1009 must match the check in onPermissionsGranted, or a granted result
        // would be ignored.
        checkPermissions(getString(R.string.common_permission_app_storage), 1009, AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            // Grants are compared by count. For example, if two storage permissions are requested
            // and only one comes back, the sizes differ and nothing is loaded.
            if (AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length == perms.size()) {
                //权限被允许
                showLoading();
                getPresenter().loadData();
                onRefresh(mRefreshLayout);
            }
        }
    }
}
