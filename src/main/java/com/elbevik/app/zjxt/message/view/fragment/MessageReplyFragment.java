/*
 * Shows replies to the current user, backed by a ReplyPresenter that owns the reply list and calls
 * back through MessageReplyView. Startup injects the services, creates one CommentDialog and
 * requests storage permission; on a full grant it shows loading, calls loadReplies and refreshes.
 * A row's reply button opens the dialog bound to that reply, and sending fills in the reply and
 * passes it to sendReply. The presenter's onCommentSuccess or onCommentFail shows a toast and
 * closes the dialog. Tapping the source label closes any open dialog and opens the topic through
 * TopicService.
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
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.common.widget.inputbox.CommentDialog;
import com.elbevik.app.zjxt.message.R;
import com.elbevik.app.zjxt.message.model.MessageReply;
import com.elbevik.app.zjxt.message.presenter.MessageReplyContract;
import com.elbevik.app.zjxt.message.presenter.ReplyPresenter;
import com.elbevik.app.zjxt.message.view.adapter.ReplyMessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Reply message list; like the activity list, it handles pull-to-refresh in onRefresh and load-more in onLoadMore.
 */
public class MessageReplyFragment extends BasePresenterFragment<ReplyPresenter> implements MessageReplyContract.MessageReplyView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Autowired
    TopicService topicService;
    @Autowired
    MainService mainService;

    private ReplyMessageAdapter adapter;
    private CommentDialog commentDialog;
    private UserInfo userInfo;

    /**
     * No values are stored, but an empty bundle is still set, so getArguments() is non-null.
     */
    public static Fragment newInstance() {
        MessageReplyFragment fragment = new MessageReplyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ReplyPresenter createPresenter() {
        // initPresenter also stores userInfo, which the send handler later reads for the user id.
        return initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_include_refresh_recyclerview;
    }

    @Override
    protected void initView(View view) {
        RouterInjector.inject(this);
        super.initView(view);

        // One dialog, built on the host activity, is reused for every reply in the list.
        commentDialog = new CommentDialog(activity);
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
        if (adapter == null) {
            // The adapter wraps the presenter's own reply list, so later updates only need a
            // notify.
            adapter = new ReplyMessageAdapter(context, getPresenter().getReplies());

            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);

            // The item load animation is enabled once, when the adapter is created.
            adapter.openLoadAnimation();
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ClickUtils.isFastClick())
                        return;

                    // The position indexes the presenter's list, which is the same list the
                    // adapter displays.
                    MessageReply messageReply = (MessageReply) getPresenter().getReplies().get(position);
                    if (messageReply == null) { // 没有数据
                        return;
                    }

                    if (view.getId() == R.id.btn_reply) { // 回复
                        showCommentDialog(messageReply);

                    } else if (view.getId() == R.id.tv_from) {
                        if (topicService != null) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            topicService.openTopic(activity, messageReply.getTopicId());
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // After any data change, the layout switches between content and the empty placeholder by
        // item count.
        showError();
    }

    @Override
    public void showLoading() {
        // The adapter must exist; it is null until refreshList has run.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void showError() {
        // Same precondition: refreshList must have created the adapter first.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty, "暂无内容", null);
        }
    }

    @Override
    public void showNetError() {
        // Its retry button asks the helper to auto-refresh mRefreshLayout, whose refresh listener
        // is this fragment, so the retry re-enters onRefresh.
        mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected),
                null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaFileHelper.autoRefresh(mRefreshLayout);
                    }
                });
    }

    @Override
    public void onCommentSuccess() {
        // The toast is shown first and then the dialog closes. onCommentFail does the same with
        // the error toast, so the dialog closes whatever the outcome.
        showCommentResult(true);
        hideCommentDialog();
    }

    @Override
    public void onCommentFail() {
        showCommentResult(false);
        hideCommentDialog();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void openTopicPage() {
        // Opens the main screen with the topic-message type when MainService was injected;
        // otherwise this call does nothing.
        if (mainService != null) {
            mainService.openMainWithParams(context, MessageType.MESSAGE_TOPIC);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, this stops the spinner and shows the network error without calling the
        // presenter. The argument true here versus false in onLoadMore is the only difference
        // between the two requests.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            showNetError();
            return;
        }

        getPresenter().refresh(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            // Offline handling matches onRefresh, written inline. The retry button starts a full
            // refresh rather than another load-more.
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected),
                    null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaFileHelper.autoRefresh(mRefreshLayout);
                        }
                    });
            return;
        }

        getPresenter().refresh(false);
    }

    public ReplyPresenter initPresenter() {
        // The user loaded here is the one whose id is attached to every reply sent from the
        // dialog.
        userInfo = AccountStore.loadUser(context);
        return new ReplyPresenter(this, context, userInfo);
    }

    public void requestStoragePermission() {
        // The request code 1009 is matched again in onPermissionsGranted.
        checkPermissions(getString(R.string.common_permission_app_storage),
                1009
                , AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loading starts only for code 1009 and only when the number granted equals the number
        // requested. For example, if two were requested and one granted, 2 != 1 and the list never
        // loads. On a match, loading is shown first, then replies are loaded, then a refresh
        // starts.
        if (requestCode == 1009 && AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length == perms.size()) {
            showLoading();
            getPresenter().loadReplies();
            onRefresh(mRefreshLayout);
        }
    }

    private void showCommentResult(boolean success) {
        if (success) {
            // Success and failure use the SUCCESS2 and ERROR2 toast types with their matching
            // message strings.
            showMessage(ToastHelper.ToastType.SUCCESS2, getString(R.string.message_add_comment_success));
        } else {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.message_add_comment_fail));
        }
    }

    private void showCommentDialog(final MessageReply messageReply) {
        // If the dialog is already showing, a second reply tap does nothing, so the send listener
        // stays bound to the reply that first opened it.
        if (!commentDialog.isShowing()) {
            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                @Override
                public void onClickSend(String content) {
                    // Blank or whitespace-only input, such as "  ", shows a hint warning and sends
                    // nothing. Otherwise the untrimmed text is stored.
                    if (TextUtils.isEmpty(content.trim())) {
                        showMessage(ToastHelper.ToastType.WARNING, getString(R.string.common_edittext_hint));
                        return;
                    }
                    // The reply object taken from the list is changed in place, gaining the typed
                    // content and the current user's id, before the presenter sends it.
                    messageReply.setContent(content);
                    messageReply.setUserCode(userInfo.getUserId());
                    getPresenter().sendReply(messageReply);
                }
            });
            commentDialog.setTextHint(getString(R.string.message_write_comment));
            commentDialog.show();
        }
    }

    private void hideCommentDialog() {
        if (commentDialog.isShowing()) {
            // The hint is restored before dismissing. The call does nothing if the dialog is
            // already closed.
            commentDialog.setTextHint(getString(R.string.message_write_comment));
            commentDialog.dismiss();
        }
    }


}
