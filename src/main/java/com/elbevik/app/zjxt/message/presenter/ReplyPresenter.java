/*
 * Drives the reply list screen for topic blog comments: a background task reads cached replies for
 * the current user, refresh fetches a page of comments from the server and caches it, and
 * sendReply posts a new comment. One callback class serves two request codes, 1010 for the page
 * fetch and 1015 for posting, and each callback method switches on the code to pick the view
 * update. Every callback stops early once the view is inactive.
 */
package com.elbevik.app.zjxt.message.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.callback.LoadCallback;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.message.MessageDatabase;
import com.elbevik.app.zjxt.message.api.MessageApi;
import com.elbevik.app.zjxt.message.dao.MessageReplyDao;
import com.elbevik.app.zjxt.message.model.MessageReply;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReplyPresenter extends BasePresenter<MessageReplyContract.MessageReplyView> implements MessageReplyContract.Presenter {

    private Context context;
    /**
     * Filled in place and never reassigned, so the list from getReplies stays current.
     */
    private List<MessageReply> replies = new ArrayList<>();
    private MessageApi api;
    private MessageReplyDao replyDao;

    private UserInfo userInfo;

    public ReplyPresenter(MessageReplyContract.MessageReplyView view, Context context, UserInfo userInfo) {
        super(view);
        this.context = context;
        this.userInfo = userInfo;

        api = new MessageApi();
        replyDao = MessageDatabase.getInstance(context.getApplicationContext()).messageReplyDao();
    }

    public List<MessageReply> getReplies() {
        return replies;
    }

    @Override
    public void start() {
        getView().refreshList();
    }

    @Override
    public void loadReplies() {
        if (taskQueue == null) {
            return;
        }
        taskQueue.execute(new LoadRepliesTask(0, replyDao, userInfo.getUserId(), this));
    }

    @Override
    public void refresh(boolean value) {
        // True restarts at page 1, otherwise pageIndex is reused; the user id comes from the
        // UserInfo given at construction.
        if (value) {
            pageIndex = 1;
        }

        api.getTopicBlogComments(tag, userInfo.getUserId(), pageIndex, new ReplyCallback<PagedList<MessageReply>>(1010));
    }

    @Override
    public void sendReply(MessageReply reply) {
        // Code 1015 only reports the comment's success or failure; the reply list and cache are
        // left as they are.
        api.postTopicBlogComment(tag, reply, new ReplyCallback<String>(1015));
    }

    /**
     * Only a mode 0 result with at least one row replaces the list; null or empty leaves
     * everything unchanged.
     */
    private void updateReplies(int mode, List<MessageReply> list) {
        if (mode == 0 && list != null && list.size() > 0) {
            replies.clear();
            replies.addAll(list);
            getView().refreshList();
        }
    }

    /**
     * Returns its rows to the presenter through a weak reference after the base Task handler runs.
     */
    private class LoadRepliesTask extends TaskExecutor.Task {

        private int mode;
        private MessageReplyDao dao;
        private String userId;
        private WeakReference<ReplyPresenter> presenterRef;

        public LoadRepliesTask(int mode, MessageReplyDao dao, String userId, ReplyPresenter presenter) {
            this.mode = mode;
            this.dao = dao;
            this.userId = userId;
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected Object doInBackground2() {
            return queryReplies();
        }

        @Override
        protected void onPostExecute(Object results) {
            onResult((List<MessageReply>) results);
        }

        /**
         * A DAO exception is printed and becomes null, as does any mode other than 0.
         */
        protected List<MessageReply> queryReplies() {
            if (mode == 0) {
                try {
                    return dao.getReplies(userId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        protected void onResult(List<MessageReply> list) {
            super.onPostExecute(list);

            ReplyPresenter presenter = null;
            if (presenterRef != null) {
                presenter = presenterRef.get();
            }

            if (presenter != null) {
                presenter.updateReplies(mode, list);
            }
        }
    }

    /**
     * The request code also fixes the cast in onSuccess: 1010 must carry a PagedList of
     * MessageReply, 1015 a String.
     */
    class ReplyCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public ReplyCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (!getView().isActive()) {
                return;
            }

            switch (requestCode) {
                case 1010:
                    getView().showLoading();
                    break;
                case 1015:
                    // Posting shows no loading indicator.
                    break;
            }
        }

        @Override
        public void onError(int code, String msg, String exception) {
            if (!getView().isActive()) {
                return;
            }

            // Loading is dismissed for both codes before the failure is reported.
            getView().dismissLoading();
            switch (requestCode) {
                case 1010:
                    getView().showError();
                    break;
                case 1015:
                    getView().onCommentFail();
                    break;
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> apiResponse) {
            if (!getView().isActive()) {
                return;
            }

            getView().dismissLoading();
            switch (requestCode) {
                case 1010:
                    try {
                        // The topic page opens before the value is read, so it opens even if
                        // handling below fails.
                        getView().openTopicPage();
                        PagedList<MessageReply> pagedResult = (PagedList<MessageReply>) apiResponse.getValue();
                        handlePagedResult(replies, pagedResult, new LoadCallback<List<MessageReply>>() {
                            @Override
                            public void onLoadingChanged(boolean isLoading) {

                            }

                            @Override
                            public boolean verify(List<MessageReply> list, String error) {
                                // Every cached reply of this user is deleted before the try, so a
                                // failed insert returns false with the old rows already removed.
                                replyDao.deleteRepliesByUser(userInfo.getUserId());
                                try {
                                    for (MessageReply reply : list) {
                                        reply.setUserCode(userInfo.getUserId());
                                    }
                                    replyDao.insertReplies(list);
                                    return true;
                                } catch (Exception e) {
                                    return false;
                                }
                            }
                        });

                        getView().refreshList();
                        getView().hideLoading();
                    } catch (Exception e) {
                        // An exception skips refreshList but still hides the loading indicator.
                        getView().hideLoading();
                    }
                    break;
                case 1015:
                    getView().onCommentSuccess();
                    break;
            }
        }

    }

}
