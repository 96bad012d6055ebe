/*
 * Declares the English homework detail screen's view callbacks and the presenter's loads: voice
 * items for a chapter, the evaluation SDK settings, and a paragraph's audio.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface EnglishWorkDetailContract {

    interface View2 extends MvpContract.View2<EnglishWorkDetailPresenter> {

        void showLoading();

        void showWorkVoices();

        void hideLoading();
    }

    interface Presenter {

        void loadWorkVoices(String missionId, String chapterId, int studentType);

        void loadVoiceSdk();

        void loadParagraphAudio(String paragraphId);
    }
}
