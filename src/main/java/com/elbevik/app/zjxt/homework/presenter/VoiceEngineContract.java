package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

/**
 * Contract for views that report speech engine state.
 */
public interface VoiceEngineContract {

  interface VoiceEnginePresenterContract
      extends MvpContract.View2<HomeworkListPresenterImpl> {

    void showContent();

    void refreshList();

    void hideLoading();

    boolean isEngineReady();
  }

  interface VoiceEngineViewContract {

    void onEngineInitialized(boolean success);

    void onEngineReleased();
  }
}
