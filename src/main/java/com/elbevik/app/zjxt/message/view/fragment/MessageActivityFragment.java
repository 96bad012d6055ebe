/*
 * Shows the activity-message list for one position argument, backed by a MessagePresenter that
 * owns the message list and drives this view through View2 callbacks. After view setup the
 * fragment requests storage permission. Only on a full grant does it show loading, call loadData
 * and start a refresh. Pull-to-refresh and load-more first check connectivity and then call
 * setRefreshing(true) or setRefreshing(false) on the presenter. refreshList builds the adapter
 * over the presenter's own list on its first call and afterwards only notifies it. showError then
 * switches the progress layout between content and the empty state by item count.
 */
package com.elbevik.app.zjxt.message.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.message.R;
import com.elbevik.app.zjxt.message.model.Message;
import com.elbevik.app.zjxt.message.presenter.MessageContract;
import com.elbevik.app.zjxt.message.presenter.MessagePresenter;
import com.elbevik.app.zjxt.message.view.adapter.ActivityMessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Activity message list that implements the refresh and load-more listeners itself, so onRefresh handles
 * pull-to-refresh and onLoadMore handles load-more.
 */
public class MessageActivityFragment extends BasePresenterFragment<MessagePresenter> implements MessageContract.View2,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Bundle key under which newInstance stores the position; initPresenter reads it back and
     * passes it to MessagePresenter.
     */
    private static final String extraFragmentPosition = "extra.fragment.position";

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Both services are set by RouterInjector.inject in initView. Each use null-checks them, so a
     * missing provider turns the action into a no-op.
     */
    @Autowired
    MainService mainService;
    @Autowired
    HomeworkService homeworkService;

    private ActivityMessageAdapter adapter;
    private UserInfo userInfo;
    private int position;

    /**
     * The position is kept in the arguments bundle rather than a field, so it survives when the
     * framework recreates the fragment.
     */
    public static Fragment newInstance(int position) {
        MessageActivityFragment fragment = new MessageActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(extraFragmentPosition, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MessagePresenter createPresenter() {
        // initPresenter reads getArguments(), so the fragment must have been created through
        // newInstance for the position to be present.
        return initPresenter();
    }

    @Override
    protected void initView(View view) {
        // Order matters here: the services are injected first, then the base view setup runs, then
        // the permission request that leads to the first load.
        RouterInjector.inject(this);
        super.initView(view);
        requestStoragePermission();
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_include_refresh_recyclerview;
    }

    @Override
    public void hideLoading() {
        // The refresh spinner is stopped through the helper's delayed finish rather than
        // immediately.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        // The first call builds the adapter over the presenter's list object itself and attaches
        // the click handler once. Later calls only need notifyDataSetChanged after the presenter
        // changes that list.
        if (adapter == null) {
            adapter = new ActivityMessageAdapter(context, getPresenter().getMessages());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Rapid repeat taps are dropped before the list is touched.
                    if (ClickUtils.isFastClick())
                        return;

                    // The adapter position indexes the presenter's list directly, because the
                    // adapter was built over that same list.
                    Message message = (Message) getPresenter().getMessages().get(position);
                    if (view.getId() == R.id.layout_root && message != null) {
                        // Only an active message with a non-empty URL is opened through
                        // HomeworkService, using the app title as the page title. Any other
                        // message shows a parameter-error warning.
                        if (message.isActive() && !TextUtils.isEmpty(message.getUrl())) {
                            if (homeworkService != null) {
                                homeworkService.publishHomework(activity, message.getUrl(), getString(R.string.common_app_title), "", true, true, "");
                            }
                        } else {
                            showMessage(ToastHelper.ToastType.WARNING, getString(R.string.common_parameter_error));
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // After the data change, showError picks content or the empty placeholder from the new
        // item count.
        showError();
    }

    @Override
    public void showLoading() {
        // This reads the adapter's count, so refreshList must already have created the adapter.
        // The loading view replaces the layout only while there is nothing to show.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void showError() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            // The empty state uses a literal text and no retry action.
            mProgressLayout.showEmpty(R.drawable.common_icon_empty, "暂无内容", null);
        }
    }

    @Override
    public void showEmptyView() {
        // Shows the network-error state. Its retry button asks the helper to auto-refresh
        // mRefreshLayout, whose refresh listener is this fragment, so the retry re-enters
        // onRefresh.
        mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected),
                null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaFileHelper.autoRefresh(mRefreshLayout);
                    }
                });
    }

    @Override
    public boolean isActive() {
        // isAdded is false both before attach and after removal, so the presenter sees the
        // fragment as inactive in both cases.
        return isAdded();
    }

    @Override
    public void showSaving() {
        // Opens the main screen with the activity-message type when MainService was injected;
        // without it this call does nothing.
        if (mainService != null) {
            mainService.openMainWithParams(context, MessageType.MESSAGE_ACTIVITY);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, this stops the spinner, shows the network error and returns without
        // touching the presenter. The argument true here versus false in onLoadMore is the only
        // difference between the two requests.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            showEmptyView();
            return;
        }

        getPresenter().setRefreshing(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            // Offline handling is the same as in onRefresh, written inline. The retry button still
            // triggers a full refresh, not another load-more.
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected),
                    null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaFileHelper.autoRefresh(mRefreshLayout);
                        }
                    });
            return;
        }

        getPresenter().setRefreshing(false);
    }

    public MessagePresenter initPresenter() {
        // Loads the stored user and the position argument and hands both to the presenter, which
        // createPresenter then returns.
        userInfo = AccountStore.loadUser(context);
        position = getArguments().getInt(extraFragmentPosition);
        return new MessagePresenter(this, context, userInfo, position);
    }

    /**
     * The request code 1009 is matched again in onPermissionsGranted.
     */
    public void requestStoragePermission() {
        checkPermissions(getString(R.string.common_permission_app_storage),
                1009
                , AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loading proceeds only for request code 1009 and only when the granted list has as many
        // entries as were requested. For example, if two permissions were requested and one was
        // granted, 2 != 1 and nothing loads. On a match, loading is shown first, then loadData
        // runs, then a refresh starts.
        if (requestCode == 1009 && AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length == perms.size()) {
            showLoading();
            getPresenter().loadData();
            onRefresh(mRefreshLayout);
        }
    }
}
