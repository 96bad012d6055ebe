/*
 * Declares both sides of the English submit screen. EnglishSubmitPresenterContract holds the
 * callbacks the screen receives and is bound to EnglishSubmitPresenter through View2.
 * EnglishSubmitViewContract holds the requests that EnglishSubmitPresenter implements.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface EnglishSubmitContract {

  interface EnglishSubmitPresenterContract extends MvpContract.View2<EnglishSubmitPresenter> {
    void showContent();

    void refreshQuestionList();

    void showSubmitError(int errorCode);

    void onEngineReady();

    void onSubmitSuccess();

    void onRequestFinished();

    void hideSubmitProgress();
  }

  interface EnglishSubmitViewContract {

    void loadBookSelected(String questionIds);

    void submitAnswers(String studentCode, String homeworkid, String paperId, String pageId,
        int isRemedial);

    /**
     * The flag is passed to the engine listener; when it is true, loading and failure messages are
     * shown while the engine starts.
     */
    void initEngine(boolean showMessageWhileLoading);

    void loadSubmitWorkDetail(int itemType, String studentCode, String homeworkid, String paperId,
        String pageId);

    void loadQuestions();

  }
}
