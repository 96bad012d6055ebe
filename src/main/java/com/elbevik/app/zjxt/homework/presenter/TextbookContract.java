/*
 * Declares the textbook list screen's callbacks (bound to TextbookPresenter through View2) and the
 * requests TextbookPresenter implements: loading books by subject and filtering them by volume.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.constant.enums.SubjectType;

public interface TextbookContract {

  interface TextbookPresenterContract extends MvpContract.View2<TextbookPresenter> {
    void showTextbooks();

    void hideLoading();

    void showError();

    void refreshList();
  }

  interface TextbookViewContract {
    void loadTextbooks(SubjectType type);

    void filterByVolume();
  }
}
