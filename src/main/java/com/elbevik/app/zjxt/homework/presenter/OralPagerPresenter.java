/*
 * Presents an oral homework page through HomeworkDetailContract. It downloads audio via
 * AppApi.requestUrl into dirPath/fileName and hands that File to the view. It also loads the
 * student's work detail through HomeworkApi and initialises the CHIVOX speech engine. start
 * triggers a silent engine init through setSubmitting(false) and destroy releases CHIVOX;
 * engineInitializing and engineReady are written from the engine callbacks and read by
 * isEngineReady.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.zjxt.homework.util.speech.CompletionListener;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechEngineManager;

import java.io.File;

public class OralPagerPresenter extends BasePresenter<HomeworkDetailContract.HomeworkDetailView>
    implements HomeworkDetailContract.HomeworkDetailPresenter {

  private Context context;
  private AppApi commonModel;
  private HomeworkApi homeWorkModel;
  private volatile boolean engineInitializing;
  private volatile boolean engineReady;

  public OralPagerPresenter(HomeworkDetailContract.HomeworkDetailView view, Context context) {
    super(view);
    this.context = context;
    commonModel = AppApi.getInstance();
    homeWorkModel = new HomeworkApi();
  }

  /**
   * setSubmitting here starts engine init; false means no loading or messages are shown.
   */
  @Override
  public void start() {
    // 初始化评测引擎
    setSubmitting(false);
  }

  @Override
  public void destroy() {
    super.destroy();
    SpeechEngineManager.getInstance(context).release(EngineType.CHIVOX);
  }

  /**
   * Any download error shows the same no-audio message, whatever the code. On success, a File is
   * built from the same dirPath and fileName and passed to showSoundFile.
   */
  @Override
  public void submitHomework(final String userCode, final String dirPath, final String fileName) {
    commonModel.requestUrl(tag, userCode, dirPath, fileName, new ApiCallback() {
      @Override
      public void onError(int code, String data, String message) {
        getView().dismissLoading();
        getView().showMessage(ToastHelper.ToastType.ERROR,
            context.getString(R.string.homework_oral_pager_no_audio));
      }

      @Override
      public void onSuccess() {
        getView().dismissLoading();
        File fff = new File(dirPath,fileName);
        getView().showSoundFile(fff);
      }

      // Every progress event calls showLoading with the same text; current and total are not used.
      @Override
      public void onProgress(long current, long total) {
        getView().showLoading("下载中", false);
      }
    });
  }

  /**
   * Fetches the work detail as request 1011, whose onStart shows a loading message.
   */
  @Override
  public void submitPageRecord(String userCode, String homeworkId, String paperId, String pageId) {
    homeWorkModel.getUserHomeWorkDetailForWork(tag, userCode, homeworkId, paperId, pageId,
        new HomeWorkDetailCallback(1011));
  }

  class HomeWorkDetailCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
    private int requestCode;

    public HomeWorkDetailCallback(int requestCode) {
      super();
      this.requestCode = requestCode;
    }

    @Override
    public void onStart() {
      if (requestCode == 1011) {
        getView().showLoading(context.getString(R.string.common_load_data_start));
      }
    }

    /**
     * Errors only dismiss loading, with no message shown to the view.
     */
    @Override
    public void onError(int code, String data, String message) {
      getView().dismissLoading();
    }

    @Override
    public void onSuccess(ApiResponse<T> response) {
      getView().dismissLoading();
      if (requestCode == 1011) {
        // The value is cast to HomeWorkStudentDetail and passed on without a null check.
        HomeWorkStudentDetail detail = (HomeWorkStudentDetail) response.getValue();
        getView().showStudentDetail(detail);
      }
    }

    @Override
    public boolean shouldShowError() {
      return false;
    }
  }

  /**
   * 初始化评测引擎
   *
   * @param showToast 是否显示提示
   */
  @Override
  public void setSubmitting(final boolean showToast) {
    // Same guard as the submit presenter: a warning is shown and the call returns while an earlier
    // init sits between onCompleted and onFinish.
    if (engineInitializing) {
      // 评测引擎初始化提示
      getView().showMessage(ToastHelper.ToastType.WARNING, "评测工具正在初始化中，请稍候...");
      return;
    }
    SpeechEngineManager.getInstance(context)
        .initEngine(EngineType.CHIVOX, AccountStore.getUserId(context), new CompletionListener() {
          @Override
          public void onCompleted() {
            engineInitializing = true;
            if (showToast) {
              // 评测引擎初始化提示
              getView().showLoading("评测引擎初始化中，请稍后...");
            }
          }

          @Override
          public void onFinish(boolean success, String error) {
            // The success flag is stored before initializing is cleared, so isEngineReady is
            // current once new init calls are allowed.
            engineReady = success;
            engineInitializing = false;
            if (showToast) {
              getView().dismissLoading();
              if (!success) {
                // 评测引擎初始化失败提示
                getView().showMessage(ToastHelper.ToastType.ERROR, String
                    .format("评测引擎初始化失败，请稍后再试！\n%s",
                        !TextUtils.isEmpty(error) ? "[" + error + "]" : ""));
                return;
              }
              // On success with showToast, the no-argument showLoading is called after loading was
              // dismissed.
              getView().showLoading();
            }
          }
        });
  }

  public boolean isEngineReady() {
    return engineReady;
  }
}
