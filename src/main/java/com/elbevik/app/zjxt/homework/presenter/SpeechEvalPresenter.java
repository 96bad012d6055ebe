/*
 * Runs one English speaking exercise, from engine start-up through scoring to upload and
 * submission, for a homework question list. onVoiceSdkLoaded starts the scoring engine,
 * onAudioUploaded loads the question list, and onSubmitFinished scores the question at
 * currentIndex. The engine's JSON result is parsed off the calling thread into submitResult, then
 * the recording is uploaded through UploadCallback, and onSubmit posts the scored answer, which
 * finally marks that question answered. questionList, currentIndex, coreType, submitResult and the
 * recording flag are shared by all of these steps and callbacks. A 20-second timeout guards
 * against a stopped recording that never yields a result.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidnetworking.error.ANError;
import com.chivox.core.CoreType;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishParam;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;
import com.elbevik.app.zjxt.homework.util.speech.CompletionListener;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechConfig;
import com.elbevik.app.zjxt.homework.util.speech.SpeechEngineListener;
import com.elbevik.app.zjxt.homework.util.speech.SpeechEngineManager;
import com.elbevik.app.zjxt.homework.util.speech.SpeechScoreResult;
import com.elbevik.app.zjxt.homework.util.speech.WordScore;
import com.stkouyu.util.AiUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实时语音评测
 */
public class SpeechEvalPresenter extends BasePresenter<HomeworkSubmitContract.View2> implements HomeworkSubmitContract.Callback {
    /**
     * Delayed message sent by resetRecordTimeout and consumed by handleTimeoutMessage; destroy
     * removes both this and MSG_RECORD_SPARE from the queue.
     */
    private final static int MSG_RECORD_TIMEOUT = 0x01;//录制超时
    private final static int MSG_RECORD_SPARE = MSG_RECORD_TIMEOUT + 1;

    private Context context;
    /**
     * Set true when the engine reports the start of an evaluation and false when
     * setRecordingEnabled stops it; the timeout only raises an error while this is false.
     */
    private boolean recording;
    private boolean engineReady;//SDK评测引擎准备状态
    /**
     * totalCount is replaced by countAnswers, but answeredCount is only incremented there, so it
     * adds onto whatever value it already holds unless setAnsweredCount resets it first.
     */
    private int totalCount, answeredCount;
    /**
     * Index into questionList that onSubmitFinished, getQuestionDuration and the submission
     * success branch all read; it must not change between starting an evaluation and the submit
     * response, or the result lands on another question.
     */
    private int currentIndex;//当前正在提交的音频编号(列表索引)
    private String workId;
    private SubmitEnglishWorkQuestionInfo submitInfo;
    private UserInfo userInfo;
    /**
     * Built fresh in onSubmitFinished, filled in by the background parser, then serialized into
     * the submit request by UploadCallback and attached to the question on success.
     */
    private SubmitEnglishWorkQuestionTextResultInfo submitResult;//最终结果
    /**
     * 1 for a single word, 2 for a sentence; the parsers only collect per-word scores when it is
     * 2.
     */
    private int coreType;//evaluation type: word or sentence
    private WorkVoiceSDK voiceSdk;

    /**
     * Stamped when recording is stopped, so the cost time reported in a result is the span from
     * stop to parse, not the length of the recording.
     */
    private long recordStartTime;

    private HomeworkApi workModel;
    private List<EnglishWorkQuestionTextResultInfo> questionList = new ArrayList<>();
    /**
     * Set to null in destroy, which is why every later use checks it first.
     */
    private TimeoutHandler timeoutHandler;

    /**
     * Every recording file that a parser finds on disk is added here so deleteTempFiles can remove
     * them.
     */
    private List<File> tempFiles = new ArrayList<>();//临时声音文件列表

    private AppApi fileUploader;

    /**
     * Static and holding only a weak reference, so a delayed timeout message still in the queue
     * does not keep the presenter alive; once the presenter is collected, messages are dropped.
     */
    static class TimeoutHandler extends Handler {

        private WeakReference<SpeechEvalPresenter> presenterRef;

        public TimeoutHandler(SpeechEvalPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null == presenterRef) {
                return;
            }

            SpeechEvalPresenter presenter = presenterRef.get();
            if (null != presenter) {//取消引用不存在时不接收消息
                presenter.handleTimeoutMessage(msg);
            }
        }
    }

    /**
     * paperId is later parsed with Integer.valueOf in onSubmitFinished, so it must hold a decimal
     * integer or scoring throws NumberFormatException.
     */
    public SpeechEvalPresenter(HomeworkSubmitContract.View2 view, Context context, String paperId, WorkVoiceSDK voiceSDK, SubmitEnglishWorkQuestionInfo submitInfo) {
        super(view);
        this.context = context;
        this.workModel = new HomeworkApi();
        this.voiceSdk = voiceSDK;

        timeoutHandler = new TimeoutHandler(this);

        fileUploader = AppApi.getInstance();
        this.workId = paperId;
        // The account is loaded once here and copied into every submitResult built afterwards.
        this.userInfo = AccountStore.loadUser(context);
        this.submitInfo = submitInfo;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isEngineReady() {
        return engineReady;
    }

    public List<EnglishWorkQuestionTextResultInfo> getQuestionList() {
        return questionList;
    }

    /**
     * 查找第一个未提交的索引
     *
     * @return 若全部已提交返回0
     */
    public int findUnansweredIndex() {
        // Defaults to 0, so both an empty list and a fully answered list yield 0; with answers
        // [set, null, null] the loop stops at 1.
        int index = 0;
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).getTextResultInfo() == null) {
                index = i;
                break;
            }
        }
        // The found index also becomes the current index, so the next onSubmitFinished scores that
        // question.
        setCurrentIndex(index);
        return index;
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        super.destroy();

        // Must run before tempFiles is nulled below, because deleteTempFiles iterates that list.
        deleteTempFiles();

        //清除所有消息
        timeoutHandler.removeMessages(MSG_RECORD_TIMEOUT);
        timeoutHandler.removeMessages(MSG_RECORD_SPARE);
        timeoutHandler = null;

        //清空列表
        if (questionList != null) {
            questionList.clear();
            questionList = null;
        }

        //清空临时声音文件
        if (tempFiles != null) {
            tempFiles.clear();
            tempFiles = null;
            // The engine-ready flag is reset here together with the file list, before the engine
            // itself is released.
            engineReady = false;
        }

        //释放引擎
        if (voiceSdk != null) {
            // Releases the same engine type that onVoiceSdkLoaded initialised, falling back to
            // SKEGN when no SDK description was given.
            SpeechEngineManager.getInstance(context).release(voiceSdk.getEngineEnumType());
        } else {
            SpeechEngineManager.getInstance(context).release(EngineType.SKEGN);
        }
    }

    public void deleteTempFiles() {
        // A failing delete is only logged, so one stuck file does not stop the rest from being
        // removed.
        for (File tmp : tempFiles) {
            try {
                tmp.delete();
            } catch (Exception e) {
                Log.d(tag, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onAudioUploaded(String workId, String userId, final int isFinished) {
        // Request code 3022 routes the reply to the question-list branch of SubmitCallback;
        // isFinished is passed through unchanged.
        workModel.getEnglishTrainingSumbitQuestionList(tag, workId, userId, isFinished, new SubmitCallback(3022));
    }

    @Override
    public void onSubmit(SubmitEnglishParam param) {
        // Request code 3023 routes the reply to the branch that marks the current question
        // answered.
        workModel.submitEnglishTraining(tag, param, new SubmitCallback(3023));
    }

    /**
     * Picks the engine type from the SDK description, or SKEGN when there is none;
     * EngineInitCallback then tells the view to start or stop recording.
     */
    @Override
    public void onVoiceSdkLoaded(WorkVoiceSDK voiceSDK) {
        //初始化引擎
        if (voiceSDK != null)
            SpeechEngineManager.getInstance(context).initEngine(voiceSDK.getEngineEnumType(), AccountStore.getUserId(context), new EngineInitCallback(true));
        else
            SpeechEngineManager.getInstance(context).initEngine(EngineType.SKEGN, AccountStore.getUserId(context), new EngineInitCallback(true));
    }

    /**
     * showHint decides whether the loading dialog and the failure toast appear; a failed start
     * always stops recording in the view, hint or not.
     */
    private class EngineInitCallback implements CompletionListener {
        private boolean showHint;

        public EngineInitCallback(boolean showHint) {
            this.showHint = showHint;
        }

        @Override
        public void onCompleted() {
            if (showHint)
                getView().showLoading("评测引擎初始化中，请稍后...");
        }

        @Override
        public void onFinish(boolean success, String initMsg) {
            getView().dismissLoading();
            if (!success) {
                if (showHint) {
                    // The engine's message is appended in brackets only when non-empty; for
                    // example an initMsg of "timeout" appends "[timeout]" after the line break,
                    // while an empty one leaves only the line break.
                    String msg = String.format("评测引擎初始化失败，请稍后再试！\n%s", !TextUtils.isEmpty(initMsg) ? "[" + initMsg + "]" : "");
                    getView().showMessage(ToastHelper.ToastType.ERROR, msg);
                }
                getView().stopRecording();
            } else {
                // engineReady only ever becomes true here, and recording starts only after a
                // successful start-up.
                engineReady = success;
                getView().startRecording();
            }
        }
    }

    /**
     * One callback class serves both requests; requestCode 3022 is the question-list fetch and
     * 3023 is the answer submission.
     */
    class SubmitCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public SubmitCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String message, String source) {
            getView().dismissLoading();

            // A failed list fetch is silent, while a failed submission shows the server message
            // (or a default) and hands control back to the view through uploadVoice.
            switch (requestCode) {
                case 3022:
                    break;
                case 3023:
                    getView().showMessage(ToastHelper.ToastType.ERROR, !TextUtils.isEmpty(message) ? message : "提交失败，请重试！");
                    getView().uploadVoice();
                    break;
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> apiResponse) {
            getView().dismissLoading();
            getView().stopVoice();
            try {
                // Both branches cast the untyped response value; a failed cast or an out-of-range
                // index is caught below and only logged, leaving the view with loading already
                // dismissed.
                if (requestCode == 3022) {
                    questionList.clear();
                    // The list is cleared before the cast, so an empty or null reply leaves
                    // questionList empty rather than stale.
                    List<EnglishWorkQuestionTextResultInfo> list = (List<EnglishWorkQuestionTextResultInfo>) apiResponse.getValue();
                    if (list != null && list.size() > 0) {
                        questionList.addAll(list);
                        // Counts are only refreshed when the reply is non-empty; an empty reply
                        // keeps the previous totals.
                        countAnswers(questionList);
                    }
                    // Playback starts whether or not any questions arrived.
                    getView().playVoice();
                } else if (requestCode == 3023) {
                    // Attaching submitResult here is what findUnansweredIndex and countAnswers
                    // later treat as answered.
                    EnglishWorkQuestionTextResultInfo tempResult = questionList.get(currentIndex);
                    if (tempResult != null) {
                        tempResult.setTextResultInfo(submitResult);
                        getView().submitHomework();
                        getView().uploadVoice();
                    }
                }
            } catch (Exception e) {
                Log.d(tag, "error+" + e.getMessage());
            }

        }
    }

    /**
     * 初始化答题统计
     */
    private void countAnswers(List<EnglishWorkQuestionTextResultInfo> list) {

        // The total is the list size; every entry whose result info is non-null adds one to
        // answeredCount.
        totalCount = list.size();

        for (EnglishWorkQuestionTextResultInfo e : list) {
            if (e.getTextResultInfo() != null) answeredCount++;
        }
    }

    @Override
    public void onSubmitFinished() {
        //准备评测
        EnglishWorkQuestionTextResultInfo question = questionList.get(currentIndex);
        // The 0 and the current index tie this result to the question being scored;
        // Integer.valueOf throws on a non-numeric workId.
        submitResult = new SubmitEnglishWorkQuestionTextResultInfo(Integer.valueOf(workId), 0, userInfo, submitInfo, question);
        submitResult.setAnswerIndex(currentIndex);
        String standardText = question.getText();
        // Splitting on a single space decides word versus sentence; "good morning" gives 2 parts
        // and "apple" gives 1, and repeated spaces only add empty parts, which still count toward
        // more than one.
        String[] arr = standardText.trim().split(" ");

        SpeechConfig speechConfig = null;
        if (arr.length == 1) {
            // A lone token with a punctuation mark between letters, such as "don't" or
            // "well-known", matches and is scored as a sentence, while "apple" does not and is
            // scored as a word.
            String regex = ".*[a-zA-Z]\\p{P}[a-zA-Z]+.*";//英文符号
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(standardText);
            if (matcher.matches()) {
                // Chivox sentences get the question's audio length plus 5000 ms; for an 8-second
                // clip that is 13000 ms.
                coreType = 2;
                if (voiceSdk.isChiSheng())
                    speechConfig = new SpeechConfig(CoreType.en_sent_child, getQuestionDuration() + 5000);
                else
                    speechConfig = new SpeechConfig("sent.eval", 2);
            } else {
                // Chivox words get a fixed 5000 ms, because getQuestionDuration is only used for
                // sentences.
                coreType = 1;
                if (voiceSdk.isChiSheng())
                    speechConfig = new SpeechConfig(CoreType.en_word_child, 5000L);
                else
                    speechConfig = new SpeechConfig("word.eval", 2);
            }
        } else if (arr.length > 1) {
            // Several tokens are always treated as a sentence, with the same configuration as the
            // punctuated single token above.
            coreType = 2;
            if (voiceSdk.isChiSheng())
                speechConfig = new SpeechConfig(CoreType.en_sent_child, getQuestionDuration() + 5000);
            else
                speechConfig = new SpeechConfig("sent.eval", 2);
        }

        // Results are parsed by the routine that matches the engine type, because the two engines
        // return differently shaped JSON.
        SpeechEngineManager.getInstance(context).startEvaluation(voiceSdk.getEngineEnumType(), speechConfig, standardText, new SpeechEngineListener() {
            @Override
            public void onStart() {
                Log.d(tag, "@@-----onRecordStart");
                // Marking recording true here makes any pending timeout from an earlier attempt
                // harmless, because handleTimeoutMessage only acts while this flag is false.
                recording = true;
                getView().showVoiceError();
            }

            @Override
            public void onResult(String jsonResult) {
                Log.d(tag, "@@-----onRecordEnd");
                if (voiceSdk.isChiSheng()) {
                    parseChivoxResult(jsonResult);
                } else {
                    parseSkegnResult(jsonResult);
                }
            }

            @Override
            public void onProgress(int volume, int len) {
            }
        });
    }

    /**
     * 获取题目时长
     *
     * @return 返回题目时长
     */
    public int getQuestionDuration() {
        EnglishWorkQuestionTextResultInfo acceptTitle = questionList.get(currentIndex);
        List<DetailParagraphAudio> list = acceptTitle.getAudioList();
        // Audio time is in seconds and scaled to milliseconds; with no audio entries it defaults
        // to 5 seconds, giving 5000.
        return 1000 * (list != null && list.size() > 0 ? list.get(0).getAudioTime() : 5);
    }

    @Override
    public void setRecordingEnabled(boolean enable) {
        Log.d(tag, "@@---onTouchEvent--ACT--stopRecordAudio");
        // The enable argument does not change the outcome: each call stops the evaluation and arms
        // a fresh 20-second timeout.
        recording = false;
        resetRecordTimeout();
        // Stamped before the stop request so the parsers can report how long scoring took after
        // recording ended.
        recordStartTime = System.currentTimeMillis();
        SpeechEngineManager.getInstance(context).stopEvaluation(voiceSdk.getEngineEnumType());
    }

    /**
     * 解析驰声评测结果
     */
    private void parseChivoxResult(final String json) {
        // Parsing runs through the shared task queue; handleResult then consumes the returned
        // SpeechScoreResult in onPostExecute.
        taskQueue.execute(new TaskExecutor.Task() {
            @Override
            protected Object doInBackground2() {
                return parseResult();
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((SpeechScoreResult) result);
            }

            protected SpeechScoreResult parseResult() {
                SpeechScoreResult speechResult = new SpeechScoreResult();
                String recordFile;
                JSONObject jsonText;
                try {
                    // Chivox nests its output: the recording path sits at the top level, and the
                    // scores are under jsonResult.jsonText.result.
                    JSONObject resultData = JSONObject.parseObject(json);
                    JSONObject jsonResult = resultData.getJSONObject("jsonResult");
                    recordFile = resultData.getString("recordFile");
                    jsonText = jsonResult.getJSONObject("jsonText");
                } catch (Exception e) {
                    Log.e(tag, "@@==识别结果异常：" + Log.getStackTraceString(e));
                    speechResult.setResultCode(-100);
                    speechResult.setResultMsg("识别结果异常");
                    return speechResult;
                }

                // When jsonText is null, isScoreOk is false and the local -100 code is reported.
                boolean isScoreOk = jsonText != null ? jsonText.containsKey("result") : false;
                if (!isScoreOk) {
                    // getInteger returns an Integer; if "errId" is missing the local -100 code is
                    // used instead.
                    Integer errId = jsonText != null ? jsonText.getInteger("errId") : null;
                    // Any result without a result key becomes a failure carrying the engine's
                    // errId, or the local -100 when that is absent.
                    speechResult.setResultCode(errId != null ? errId : -100);
                    speechResult.setResultMsg(jsonText != null ? jsonText.getString("error") : "识别结果异常");
                    return speechResult;
                }

                //分析评测结果
                JSONObject engineResult = jsonText.getJSONObject("result");
                if (null == engineResult) {
                    Log.d(tag, "@@==识别结果result为空");
                    speechResult.setResultCode(-100);
                    return speechResult;
                }

                //识别结果
                File rFile = new File(recordFile);
                // The recording must exist on disk; its local path is stored as the sound URL for
                // now and is replaced by the uploaded path in UploadCallback.
                if (rFile.exists()) {
                    tempFiles.add(rFile);
                    submitResult.setSoundUrl(recordFile);//声音地址
                } else {
                    speechResult.setResultCode(-100);
                    speechResult.setResultMsg("音频文件生成失败");
                    return speechResult;
                }

                // Token and record ids come from jsonText, not from the result object that holds
                // the scores.
                String tokenId = jsonText.getString("tokenId");
                String recordId = jsonText.getString("recordId");
                int overall = engineResult.getIntValue("overall");
                String wavetime = engineResult.getString("wavetime");

                //完整度integrity
                if (engineResult.containsKey("integrity")) {
                    speechResult.setIntegrity(engineResult.getIntValue("integrity"));
                }

                //流利度 (对象fluency)
                if (engineResult.containsKey("fluency")) {
                    // In Chivox output fluency is an object whose overall field holds the score.
                    JSONObject fluency = engineResult.getJSONObject("fluency");
                    speechResult.setFluency(fluency.getIntValue("overall"));
                }

                //句子评测项
                if (engineResult.containsKey("details") && coreType == 2) {
                    // Per-word items are only built for sentences; each carries its text, score
                    // and character begin and end indices.
                    List<WordScore> items = new ArrayList<>();

                    JSONArray details = engineResult.getJSONArray("details");
                    if (details != null && details.size() > 0) {
                        for (Object element : details) {
                            JSONObject detail = (JSONObject) element;
                            int score = detail.getIntValue("score");
                            String word = detail.getString("char");
                            int char_begin = detail.getIntValue("beginindex");
                            int char_end = detail.getIntValue("endindex");

                            WordScore item = new WordScore();
                            item.setOverall(score);
                            item.setWord(word);
                            item.setBeginindex(char_begin);
                            item.setEndindex(char_end);
                            items.add(item);
                        }
                    }

                    // With an empty or missing details array no items are set, rather than an
                    // empty list.
                    if (items.size() > 0) speechResult.setItems(items);
                }

                //其它
                speechResult.setResultCode(1);
                speechResult.setCoreType(coreType);
                speechResult.setEngineType(EngineType.CHIVOX.getType());
                speechResult.setDeviceType(2);
                speechResult.setTokenId(tokenId);
                speechResult.setRecordId(recordId);
                speechResult.setOverall(overall);
                // wavetime is in milliseconds and becomes seconds as text; "3500" becomes "3.5".
                speechResult.setDuration("" + Integer.parseInt(wavetime) / 1000f);
                speechResult.setCostTime(System.currentTimeMillis() - recordStartTime);
                String mJson = JSON.toJSONString(speechResult);
                // Serialized before postJson is set, so the stored JSON does not include itself.
                speechResult.setPostJson(mJson);

                //结果
                submitResult.setMJson(speechResult.getPostJson());
                submitResult.setTotalScore(speechResult.getOverall());
                submitResult.setFluency(speechResult.getFluency());
                submitResult.setIntegrity(speechResult.getIntegrity());
                // The duration text is converted back to a rounded integer for the submitted time.
                submitResult.setTime(StringUtils.toIntRounded(speechResult.getDuration()));

                return speechResult;
            }

            protected void handleResult(SpeechScoreResult result) {
                getView().dismissLoading();

                //清除消息
                if (timeoutHandler != null) timeoutHandler.removeMessages(MSG_RECORD_TIMEOUT);

                // Code 1 means a complete parse; anything else is mapped to a message by the
                // engine manager and returns control to the view.
                if (result.getResultCode() == 1) {
                    String filePath = submitResult.getSoundUrl();
                    // Despite its name, this call starts the upload of the local recording, which
                    // leads on to submission.
                    onSubmitError(filePath);
                } else {
                    String msg = SpeechEngineManager.getInstance(context).getErrorMessage(EngineType.CHIVOX, result.getResultCode());
                    getView().showMessage(ToastHelper.ToastType.ERROR, msg);
                    getView().uploadVoice();
                }
            }
        });
    }

    @Override
    public void onSubmitError(String sound) {
        // Wraps the single recording path in a list because the uploader takes a batch.
        List<String> files = new ArrayList<>();
        files.add(sound);

        // The school code and user id are read from the stored account at upload time.
        fileUploader.uploadFiles(tag, UploadFileType.FILE, files, AccountStore.getSchoolCode(context), AccountStore.getUserId(context), "", new UploadCallback());
    }

   /**
    * Receives the uploaded file paths; the first one replaces the local path in submitResult
    * before the answer is submitted.
    */
   class UploadCallback<T> extends ApiRequestCallback<ApiResponse<T>> {

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.homework_cj_submit), false);
        }

        @Override
        public void onError(ANError anError) {
            super.onError(anError);
        }

        @Override
        public void onSuccess(ApiResponse<T> tApiResponse) {
            // A failed cast dismisses loading here, and the null list then falls through to the
            // else branch below.
            List<String> srcArray = null;
            try {
                srcArray = (List<String>) tApiResponse.getValue();
            } catch (Exception e) {
                getView().dismissLoading();
                e.printStackTrace();
            }

            if (srcArray != null && srcArray.size() > 0) {
                // Only the first returned path is used, matching the single file sent in
                // onSubmitError.
                String src = srcArray.get(0);
                submitResult.setSoundUrl(src);
                // The whole submitResult, now holding the server-side sound path, is sent as a
                // JSON string together with the first class id and user id.
                SubmitEnglishParam param = new SubmitEnglishParam();
                param.setClasscode(AccountStore.getFirstClassId(context));
                param.setUserId(AccountStore.getUserId(context));
                param.setEnglishInfo(JSON.toJSONString(submitResult));
                onSubmit(param);
            } else {
                // An empty upload reply is treated like a failure: loading ends and the view takes
                // over through uploadVoice.
                getView().dismissLoading();
                getView().uploadVoice();
            }
        }

        @Override
        public void onError(int stCode, String message, String errorMsg) {
            // Upload failures end the same way as an empty reply, and the error detail is logged.
            getView().dismissLoading();
            getView().uploadVoice();
            Log.e(tag, "@@==文件上传失败： " + errorMsg);
        }

        @Override
        public void onProgress(long progress, long total) {
        }
    }

    /**
     * 解析标准eval结果
     */
    private void parseSkegnResult(final String json) {
        taskQueue.execute(new TaskExecutor.Task() {
            @Override
            protected Object doInBackground2() {
                return parseResult();
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((SpeechScoreResult) result);
            }

            // Unlike the Chivox path, the result keys sit at the top level of the JSON. A null
            // resultData or a missing errId gives the local -100 code.
            protected SpeechScoreResult parseResult() {
                SpeechScoreResult speechResult = new SpeechScoreResult();
                JSONObject resultData = null;
                JSONObject engineResult = null;
                try {
                    resultData = JSONObject.parseObject(json);
                } catch (Exception e) {
                    Log.e(tag, "@@==识别结果异常：" + Log.getStackTraceString(e));
                    speechResult.setResultCode(-100);
                    speechResult.setResultMsg("识别结果异常");
                    return speechResult;
                }

                // Unlike the Chivox path, the result keys sit at the top level of the JSON. A null
                // resultData or a missing errId gives the local -100 code.
                boolean isScoreOk = resultData != null ? resultData.containsKey("result") : false;
                if (!isScoreOk) {
                    Integer errId = resultData != null ? resultData.getInteger("errId") : null;
                    speechResult.setResultCode(errId != null ? errId : -100);
                    speechResult.setResultMsg(resultData != null ? resultData.getString("error") : "识别结果异常");
                    return speechResult;
                }

                //分析评测结果
                engineResult = resultData.getJSONObject("result");
                if (null == engineResult) {
                    Log.d(tag, "@@==识别结果result为空");
                    speechResult.setResultCode(-100);
                    return speechResult;
                }

                //声音文件路径
                String tokenId = resultData.getString("tokenId");
                String recordId = resultData.getString("recordId");
                // This engine reports no file path, so the recording is looked up by its token id
                // under the files directory.
                String newName = buildRecordPath(tokenId);
                File rFile = new File(newName);
                if (rFile.exists()) {
                    tempFiles.add(rFile);
                    submitResult.setSoundUrl(newName);
                } else {
                    speechResult.setResultCode(-100);
                    speechResult.setResultMsg("音频文件生成失败");
                    return speechResult;
                }

                int overall = engineResult.getIntValue("overall");
                String duration = engineResult.getString("duration");

                //完整度
                if (engineResult.containsKey("integrity")) {
                    speechResult.setIntegrity(engineResult.getIntValue("integrity"));
                }

                //流利度
                if (engineResult.containsKey("fluency")) {
                    // Here fluency is a plain integer, not the nested object Chivox returns.
                    speechResult.setFluency(engineResult.getIntValue("fluency"));
                }

                //句子评测项
                if (engineResult.containsKey("words") && coreType == 2) {
                    List<WordScore> items = new ArrayList<>();

                    JSONArray array = engineResult.getJSONArray("words");
                    if (array != null && array.size() > 0) {
                        for (Object element : array) {
                            JSONObject val = (JSONObject) element;
                            // Words without a scores object are skipped, and these items carry no
                            // begin or end indices.
                            JSONObject scores = val.getJSONObject("scores");
                            String word = val.getString("word");
                            if (scores != null) {
                                int score = scores.getIntValue("overall");
                                WordScore item = new WordScore();
                                item.setOverall(score);
                                item.setWord(word);
                                items.add(item);
                            }
                        }
                    }

                    if (items.size() > 0) speechResult.setItems(items);
                }

                //其它
                speechResult.setResultCode(1);
                speechResult.setCoreType(coreType);
                speechResult.setEngineType(EngineType.SKEGN.getType());
                speechResult.setDeviceType(2);
                speechResult.setTokenId(tokenId);
                speechResult.setRecordId(recordId);
                speechResult.setOverall(overall);
                // The duration string is kept as given, with no millisecond conversion as on the
                // Chivox path.
                speechResult.setDuration(duration);
                speechResult.setCostTime(System.currentTimeMillis() - recordStartTime);
                String mJson = JSON.toJSONString(speechResult);
                speechResult.setPostJson(mJson);

                //结果
                submitResult.setMJson(speechResult.getPostJson());

                submitResult.setTotalScore(speechResult.getOverall());
                submitResult.setFluency(speechResult.getFluency());
                submitResult.setIntegrity(speechResult.getIntegrity());
                submitResult.setTime(StringUtils.toIntRounded(speechResult.getDuration()));

                return speechResult;
            }

            protected void handleResult(SpeechScoreResult result) {
                getView().dismissLoading();

                //清除消息
                if (timeoutHandler != null) timeoutHandler.removeMessages(MSG_RECORD_TIMEOUT);

                // As on the Chivox path, success moves on to upload, while failure codes are
                // mapped through the SKEGN error table.
                if (result.getResultCode() == 1) {
                    String filePath = submitResult.getSoundUrl();
                    onSubmitError(filePath);
                } else {
                    String msg = SpeechEngineManager.getInstance(context).getErrorMessage(EngineType.SKEGN, result.getResultCode());
                    getView().showMessage(ToastHelper.ToastType.ERROR, msg);
                    getView().uploadVoice();
                }
            }
        });
    }

    /**
     * 拼接eval的全路径
     */
    private String buildRecordPath(String rId) {
        // For a token id of "abc" the result is the files directory followed by "/record/abc.wav";
        // surrounding whitespace in the id is trimmed.
        String path = AiUtil.getFilesDir(context).getPath();
        String filePath = path + "/record/" + new String(rId).trim() + ".wav";
        return filePath;
    }

    /**
     * 重置录音超时(20s)
     */
    private void resetRecordTimeout() {
        // Removing before sending keeps at most one timeout pending, so each stop restarts the
        // full 20000 ms window.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_RECORD_TIMEOUT);
            timeoutHandler.sendEmptyMessageDelayed(MSG_RECORD_TIMEOUT, 20 * 1000);
        }
    }

    private void handleTimeoutMessage(Message msg){
        switch (msg.what) {
            case MSG_RECORD_TIMEOUT:
                // The error is raised only if no new evaluation has started; a successful parse
                // normally removes this message before it fires.
                if (!recording) {
                    Log.d(tag, "@@---onTouchEvent--ACT--RECORD_LONG_TIME");
                    getView().dismissLoading();
                    getView().showMessage(ToastHelper.ToastType.ERROR, "评测未成功，请重试！");
                    getView().uploadVoice();
                }
                break;
        }
    }
}
