/*
 * Declares the homework list screen's callbacks, bound to HomeworkListPresenterImpl through View2,
 * and the requests for loading homework or fetching it with a refresh flag.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface VoiceEngineContract {

  interface VoiceEnginePresenterContract
      extends MvpContract.View2<HomeworkListPresenterImpl> {

    void refreshList();

    void refreshView();

    void showError();

    boolean isViewDetached();
  }

  interface VoiceEngineViewContract {

    void loadHomeworkList();

    void fetchHomework(boolean refresh);
  }
}
