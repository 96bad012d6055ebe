/*
 * Saves a user's subject and content through MainApi. On success it broadcasts the content on an
 * RxBus channel chosen by subject and then tells the view it is ready. subject and content are
 * stored in fields before the request so that the callback can read them when the reply arrives.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.main.api.MainApi;
import com.elbevik.app.zjxt.main.constants.Subject;

public class SubjectPresenter extends BasePresenter<SubjectContract.View2> implements SubjectContract.Presenter {

    private MainApi model;
    private String subject;
    private String content;

    public SubjectPresenter(SubjectContract.View2 view) {
        super(view);
        model = new MainApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void loadSubject(String userId, String subject, String content) {
        // Fields are set before the request, so a second call made before the first reply
        // overwrites them and that reply is handled with the newer values.
        this.content=content;
        this.subject=subject;
        model.saveUserExtionsInfo(tag, userId, subject,content, new SubjectCallback(4012));
    }

    class SubjectCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        public SubjectCallback(int requestCode) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String msg, String moreInfo) {
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            // Subject.CHINESE, Subject.ENG and Subject.MATH post on channels 38, 39 and 40, and
            // channel 40 is the one TextBookListPresenter listens on. Any other subject posts
            // nothing but still reaches onSubjectReady.
            if(Subject.CHINESE.getName().equals(subject)){
                RxBus.getInstance().post(38,content);
            }else if(Subject.ENG.getName().equals(subject)){
                RxBus.getInstance().post(39,content);
            }else if(Subject.MATH.getName().equals(subject)){
                RxBus.getInstance().post(40,content);
            }
            getView().onSubjectReady();
        }
    }
}
