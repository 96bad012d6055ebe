/*
 * Base presenter for the MVP screens. It holds its view through a weak reference and runs
 * LoadCallback verification on a TaskExecutor queue. Paged or full list results are merged into a
 * list owned by the caller, and the view is told when there is nothing, or nothing more, to show.
 * pageIndex starts at 1 and advances only when the response reports another page, so a refresh
 * means setting it back to 1 first. destroy drops the view reference and cancels ApiManager
 * requests filed under the class's simple name.
 */
package com.elbevik.app.zjxt.common.base;

import com.elbevik.app.library.network.api.ApiManager;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.callback.LoadCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BasePresenter<V extends MvpContract.View2> implements MvpContract.Presenter {

    protected final String tag = this.getClass().getSimpleName();

    /**
     * Page counter read by handlePagedResult; both 1 and 0 count as a first page when the result
     * is empty.
     */
    protected int pageIndex = 1;

    protected TaskExecutor taskQueue;

    /**
     * Strong reference kept alongside viewRef; getView returns it only after destroy has set
     * viewRef to null.
     */
    protected V view;

    protected WeakReference<V> viewRef;

    public BasePresenter() {
        taskQueue = new TaskExecutor();
    }

    public BasePresenter(V view) {
        this.view = view;
        // The check goes through getView, which reads viewRef here, so a null view is rejected
        // before the executor is created.
        this.viewRef = new WeakReference(view);
        if (getView() == null) {
            throw new IllegalArgumentException("View cannot be null");
        }
        taskQueue = new TaskExecutor();
    }

    @Override
    public void destroy() {

        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }

        if (tag == null) {
            ApiManager.getInstance().cancelAll();
        } else {
            ApiManager.getInstance().cancel(tag);
        }
    }

    public V getView() {
        if (viewRef != null) {
            return viewRef.get();
        } else {
            return view;
        }
    }

    /**
     * Wraps callback, data and key in a CallbackTask so verify runs through the executor and
     * onLoadingChanged receives its outcome.
     */
    protected <T> void executeTask(T data, String key, LoadCallback<T> callback) {
        CallbackTask<T> task = new CallbackTask<T>(callback, data, key);
        taskQueue.execute(task);
    }

    protected synchronized <T> void handlePagedResult(List<T> list, PagedList<T> response,
                                                      LoadCallback<List<T>> callback) {
        // Example: at pageIndex 1 with 10 items the list is cleared, the items go to callback and
        // are then appended. At pageIndex 3 with no items the list is kept and onNoMoreData fires.
        // The counter grows only if hasNextPage is true.
        List<T> items = response.getList();
        if (!StringUtils.isEmpty(items)) {
            if (pageIndex == 1) {
                list.clear();
                if (callback != null) {
                    // Only the first page is handed to callback; later pages are just appended.
                    executeTask(items, null, callback);
                }
            }
            list.addAll(items);
        } else {
            if (pageIndex == 1 || pageIndex == 0) {
                list.clear();
                getView().onEmpty();
            } else {
                getView().onNoMoreData();
            }
        }
        if (response.hasNextPage()) {
            pageIndex++;
        }
    }

    protected synchronized <T> void handleListResult(List<T> list, List<T> items,
                                                     LoadCallback<List<T>> callback) {
        // Unlike the paged version, every non-empty result goes to callback and replaces the whole
        // list.
        if (!StringUtils.isEmpty(items)) {
            if (callback != null) {
                executeTask(items, null, callback);
            }
            list.clear();
            list.addAll(items);
        } else {
            list.clear();
            getView().onEmpty();
        }
    }

    /**
     * Runs callback.verify in doInBackground2 and passes its boolean to callback.onLoadingChanged
     * in onPostExecute.
     */
    protected static class CallbackTask<T> extends TaskExecutor.Task {

        private T data;

        private LoadCallback<T> callback;

        private String key;

        public CallbackTask(LoadCallback<T> callback, T data, String key) {
            this.callback = callback;
            this.data = data;
            this.key = key;
        }

        @Override
        protected Object doInBackground2() {
            return callCallback();
        }

        @Override
        protected void onPostExecute(Object param) {
            deliverResult((Boolean) param);
        }

        protected Boolean callCallback() {
            boolean result = true;
            try {
                // An exception thrown by verify is reported as false instead of leaving the task.
                result = callback.verify(data, key);
            } catch (Exception e) {
                result = false;
            }

            return result;
        }

        protected void deliverResult(Boolean success) {
            callback.onLoadingChanged(success);
        }

    }

}
