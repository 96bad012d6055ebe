/*
 * Declares the two sides of homework submission: a view that shows loading state, messages and
 * results and takes voice or English submissions, and a presenter-side contract that drives
 * recording, playback, clearing answers and the submit steps.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishParam;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;

public interface HomeworkSubmitContract2 {
    interface SubmitView {
        void showResult(String body, String msg, int what);

        void submitVoice(WorkVoiceSDK workVoiceSDK);

        void showLoading();

        void hideLoading();

        void showMessage(String message);

        void submitEnglish(SubmitEnglishParam englishParam);
    }

    /**
     * Implementers must also supply whatever MvpContract.View2 declares for the
     * EnglishWorkRecordPresenter type argument.
     */
    interface SubmitPresenter extends MvpContract.View2<EnglishWorkRecordPresenter> {
        void startRecording();

        void stopRecording();

        void playRecording();

        void pauseRecording();

        void refresh();

        void clearAnswers();

        void cancelSubmit();

        void retrySubmit();

        void finishSubmit();
    }

}
