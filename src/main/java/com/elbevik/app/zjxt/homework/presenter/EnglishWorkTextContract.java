/*
 * Declares the two sides of an English text-answer screen. The view reports loading, per-question
 * text results, an elapsed duration, an empty state and the submit outcome. The model side submits
 * one question's text result and drives submit state, progress and messages.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.common.base.MvpContract;

import java.util.List;

public interface EnglishWorkTextContract {

    /**
     * The presenter type bound to this view is EnglishSpeechEvalPresenter.
     */
    interface View2 extends MvpContract.View2<EnglishSpeechEvalPresenter> {

        void showLoading();

        void showTextResults(List<EnglishWorkQuestionTextResultInfo> data);

        void showDuration(long duration);

        void showEmpty();


        void hideLoading();

        void showSubmitSuccess();

        void showSubmitFailed();

        void hideSubmitDialog();
    }

    interface Model {

        void setSubmitEnabled(boolean enabled);

        void showMessage(String message);

        String formatDuration(long duration);

        /**
         * One call carries the task type, the user, homework and question ids, the topic name, the
         * answer text, an audio URL and a result object together.
         */
        void submitTextResult(HomeworkTaskType type, String userId, String homeworkId, String questionId, String topicName, String answer, String audiohttpUrl, SubmitEnglishWorkQuestionTextResultInfo data);

        void setProgress(int progress);

        void onSubmitStart();

        void hideSubmitDialog();

        void onSubmitSuccess();

        void onSubmitFailed();

    }
}
