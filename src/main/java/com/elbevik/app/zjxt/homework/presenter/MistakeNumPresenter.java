/*
 * Fetches the mistake count for the current user once a textbook, a version and a grade are all
 * known, collecting those three ids from bus events. start() registers four subscribers on the
 * shared RxBus. Codes 51, 52 and 53 each store one id, forward the message to the view and request
 * the count when none of the three ids is blank. Code 55 requests the count again with the stored
 * ids. destroy() unregisters the subscribers, and a successful response is cast to MistakeNumAtom
 * and shown.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.rxbus.entity.RxBusMessage;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.MistakeNumAtom;

public class MistakeNumPresenter extends BasePresenter<MistakeNumContract.View2> implements MistakeNumContract.Model {

    private HomeworkApi homeworkApi = new HomeworkApi();
    private Context context;

    /**
     * These ids start null and are filled only by the bus handlers; the selection handlers' blank
     * checks hold back a request until all three are set.
     */
    private String textbookId;
    private String versionId;
    private String gradeId;

    public MistakeNumPresenter(MistakeNumContract.View2 view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void start() {
        // Nothing is subscribed until start() runs, and destroy() removes what is registered here.
        registerBusEvents();
    }

    private void registerBusEvents() {
        RxBus.getInstance().register(this, 51, ThreadMode.MAIN, RxBusMessage.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object data) throws Exception {
                RxBusMessage busMsg = (RxBusMessage) data;
                // The view is notified before textbookId changes. For example, after 52 sets
                // versionId to v1 and 53 sets gradeId to g1, a 51 message with id t1 triggers the
                // request with t1, g1 and v1.
                getView().onTextbookSelected(busMsg);
                textbookId = busMsg.getId();
                if (!StringUtils.isBlank(textbookId) && !StringUtils.isBlank(versionId) && !StringUtils.isBlank(gradeId)) {
                    loadMistakeNum(AccountStore.getUserId(context), textbookId, gradeId, versionId);
                }
            }
        });
        RxBus.getInstance().register(this, 52, ThreadMode.MAIN, RxBusMessage.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object data) throws Exception {
                // Code 52 fills versionId and reports through onGradeSelected.
                versionId = ((RxBusMessage) data).getId();
                getView().onGradeSelected((RxBusMessage) data);
                if (!StringUtils.isBlank(textbookId) && !StringUtils.isBlank(versionId) && !StringUtils.isBlank(gradeId)) {
                    loadMistakeNum(AccountStore.getUserId(context), textbookId, gradeId, versionId);
                }
            }
        });
        RxBus.getInstance().register(this, 53, ThreadMode.MAIN, RxBusMessage.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object data) throws Exception {
                // Code 53 fills gradeId and reports through onVersionSelected.
                gradeId = ((RxBusMessage) data).getId();
                getView().onVersionSelected((RxBusMessage) data);
                if (!StringUtils.isBlank(textbookId) && !StringUtils.isBlank(versionId) && !StringUtils.isBlank(gradeId)) {
                    loadMistakeNum(AccountStore.getUserId(context), textbookId, gradeId, versionId);
                }
            }
        });
        // 55: refresh request, e.g. after a mistake book was deleted
        RxBus.getInstance().register(this, 55, ThreadMode.MAIN, String.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object data) throws Exception {
                // There is no blank check here: the request is sent with whatever ids are held,
                // including null ones if no selection has arrived yet.
                loadMistakeNum(AccountStore.getUserId(context), textbookId, gradeId, versionId);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the subscriptions registered above under this presenter.
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void loadMistakeNum(String userId, String textbookId, String gradeId, String versionId) {
        // The user id comes from the caller, and the bus handlers pass
        // AccountStore.getUserId(context); the ids are sent in the order textbook, grade, version.
        homeworkApi.getErrorIndex(tag, userId, textbookId, gradeId, versionId, new RequestCallback(3018));
    }

    class RequestCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;

        public RequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        /**
         * Failures are dropped, so the view keeps whatever count it showed before.
         */
        @Override
        public void onError(int errorCode, String errorMessage, String message) {

        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            try {
                if (requestCode == 3018) {
                    MistakeNumAtom data = (MistakeNumAtom) result.getValue();
                    getView().showMistakeNum(data);
                }

            } catch (Exception e) {
                // A value that is not a MistakeNumAtom fails the cast and is only printed, leaving
                // the view unchanged.
                e.printStackTrace();
            }
        }
    }
}
