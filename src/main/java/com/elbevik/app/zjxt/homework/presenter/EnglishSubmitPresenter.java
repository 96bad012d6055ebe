/*
 * Drives the English homework submit screen. The work detail request fills chapterList, then asks
 * for audio for every question id joined with "|", and an empty or null audio reply sets
 * allAnswered. A separate request caches a voice SDK descriptor and then starts a speech engine of
 * that type, or SKEGN when there is none; engineInitializing and engineReady are updated from the
 * engine callbacks. SubmitCallback routes each response by request code: 3004 submit, 3006 detail,
 * 3007 audio, 3008 SDK. Local scoring marks questions done, recomputes completeCount and
 * averageScore, and getCompletePercent reads those counts.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.constant.enums.SubjectType;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;
import com.elbevik.app.zjxt.homework.util.speech.CompletionListener;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechEngineManager;

import java.util.ArrayList;
import java.util.List;

public class EnglishSubmitPresenter
    extends BasePresenter<EnglishSubmitContract.EnglishSubmitPresenterContract>
    implements EnglishSubmitContract.EnglishSubmitViewContract {

  /**
   * Used for string resources, the user id and the SpeechEngineManager instance.
   */
  private Activity context;
  private HomeworkApi homeWorkModel;

  /**
   * Set only by a successful 3006 response; while null, the getters fall back to 0 or "".
   */
  private SubmitEnglishWorkInfo submitWork;
  /**
   * Replaced by each 3007 response; here it only decides allAnswered.
   */
  private List<DetailParagraphAudio> paragraphAudios = new ArrayList<>();
  /**
   * Integer mean of completed question scores, recomputed as a side effect of every
   * countUnfinished call.
   */
  private int averageScore = 0;
  /**
   * Holds a copy of the detail's chapters; destroy clears it and sets it to null.
   */
  private List<SubmitEnglishWorkChapterInfo> chapterList = new ArrayList<>();
  /**
   * True when the 3007 audio reply is null or empty, false when it holds any entry.
   */
  private boolean allAnswered = false;// 是否全部答题
  /**
   * Cached from a 3008 success; its engine type is used both to init and to release the engine, so
   * both pick the same type.
   */
  private WorkVoiceSDK voiceSdk;
  /**
   * Written from engine callbacks, hence volatile; true between the listener's onCompleted and
   * onFinish.
   */
  private volatile boolean engineInitializing;
  private volatile boolean engineReady;
  /**
   * Read from AccountStore once, in the constructor, and passed to engine init; submitAnswers uses
   * its own parameter of the same name instead.
   */
  private String userCode;
  private SubmitEnglishWorkQuestionInfo currentQuestion;

  public EnglishSubmitPresenter(EnglishSubmitContract.EnglishSubmitPresenterContract view,
      Activity context) {
    super(view);
    this.context = context;
    homeWorkModel = new HomeworkApi();
    userCode = AccountStore.getUserId(context);
  }

  /**
   * Shows content at once, before any data has arrived.
   */
  @Override
  public void start() {
    getView().showContent();
  }

  @Override
  public void destroy() {
    if (submitWork != null) {
      submitWork = null;
    }
    if (chapterList != null) {
      chapterList.clear();
      chapterList = null;
    }

    // Releases the same engine type that initEngine chose: the SDK's type, or SKEGN when no SDK
    // was cached.
    if (voiceSdk != null) {
      SpeechEngineManager.getInstance(context).release(voiceSdk.getEngineEnumType());
    } else {
      SpeechEngineManager.getInstance(context).release(EngineType.SKEGN);
    }
    super.destroy();
  }

  public SubmitEnglishWorkInfo getSubmitWork() {
    return submitWork;
  }

  public List<SubmitEnglishWorkChapterInfo> getChapterList() {
    return chapterList;
  }

  public int getAverageScore() {
    return averageScore;
  }

  public WorkVoiceSDK getVoiceSdk() {
    return voiceSdk;
  }

  /**
   * Requests the English voice SDK as 3008; both the success and the error branches then call
   * initEngine(false), so the engine starts even when this request fails.
   */
  @Override
  public void loadQuestions() {
    homeWorkModel.getVoiceSDK(tag, SubjectType.ENGLISH.getValue(), new SubmitCallback(
        3008));
  }

  /**
   * Request 3006; on success it chains into loadBookSelected with the joined question ids.
   */
  @Override
  public void loadSubmitWorkDetail(int itemType, String studentCode, String homeworkid,
      String paperId, String pageId) {
    homeWorkModel.getSubmitEnglishWorkDetail(tag, itemType, studentCode, homeworkid, paperId, pageId,
        new SubmitCallback(3006));
  }

  /**
   * Request 3004; only this code shows a loading message in onStart.
   */
  @Override
  public void submitAnswers(String userCode, String homeworkId, String paperId, String pageId,
      int isRemedial) {
    homeWorkModel.updateUserHomeWork(tag, userCode, homeworkId, paperId, pageId, isRemedial,
        new SubmitCallback(3004));
  }

  @Override
  public void loadBookSelected(String questionIds) {
    homeWorkModel.getQuestionAudioList(tag, questionIds, new SubmitCallback(
        3007));
  }

  /**
   * One callback type serves all four requests; requestCode picks the branch, and onSuccess casts
   * the response value to the type each code expects.
   */
  class SubmitCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
    private int requestCode;

    public SubmitCallback(int requestCode) {
      super();
      this.requestCode = requestCode;
    }

    @Override
    public void onStart() {
      if (requestCode == 3004) {
        getView().showLoading(context.getString(R.string.common_submit_data_start));
      }
    }

    @Override
    public void onError(int code, String data, String message) {
      // Every error first clears loading and progress and reports that the request finished,
      // whatever the code.
      getView().dismissLoading();
      getView().hideSubmitProgress();
      getView().onRequestFinished();
      if (requestCode == 3004) {
        // Codes -4 and -5 become showSubmitError(-1); any other submit failure shows the server
        // message if it is not blank.
        if (code == -4 || code == -5) {
          getView().showSubmitError(-1);
        } else if (!StringUtils.isBlank(message)) {
          getView().showMessage(ToastHelper.ToastType.ERROR, message);
        }
        return;
      } else if (requestCode == 3008) {
        // 初始化评测引擎
        initEngine(false);
        return;
      }
      // Errors from 3006 and 3007 reach this point and only show the message.
      if (!StringUtils.isBlank(message)) {
        getView().showMessage(ToastHelper.ToastType.ERROR, message);
      }
    }

    @Override
    public void onSuccess(ApiResponse<T> response) {
      getView().dismissLoading();
      getView().hideSubmitProgress();
      if (requestCode == 3006) {
        // A wrong value type or a null value throws inside the try; it is only logged, so
        // showContent and refreshQuestionList are skipped.
        try {
          submitWork = (SubmitEnglishWorkInfo) response.getValue();
          List<SubmitEnglishWorkChapterInfo> list = submitWork.getChapterList();
          // Clearing first makes a repeated load replace the chapters rather than append to them.
          chapterList.clear();
          // With no chapters, no audio request is made, so allAnswered keeps its previous value
          // (false at first).
          if (list != null && list.size() > 0) {
            chapterList.addAll(list);
            // Example: chapters holding questions [12, 15] and [20] give "12|15|20".
            String questionIds = buildQuestionIds(chapterList);
            loadBookSelected(questionIds);
          }
          getView().showContent();
          getView().refreshQuestionList();
        } catch (Exception e) {
          Log.d(tag, Log.getStackTraceString(e));
        }
      } else if (requestCode == 3004) {
        // 提交成功
        getView().onSubmitSuccess();
      } else if (requestCode == 3007) {
        try {
          paragraphAudios = (List<DetailParagraphAudio>) response.getValue();
          // Any audio entry means allAnswered is false; a null or empty list sets it to true.
          if (paragraphAudios != null && paragraphAudios.size() > 0) {
            setAllAnswered(false);
          } else {
            setAllAnswered(true);
          }
        } catch (Exception e) {
          Log.d(tag, Log.getStackTraceString(e));
        }
      } else if (requestCode == 3008) {
        // 缓存voiceSdk
        voiceSdk = (WorkVoiceSDK) response.getValue();
        // 初始化评测引擎
        initEngine(false);
      }
    }
  }

  public SubmitEnglishWorkQuestionInfo getCurrentQuestion() {
    return currentQuestion;
  }

  public void setCurrentQuestion(
      SubmitEnglishWorkQuestionInfo currentQuestion) {
    this.currentQuestion = currentQuestion;
  }

  /**
   * The guard only takes effect once the manager has called onCompleted, because the flag is set
   * there and not here.
   */
  @Override
  public void initEngine(boolean showMessageWhileLoading) {
    if (engineInitializing) {
      // 评测引擎初始化提示
      getView().showMessage(ToastHelper.ToastType.WARNING, "评测工具正在初始化中，请稍候...");
      return;
    }
    if (voiceSdk != null) {
      SpeechEngineManager.getInstance(context)
          .initEngine(voiceSdk.getEngineEnumType(), userCode,
              new EngineInitListener(showMessageWhileLoading));
    } else {
      SpeechEngineManager.getInstance(context)
          .initEngine(EngineType.SKEGN, userCode, new EngineInitListener(showMessageWhileLoading));
    }
  }

  /**
   * With showToast false, the listener updates the flags only, with no loading, messages or
   * onEngineReady.
   */
  private class EngineInitListener implements CompletionListener {
    private boolean showToast;

    public EngineInitListener(boolean showToast) {
      this.showToast = showToast;
    }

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
      // The result is recorded before the initializing flag is cleared, so isEngineReady holds the
      // outcome by the time new init calls are allowed.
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
        // Reached only when showToast is true and init succeeded.
        getView().onEngineReady();
      }
    }
  }

  public boolean isEngineReady() {
    return engineReady;
  }

  /**
   * 拼接所有题目编号
   */
  private String buildQuestionIds(List<SubmitEnglishWorkChapterInfo> chapterList) {
    // A null list gives null and lists with no questions give ""; ids are emitted in chapter
    // order, then question order.
    if (chapterList == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    for (int i = 0; i < chapterList.size(); i++) {
      List<SubmitEnglishWorkQuestionInfo> questionList = chapterList.get(i).getQuestionList();
      for (SubmitEnglishWorkQuestionInfo question : questionList) {
        int questionId = question.getQuestionId();
        // The separator goes before every id except the first.
        if (!first) {
          builder.append("|");
        } else {
          first = false;
        }
        builder.append(questionId);
      }
    }
    return builder.toString();
  }

  public boolean isAllAnswered() {
    return allAnswered;
  }

  private void setAllAnswered(boolean allAnswered) {
    this.allAnswered = allAnswered;
  }

  public int getQuestionCount() {
    return submitWork != null ? submitWork.getQuestionCount() : 0;
  }

  /**
   * Every question matching both the id and the answer model type is marked complete with the
   * score. completeCount is then derived from the server's question count; for example, 10
   * questions with 3 unfinished gives 7.
   */
  public void updateQuestionScore(int questionId, int answerModelType, int totalScore) {
    for (SubmitEnglishWorkChapterInfo chapter : chapterList) {
      List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
      if (questionList != null && questionList.size() > 0) {
        for (SubmitEnglishWorkQuestionInfo question : questionList) {
          if (question.getQuestionId() == questionId
              && question.getAnswerModelType() == answerModelType) {
            question.setIsCompleted(1);
            question.setTotalScore(totalScore);
          }
        }
      }
    }
    if (submitWork != null) {
      submitWork.setCompleteCount(submitWork.getQuestionCount() - countUnfinished());
    }
    getView().refreshQuestionList();
  }

  /**
   * 统计未完成的题目，同时计算均分
   */
  public int countUnfinished() {
    // Also resets and recomputes averageScore. Example: completed scores 80, 90 and 75 sum to 245,
    // and 245 / 3 gives 81 by integer division.
    int count = 0;
    int finishCount = 0;
    averageScore = 0;
    for (SubmitEnglishWorkChapterInfo chapter : chapterList) {
      List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
      if (questionList != null && questionList.size() > 0) {
        for (SubmitEnglishWorkQuestionInfo question : questionList) {
          if (!question.isComplete()) {
            count++;
          } else {
            finishCount++;
            averageScore += question.getTotalScore();
          }
        }
      }
    }
    // With no completed question the sum stays 0, which avoids dividing by zero.
    averageScore = finishCount == 0 ? averageScore : averageScore / finishCount;

    return count;
  }

  /**
   * 查找第一道未完成的题目
   */
  public SubmitEnglishWorkQuestionInfo findNextUnfinished() {
    // Searches in chapter order, then question order, and returns null once every question is
    // complete.
    for (SubmitEnglishWorkChapterInfo chapter : chapterList) {
      List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
      if (questionList != null && questionList.size() > 0) {
        for (SubmitEnglishWorkQuestionInfo question : questionList) {
          if (!question.isComplete()) {
            return question;
          }
        }
      }
    }
    return null;
  }

  /**
   * The division truncates: 7 of 10 gives 70, and 2 of 3 gives 66. A question count of zero gives
   * 0.
   */
  public int getCompletePercent() {
    int percent = 0;
    if (this.submitWork != null) {
      int completeCount = submitWork.getCompleteCount();
      int questionCount = submitWork.getQuestionCount();
      if (questionCount != 0) {
        percent = completeCount * 100 / questionCount;
      }
    }
    return percent;
  }

  public int getWorkQuality() {
    return submitWork != null ? submitWork.getWorkQuality() : 0;
  }

  public int getTotalScore() {
    return submitWork != null ? submitWork.getTotalScore() : 0;
  }

  /**
   * The item's own description wins unless it is blank; otherwise the loaded work's description is
   * used, else "".
   */
  public String getDescription(HomeWorkListInfo item) {
    if (!StringUtils.isBlank(item.getDescription())) {
      return item.getDescription();
    }
    if (submitWork != null) {
      return submitWork.getDescription();
    }
    return "";
  }

}
