/*
 * Declares the mistake-count contract: the model loads a count for a user, textbook, grade and
 * version, and the view shows that count and reacts to three selection messages.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.library.rxbus.entity.RxBusMessage;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.model.MistakeNumAtom;

public interface MistakeNumContract {

    interface View2 extends MvpContract.View2<MistakeNumPresenter> {

        void showMistakeNum(MistakeNumAtom mistakeNumAtom);

        void onTextbookSelected(RxBusMessage message);

        void onGradeSelected(RxBusMessage message);

        void onVersionSelected(RxBusMessage message);
    }

    interface Model {

        void loadMistakeNum(String userId, String textbookId, String gradeId, String versionId);
    }
}
