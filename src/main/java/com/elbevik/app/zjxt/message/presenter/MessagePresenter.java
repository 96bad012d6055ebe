/*
 * Drives a message list screen from two sources: a background task reads cached messages for the
 * current user and type from the message database, and a network refresh fetches a page of push
 * messages, writes it back to the database and redraws the list. Both paths share the messages
 * list, which the view reads through getMessages. The type given at construction picks both the
 * cached rows and the where filter sent to the server. Callbacks do nothing once the view reports
 * it is inactive.
 */
package com.elbevik.app.zjxt.message.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.callback.LoadCallback;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.message.MessageDatabase;
import com.elbevik.app.zjxt.message.api.MessageApi;
import com.elbevik.app.zjxt.message.dao.MessageDao;
import com.elbevik.app.zjxt.message.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.View2> implements MessageContract.Listener {

    private Context context;
    /**
     * Filled in place and never reassigned, so a list handed out by getMessages stays current.
     */
    private List<Message> messages = new ArrayList<>();
    private MessageApi api;
    private MessageDao messageDao;

    private UserInfo userInfo;
    /**
     * Chooses the where filter on refresh (1 sends 1, 2 sends 0) and is stamped on each cached
     * message as its fragment position.
     */
    private int type;

    public MessagePresenter(MessageContract.View2 view, Context context, UserInfo userInfo, int type) {
        super(view);

        this.context = context;
        this.userInfo = userInfo;
        this.type = type;

        api = new MessageApi();
        messageDao = MessageDatabase.getInstance(context.getApplicationContext()).messageDao();
    }

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public void start() {
        getView().refreshList();
    }

    @Override
    public void loadData() {
        if (taskQueue == null) {
            return;
        }
        taskQueue.execute(new LoadMessagesTask(0, messageDao, userInfo.getUserId(), this));
    }

    @Override
    public void setRefreshing(boolean value) {
        // True restarts at page 1; false reuses whatever pageIndex holds.
        if (value) {
            pageIndex = 1;
        }

        // A type other than 1 or 2 sends no request; both branches use code 1010, so the callback
        // handles them alike.
        if (type == 1) {
            api.getPushMessages(tag, AccountStore.getUserId(context), pageIndex, 1, "", new MessageCallback<PagedList<Message>>(1010));
        } else if (type == 2) {
            api.getPushMessages(tag, AccountStore.getUserId(context), pageIndex, 0, "", new MessageCallback<PagedList<Message>>(1010));
        }
    }

    /**
     * Only a mode 0 result with at least one row replaces the list; a null or empty cache read
     * leaves the list and view untouched.
     */
    private void updateMessages(int mode, List<Message> list) {
        if (mode == 0 && list != null && list.size() > 0) {
            messages.clear();
            messages.addAll(list);
            getView().refreshList();
        }
    }

    /**
     * Delivers its result through a weak reference to the presenter; the query reads the outer
     * presenter's type field.
     */
    private class LoadMessagesTask extends TaskExecutor.Task {

        private int mode;
        private MessageDao dao;
        private String userId;
        private WeakReference<MessagePresenter> presenterRef;

        public LoadMessagesTask(int mode, MessageDao dao, String userId, MessagePresenter presenter) {
            this.mode = mode;
            this.dao = dao;
            this.userId = userId;
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected Object doInBackground2() {
            return queryMessages();
        }

        @Override
        protected void onPostExecute(Object results) {
            onResult((List<Message>) results);
        }

        /**
         * A DAO exception is printed and becomes null, which updateMessages ignores; modes other
         * than 0 also give null.
         */
        protected List<Message> queryMessages() {
            if (mode == 0) {
                try {
                    return dao.getMessages(userId, type);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        protected void onResult(List<Message> list) {
            // The base handler runs first, then the list reaches the presenter only if it is still
            // reachable.
            super.onPostExecute(list);

            MessagePresenter presenter = null;
            if (presenterRef != null) {
                presenter = presenterRef.get();
            }

            if (presenter != null) {
                presenter.updateMessages(mode, list);
            }
        }
    }

    /**
     * Code 1010 is the only case handled and decides how onSuccess casts the value, so a 1010
     * callback must carry a PagedList of Message.
     */
    class MessageCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public MessageCallback(int requestCode) {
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
            }
        }

        @Override
        public void onError(int code, String msg, String exception) {
            if (!getView().isActive()) {
                return;
            }

            getView().dismissLoading();
            switch (requestCode) {
                case 1010:
                    getView().showError();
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
                        getView().showSaving();

                        // Holds because every 1010 callback here is built as
                        // MessageCallback<PagedList<Message>>.
                        PagedList<Message> pagedResult = (PagedList<Message>) apiResponse.getValue();

                        handlePagedResult(messages, pagedResult, new LoadCallback<List<Message>>() {
                            @Override
                            public void onLoadingChanged(boolean isLoading) {

                            }

                            @Override
                            public boolean verify(List<Message> list, String error) {
                                // The delete runs before the try, so if stamping or inserting
                                // throws, the old rows for this user and type are already gone and
                                // false is returned.
                                messageDao.deleteMessages(userInfo.getUserId(), type);
                                try {
                                    for (Message message : list) {
                                        // Stamping type and user id lets the next LoadMessagesTask
                                        // read find these rows.
                                        message.setFragmentPosition(type);
                                        message.setUserCode(userInfo.getUserId());
                                    }
                                    messageDao.insertMessages(list);
                                    return true;
                                } catch (Exception e) {
                                    return false;
                                }
                            }
                        });
                        getView().refreshList();
                        getView().hideLoading();
                    } catch (Exception e) {
                        // An exception while handling the page skips refreshList but still hides
                        // the loading indicator.
                        getView().hideLoading();
                    }
                    break;
            }
        }

    }

}
