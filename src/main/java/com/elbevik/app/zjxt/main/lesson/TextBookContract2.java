/*
 * Declares the calls for a textbook screen grouped by grade: the presenter loads books for a user
 * and subject code, and the view receives a map from grade code to that grade's books.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.main.model.TextBookInfoAtom;

import java.util.List;
import java.util.Map;

public interface TextBookContract2 {
    interface View2 extends MvpContract.View2<TextBookGroupPresenter> {
        void showLoading();

        void showGroupedTextBooks(Map<Integer, List<TextBookInfoAtom>> textBooks);
    }

    interface Presenter {
        void loadTextBooks(String userId, String subjectCode);
    }
}
