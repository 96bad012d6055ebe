/*
 * Drives one English speaking-practice page flow: it loads a list of prompts, records and scores
 * the learner's reading of one prompt with either the Chivox engine or the other engine, uploads
 * the recording and submits the scored result. The flow runs in a fixed order. onSubmitStart loads
 * questionList, setProgress picks a page and starts the engine, setSubmitEnabled stops it, the
 * engine result is parsed on a background task, and showMessage uploads the audio, whose callback
 * then calls submitTextResult. The fields pageIndex, textResultInfo, coreType, shortRecord and
 * recordStartTime carry state between these steps, so only one page's evaluation can be in flight
 * at a time. A weak-referenced Handler supplies a 20-second watchdog for results that never
 * arrive, and a countdown timer feeds a remaining-time display.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chivox.core.CoreType;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.StringUtils;
import android.os.CountDownTimer;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnglishSpeechEvalPresenter extends BasePresenter<EnglishWorkTextContract.View2> implements EnglishWorkTextContract.Model {

    /**
     * Message code for the result watchdog armed in resetRecordTimeout and handled in
     * handleTimeoutMessage.
     */
    private static final int MSG_RECORD_LONG_TIME = 0x01;
    /**
     * Removed from the handler in destroy; no code here sends this message.
     */
    private static final int MSG_CHECK_TIMEOUT = 0x02;

    private int                                 homeworkId;
    private int                                 taskId;
    private String                              workCode;
    /**
     * Filled only by a successful load with request code 1010, which replaces the whole list; page
     * indexes used elsewhere are positions in this list.
     */
    private List<EnglishWorkQuestionTextResultInfo> questionList = new ArrayList<>();
    private SubmitEnglishWorkQuestionInfo       submitInfo;
    private WorkVoiceSDK                        voiceSdk;

    private HomeworkApi questionModel;
    private AppApi      fileUploader;
    private UserInfo    userInfo;
    private Handler     handler;

    /**
     * Set by setProgress before the engine starts and read by the parsers, which only collect
     * per-word scores when it is 2.
     */
    private int coreType; //评测类型 1：词  2   句
    private boolean recording; //是否正在录音
    /**
     * Set in setSubmitEnabled before the engine is stopped, so the onResult callback can see it
     * and skip scoring a too-short take.
     */
    private boolean shortRecord; //录音时长是否不足
    /**
     * Despite the name, this holds the time the recording was stopped; the parsers subtract it
     * from the current time to get costTime, which is stop-to-parse latency.
     */
    private long recordStartTime; //录音结束时间
    private RecordCountDownTimer countDownTimer; //倒计时
    /**
     * Rebuilt for every setProgress call and filled in stages: local audio path and scores during
     * parsing, the uploaded URL in UploadCallback, then attached to the page's question when
     * submission succeeds.
     */
    private SubmitEnglishWorkQuestionTextResultInfo textResultInfo; //每一页评测后的结果信息
    /**
     * Every recording that passed the existence check is added here so onSubmitSuccess and destroy
     * can delete them; the list itself is never cleared.
     */
    private List<File> tempFiles = new ArrayList<File>();

    private Activity activity;

    public EnglishSpeechEvalPresenter(EnglishWorkTextContract.View2 view,
                                      Activity act, SubmitEnglishWorkQuestionInfo si,
                                      int hkId, int taskId, String workCode,
                                      WorkVoiceSDK speechEngine) {
        super(view);
        activity = act;
        submitInfo = si;
        homeworkId = hkId;
        this.taskId = taskId;
        this.workCode = workCode;
        // A null engine descriptor is replaced by a default-constructed WorkVoiceSDK, so voiceSdk
        // is never null afterwards.
        this.voiceSdk = speechEngine == null ? new WorkVoiceSDK() : speechEngine;

        questionModel = new HomeworkApi();
        fileUploader = AppApi.getInstance();
        userInfo = AccountStore.loadUser(activity);
        // The handler keeps only a weak reference to this presenter, so pending delayed messages
        // do not keep it reachable after the screen is gone.
        handler = new WeakMessageHandler(this);
    }

    @Override
    public void destroy() {
        // Reuses onSubmitSuccess to delete every recorded file before teardown.
        onSubmitSuccess(); //删除音频文件
        super.destroy();
        handler.removeMessages(MSG_RECORD_LONG_TIME);
        handler.removeMessages(MSG_CHECK_TIMEOUT);
        // Nulling the handler makes the later handler != null checks in resetRecordTimeout and the
        // result handlers skip watchdog work after destroy.
        handler = null;
    }

    @Override
    public void start() {

    }

    /**
     * ***********************************
     *              业务操作
     * ***********************************
     */

    //加载题目列表
    @Override
    public void onSubmitStart() {
        // Without submit info both ids fall back to 0 and the request is still sent.
        int questionId = submitInfo == null ? 0 : submitInfo.getQuestionId();
        int answerModelType = submitInfo == null ? 0 : submitInfo.getAnswerModelType();
        // Request code 1010 tells DataCallback to show the loading dialog and, on success, to
        // replace questionList.
        questionModel.getEnglishSumbitWorkQuestionList(tag, taskId + "", questionId, answerModelType, new DataCallback<List<EnglishWorkQuestionTextResultInfo>>(1010));
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 获取已提交的题目数
     */
    public int getSubmittedCount() {
        int submittedCount = 0;
        for (EnglishWorkQuestionTextResultInfo info : questionList) {
            if (info.isSubmit()) {
                submittedCount++;
            }
        }
        return submittedCount;
    }

    /**设置当前页并开始录音评测 **/
    @Override
    public void setProgress(int i) {
        // Out-of-range page indexes return silently, leaving pageIndex and textResultInfo as they
        // were.
        if (questionList.size() <= i) return;
        pageIndex = i;
        SpeechConfig options = null;

        //初始化当前页对应的结果信息
        EnglishWorkQuestionTextResultInfo currentQuestion = questionList.get(pageIndex);
        textResultInfo = new SubmitEnglishWorkQuestionTextResultInfo(homeworkId, taskId, userInfo, submitInfo, currentQuestion);
        textResultInfo.setAnswerIndex(pageIndex);

        //根据内容设置评测参数
        String evalWords = currentQuestion.getText();
        // The engine mode depends on the token count after trimming. "hello" gives one token,
        // "Good morning" gives two, and an empty text still gives one empty token, which takes the
        // word branch.
        String[] evalArray = evalWords.trim().split(" ");
        if (evalArray.length == 1) {
            //正则表达式判断是否包含单词断句符（字符-字符）
            Pattern pattern = Pattern.compile(".*[a-zA-Z]\\p{P}[a-zA-Z]+.*");
            Matcher matcher = pattern.matcher(evalWords);
            if (matcher.matches()) {
                //评测句子
                coreType = 2;
                if (voiceSdk.isChiSheng()) {
                    // The Chivox sentence time limit is the page's reference audio length plus 5
                    // seconds; an audio time of 3 gives 3000 + 5000 = 8000 ms.
                    options = new SpeechConfig(CoreType.en_sent_child, getAudioDurationMs(i) + 5000);
                } else {
                    options = new SpeechConfig("sent.eval", 2);
                }
            } else {
                //评测单词
                coreType = 1;
                if (voiceSdk.isChiSheng()) {
                    // Single words get a fixed 5000 ms limit on Chivox, independent of the page's
                    // audio.
                    options = new SpeechConfig(CoreType.en_word_child, 5000L);
                } else {
                    options = new SpeechConfig("word.eval", 2);
                }
            }
        } else if (evalArray.length > 1) {
            //评测句子
            coreType = 2;
            if (voiceSdk.isChiSheng()) {
                options = new SpeechConfig(CoreType.en_sent_child, getAudioDurationMs(i) + 5000);
            } else {
                options = new SpeechConfig("sent.eval", 2);
            }
        }

        // The engine is chosen by voiceSdk at call time, and the same isChiSheng check in onResult
        // picks the matching parser, so both must agree for the result format to parse.
        SpeechEngineManager.getInstance(activity).startEvaluation(voiceSdk.getEngineEnumType(), options, evalWords, new SpeechEngineListener() {

            @Override
            public void onStart() {
                Log.d(tag, "@@-----onRecordStart");
                // Marks recording in progress; setSubmitEnabled clears it, and the watchdog only
                // reports failure while it is false.
                recording = true;
            }

            @Override
            public void onProgress(int volume, int duration) {
            }

            @Override
            public void onResult(String result) {
                Log.d(tag, "@@-----onRecordEnd");
                // shortRecord was set by setSubmitEnabled just before stopping, so a too-short
                // take produces no score, no upload and no message here; only the 20-second
                // watchdog will later report it.
                if (shortRecord) {
                    //录音时长过短时不进行识别
                    Log.d(tag, "@@-----onRecordEnd--isShort");
                } else {
                    if (voiceSdk.isChiSheng()) {
                        evaluateByChivox(result);
                    } else {
                        evaluateBySkegn(result);
                    }
                }
            }
        });
    }

    /**语音评测--Chivox***/
    private void evaluateByChivox(final String resultJson) {
        // Parsing runs on the shared taskQueue in doInBackground2, and the view is only touched
        // afterwards in onPostExecute.
        taskQueue.execute(new TaskExecutor.Task<SpeechScoreResult>() {
            @Override
            protected SpeechScoreResult doInBackground2() {
                return buildResult();
            }

            protected SpeechScoreResult buildResult() {
                SpeechScoreResult result = new SpeechScoreResult();

                JSONObject jsonObject = null;
                JSONObject jsonResult = null;
                JSONObject jsonText = null;
                String recordFile;
                try {
                    // Chivox nests the payload as jsonResult.jsonText, with the local audio path
                    // in recordFile at the top level; any exception while reading these, including
                    // a missing level, yields result code -100.
                    jsonObject = JSONObject.parseObject(resultJson);
                    jsonResult = jsonObject.getJSONObject("jsonResult");
                    recordFile = jsonObject.getString("recordFile");
                    jsonText = jsonResult.getJSONObject("jsonText");
                } catch (Exception e) {
                    Log.e(tag, "@@==识别结果异常：" + Log.getStackTraceString(e));
                    result.setResultCode(-100);
                    result.setResultMsg("识别结果异常");
                    return result;
                }

                // A jsonText without a "result" key is an engine error. Its errId becomes the
                // result code (or -100 when absent), which handleResult later maps to a message
                // via getErrorMessage.
                boolean containSuccess = jsonText != null && jsonText.containsKey("result");
                if (!containSuccess) {
                    Integer errId = jsonText == null ? null : jsonText.getInteger("errId");
                    String error = jsonText == null ? "识别结果异常" : jsonText.getString("error");
                    result.setResultCode(errId == null ? -100 : errId);
                    result.setResultMsg(error);
                    return result;
                }

                JSONObject resultObject = jsonText.getJSONObject("result");
                if (resultObject == null) {
                    Log.d(tag, "@@==识别结果result为空");
                    result.setResultCode(-100);
                    return result;
                }

                // The score is rejected if the engine did not leave an audio file, because the
                // flow cannot upload or submit without one.
                final File recordFl = new File(recordFile);
                if (!recordFl.exists()) {
                    result.setResultCode(-100);
                    result.setResultMsg("音频文件生成失败");
                    return result;
                }
                // Tracked for deletion before the rest of parsing, so the file is cleaned up even
                // if a later step fails.
                tempFiles.add(recordFl);
                // Holds the local path for now; UploadCallback overwrites it with the uploaded
                // location.
                textResultInfo.setSoundUrl(recordFile);

                String tokenId = jsonText.getString("tokenId");
                String recordId = jsonText.getString("recordId");
                int overall = resultObject.getIntValue("overall");
                String duration = resultObject.getString("wavetime");

                //完整度
                if (resultObject.containsKey("integrity")) {
                    int integrity = resultObject.getIntValue("integrity");
                    result.setIntegrity(integrity);
                }

                //流利度
                if (resultObject.containsKey("fluency")) {
                    JSONObject fluency = resultObject.getJSONObject("fluency");
                    // In the Chivox format, fluency is an object whose overall field is the score,
                    // unlike the flat integer in the other engine's format.
                    int fluencyOverall = fluency.getIntValue("overall");
                    result.setFluency(fluencyOverall);
                }

                //逐字结果
                if (resultObject.containsKey("details") && coreType == 2) {
                    List<WordScore> items = new ArrayList<WordScore>();
                    JSONArray details = resultObject.getJSONArray("details");
                    if (details != null && details.size() > 0) {
                        // The raw double cast lets the JSONArray be iterated as JSONObjects; a
                        // non-object element would fail the cast and abort the task.
                        for (JSONObject item : (Iterable<JSONObject>) (Iterable) details) {
                            int wgOverall = item.getIntValue("score");
                            String word = item.getString("char");
                            int begin = item.getIntValue("beginindex");
                            int end = item.getIntValue("endindex");

                            WordScore wordScore = new WordScore();
                            wordScore.setOverall(wgOverall);
                            wordScore.setWord(word);
                            wordScore.setBeginindex(begin);
                            wordScore.setEndindex(end);
                            items.add(wordScore);
                        }
                    }
                    // An empty details array leaves items unset rather than setting an empty list.
                    if (items.size() > 0) {
                        result.setItems(items);
                    }
                }

                //其他信息
                result.setResultCode(1);
                result.setCoreType(coreType);
                result.setEngineType(EngineType.CHIVOX.getType());
                result.setDeviceType(2);
                result.setTokenId(tokenId);
                result.setRecordId(recordId);
                result.setOverall(overall);
                // Chivox reports wavetime in milliseconds, stored here as a seconds string; "2350"
                // becomes 2350 / 1000f = 2.35, giving "2.35".
                result.setDuration(Integer.parseInt(duration) / 1000f + "");
                result.setCostTime(System.currentTimeMillis() - recordStartTime);
                // Serialized after every other field is set but before postJson itself is
                // assigned, so the stored JSON holds the scores and ids, not a copy of itself.
                result.setPostJson(JSON.toJSONString(result));
                textResultInfo.setMJson(result.getPostJson());
                textResultInfo.setTotalScore(result.getOverall());
                textResultInfo.setFluency(result.getFluency());
                textResultInfo.setIntegrity(result.getIntegrity());
                // The page time is the duration string rounded to an integer through
                // StringUtils.toIntRounded.
                textResultInfo.setTime(StringUtils.toIntRounded(result.getDuration()));

                return result;
            }

            @Override
            protected void onPostExecute(SpeechScoreResult result) {
                handleResult(result);
            }

            protected void handleResult(SpeechScoreResult result) {
                getView().dismissLoading();
                // A result arrived, so the pending 20-second watchdog is cancelled; after destroy,
                // the handler is null and this is skipped.
                if (handler != null) {
                    handler.removeMessages(MSG_RECORD_LONG_TIME);
                }
                if (result.getResultCode() == 1) {
                    String wavFilePath = textResultInfo.getSoundUrl();
                    // showMessage is the upload step: the local wav path is sent to the file
                    // service and UploadCallback continues to submission.
                    showMessage(wavFilePath);
                } else {
                    // Failure codes, including -100 from local parsing checks, are translated to
                    // text by the engine manager for the matching engine.
                    String chivoxErrorMsg = SpeechEngineManager.getInstance(activity).getErrorMessage(EngineType.CHIVOX, result.getResultCode());
                    getView().showMessage(ToastHelper.ToastType.ERROR, chivoxErrorMsg);
                    getView().hideSubmitDialog();
                }
            }
        });
    }

    /**语音评测--Skegn***/
    private void evaluateBySkegn(final String resultJson) {
        taskQueue.execute(new TaskExecutor.Task<SpeechScoreResult>() {
            @Override
            protected SpeechScoreResult doInBackground2() {
                return buildResult();
            }

            protected SpeechScoreResult buildResult() {
                SpeechScoreResult result = new SpeechScoreResult();

                JSONObject jsonObject = null;
                try {
                    // The other engine returns a flat object with result, tokenId, recordId, errId
                    // and error at the top level, unlike the nested Chivox format.
                    jsonObject = JSONObject.parseObject(resultJson);
                } catch (Exception e) {
                    Log.e(tag, "@@==识别结果异常：" + Log.getStackTraceString(e));
                    result.setResultCode(-100);
                    result.setResultMsg("识别结果异常");
                    return result;
                }

                // jsonObject is null when resultJson is null or empty. In that case the error
                // branch reports a generic error code.
                boolean containSuccess = jsonObject != null && jsonObject.containsKey("result");
                if (!containSuccess) {
                    Integer errId = jsonObject == null ? null : jsonObject.getInteger("errId");
                    String error = jsonObject == null ? "识别结果异常" : jsonObject.getString("error");
                    result.setResultCode(errId == null ? -100 : errId);
                    result.setResultMsg(error);
                    return result;
                }

                JSONObject resultObject = jsonObject.getJSONObject("result");
                if (resultObject == null) {
                    Log.d(tag, "@@==识别结果result为空");
                    result.setResultCode(-100);
                    return result;
                }

                String tokenId = jsonObject.getString("tokenId");
                String recordId = jsonObject.getString("recordId");
                // This engine does not report a file path, so the recording is located by token id
                // under the SDK files directory, as in getRecordFilePath.
                String recordFile = getRecordFilePath(tokenId);
                final File recordFl = new File(recordFile);
                if (!recordFl.exists()) {
                    result.setResultCode(-100);
                    result.setResultMsg("音频文件生成失败");
                    return result;
                }
                tempFiles.add(recordFl);
                textResultInfo.setSoundUrl(recordFile);

                int overall = resultObject.getIntValue("overall");
                // Duration is passed through as the engine's own string with no unit conversion,
                // unlike the Chivox branch.
                String duration = resultObject.getString("duration");

                //完整度
                if (resultObject.containsKey("integrity")) {
                    int integrity = resultObject.getIntValue("integrity");
                    result.setIntegrity(integrity);
                }

                //流利度
                if (resultObject.containsKey("fluency")) {
                    // Here fluency is a plain integer on the result object.
                    int fluGency = resultObject.getIntValue("fluency");
                    result.setFluency(fluGency);
                }

                //逐字结果
                if (resultObject.containsKey("words") && coreType == 2) {
                    List<WordScore> items = new ArrayList<WordScore>();
                    JSONArray words = resultObject.getJSONArray("words");
                    if (words != null && words.size() > 0) {
                        for (JSONObject item : (Iterable<JSONObject>) (Iterable) words) {
                            // Words without a scores object are skipped, and these word scores
                            // carry no begin or end index.
                            JSONObject scores = item.getJSONObject("scores");
                            String word = item.getString("word");

                            if (scores != null) {
                                int wgOverall = scores.getIntValue("overall");

                                WordScore wordScore = new WordScore();
                                wordScore.setOverall(wgOverall);
                                wordScore.setWord(word);
                                items.add(wordScore);
                            }
                        }
                    }

                    if (items.size() > 0) {
                        result.setItems(items);
                    }
                }

                //其他信息
                result.setResultCode(1);
                result.setCoreType(coreType);
                result.setEngineType(EngineType.SKEGN.getType());
                result.setDeviceType(2);
                result.setTokenId(tokenId);
                result.setRecordId(recordId);
                result.setOverall(overall);
                result.setDuration(duration);
                result.setCostTime(System.currentTimeMillis() - recordStartTime);
                result.setPostJson(JSON.toJSONString(result));
                textResultInfo.setMJson(result.getPostJson());
                textResultInfo.setTotalScore(result.getOverall());
                textResultInfo.setFluency(result.getFluency());
                textResultInfo.setIntegrity(result.getIntegrity());
                textResultInfo.setTime(StringUtils.toIntRounded(result.getDuration()));

                return result;
            }

            @Override
            protected void onPostExecute(SpeechScoreResult result) {
                handleResult(result);
            }

            protected void handleResult(SpeechScoreResult result) {
                getView().dismissLoading();
                if (handler != null) {
                    // Cancels the watchdog exactly as in the Chivox path; both branches share the
                    // upload-then-submit continuation.
                    handler.removeMessages(MSG_RECORD_LONG_TIME);
                }
                if (result.getResultCode() == 1) {
                    String wavFilePath = textResultInfo.getSoundUrl();
                    showMessage(wavFilePath);
                } else {
                    String skegnErrorMsg = SpeechEngineManager.getInstance(activity).getErrorMessage(EngineType.SKEGN, result.getResultCode());
                    getView().showMessage(ToastHelper.ToastType.ERROR, skegnErrorMsg);
                    getView().hideSubmitDialog();
                }
            }
        });
    }

    //获取指定页单个答案的音频时长（毫秒）
    public int getAudioDurationMs(int i) {
        // Reads the first reference audio's time and multiplies it by 1000, so it is taken to be
        // in seconds. With no audio list it falls back to 5, giving 5000 ms. The index must be
        // valid in questionList.
        List<DetailParagraphAudio> audios = questionList.get(i).getAudioList();
        int audioDuration = 5;
        if (audios != null && audios.size() > 0) {
            audioDuration = audios.get(0).getAudioTime();
        }
        return audioDuration * 1000;
    }

    /**防止录音监听结果偶现问题， 重置录音前重置计时器，
     * 20秒内未回调评测结果，则认为评测失败
     */
    private void resetRecordTimeout() {
        // Removing before sending keeps at most one watchdog pending, so repeated stops restart
        // the 20-second window instead of stacking messages.
        if (handler != null) {
            handler.removeMessages(MSG_RECORD_LONG_TIME);
            handler.sendEmptyMessageDelayed(MSG_RECORD_LONG_TIME, 20000);
        }
    }

    /**重置录音计时器后，20秒内如果没有结果返回，开始此方法**/
    private void handleTimeoutMessage(Message msg) {
        switch (msg.what) {
            case MSG_RECORD_LONG_TIME:
                // The error is shown only when no new recording has started, so a stale timeout
                // from an earlier take does not interrupt a take in progress.
                if (!recording) {
                    Log.d(tag, "@@---onTouchEvent--ACT--RECORD_LONG_TIME");
                    getView().dismissLoading();
                    getView().showMessage(ToastHelper.ToastType.ERROR, "评测未成功，请重试！");
                    getView().hideSubmitDialog();
                }
                break;
        }
    }

    /**结束录音 **/
    @Override
    public void setSubmitEnabled(boolean isShort) {
        Log.d(tag, "@@---onTouchEvent--ACT--stopRecordAudio");
        // The order matters: recording and shortRecord are updated and the watchdog armed before
        // stopEvaluation, because the engine may deliver onResult as a result of the stop.
        recording = false;
        setShortRecord(isShort);
        resetRecordTimeout(); //开始重置计时器
        // This timestamp is the baseline for costTime in both parsers.
        recordStartTime = System.currentTimeMillis();
        SpeechEngineManager.getInstance(activity).stopEvaluation(voiceSdk.getEngineEnumType());
    }

    //上传音频文件
    @Override
    public void showMessage(String audioPath) {
        // Uploads exactly one file and attributes it to the signed-in user's school and id;
        // UploadCallback carries the flow on to submission.
        List<String> list = new ArrayList<>();
        list.add(audioPath);
        fileUploader.uploadFiles(tag, UploadFileType.FILE, list, userInfo.getSchoolCode(),
                userInfo.getUserId(), "", new UploadCallback<List<String>>());
    }

    //提交评测结果
    @Override
    public void submitTextResult(HomeworkTaskType taskType, String userId, String classCode,
                                 String taskCode, String filCode, String filStr, String imgStr,
                                 SubmitEnglishWorkQuestionTextResultInfo resultInfo) {
        // Request code 3003 makes DataCallback attach textResultInfo to the current page on
        // success and route failures to the submit-failure UI.
        questionModel.submitHomeWork(tag, taskType, userId, classCode, taskCode, filCode, filStr, imgStr, resultInfo, new DataCallback<String>(3003));
    }

    @Override
    public void onSubmitFailed() {
        if (countDownTimer == null) {
            // Counts down 136 seconds in 1-second ticks; the timer is created once and restarted
            // on later calls until hideSubmitDialog clears it.
            countDownTimer = new RecordCountDownTimer(136000L, 1000L);
        }
        countDownTimer.start();
    }

    @Override
    public void hideSubmitDialog() {
        // The view's submit dialog is hidden only when a countdown exists, so calling this without
        // an active timer does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            getView().hideSubmitDialog();
        }
    }

    @Override
    public void onSubmitSuccess() {
        // Deletes all tracked recordings. Because tempFiles is not cleared, later calls, such as
        // the one in destroy, revisit the same files, and File.delete simply returns false for
        // ones already gone.
        for (File file : tempFiles) {
            try{
                file.delete();
            } catch (Exception e) {
                Log.d(tag, Log.getStackTraceString(e));
            }
        }
    }

    public List<EnglishWorkQuestionTextResultInfo> getQuestionList() {
        return questionList;
    }

    //获取最后一条已提交的页面index
    public int getLastSubmittedIndex() {
        int curIndex = 0;
        for (int i = 0; i < questionList.size(); i++) {
            EnglishWorkQuestionTextResultInfo model = questionList.get(i);
            if (!model.isSubmit()) {
                break;
            }
            curIndex = i;
        }

        return curIndex;
    }

    /**
     * 获取指定位置之前所有未提交页名
     */
    public String getUnsubmittedPageNames(int maxIndex) {
        // Checks pages 0 to maxIndex - 1, so maxIndex must not exceed questionList.size(). Names
        // use 1-based numbers, so an unsubmitted index 1 is named as page 2, and names are joined
        // with "、".
        List<String> pageList = new ArrayList<>();
        for (int i = 0; i < maxIndex; i++) {
            EnglishWorkQuestionTextResultInfo model = questionList.get(i);
            if (!model.isSubmit()) {
                pageList.add(activity.getString(R.string.common_text_page, i + 1)); //记录未提交的页面名
            }
        }

        return StringUtils.join(pageList, "、");
    }

    @Override
    public String formatDuration(long duration) {
        // Only the minute and second fields of a local-time Calendar are used, so hours are
        // dropped. 136000 ms gives "02:16", while 3661000 ms gives "01:01".
        Date date = new Date(duration);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        StringBuilder builder = new StringBuilder();
        // Values below 10 are zero-padded to two digits on each side of the colon.
        if (minutes < 10) {
            builder.append("0" + minutes);
        } else {
            builder.append(minutes);
        }
        builder.append(":");
        if (seconds < 10) {
            builder.append("0" + seconds);
        } else {
            builder.append(seconds);
        }

        return builder.toString();
    }

    private String getRecordFilePath(String tokenId) {
        // Builds <SDK files dir>/record/<trimmed tokenId>.wav, the location where the other
        // engine's recording is looked up.
        return AiUtil.getFilesDir(activity).getPath() + "/record/" + new String(tokenId).trim() + ".wav";
    }

    public void setShortRecord(boolean isShort) {
        shortRecord = isShort;
    }

    private class RecordCountDownTimer extends CountDownTimer {

        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick passes the remaining milliseconds to the view, which can format them with
            // formatDuration.
            getView().showDuration(millisUntilFinished);
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Static so it holds no implicit reference to the presenter; it runs on the looper of the
     * thread that built the presenter.
     */
    static class WeakMessageHandler extends Handler {

        private WeakReference<EnglishSpeechEvalPresenter> presenterRef;

        public WeakMessageHandler(EnglishSpeechEvalPresenter presenter) {
            presenterRef = new WeakReference<EnglishSpeechEvalPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterRef == null) {
                return;
            }

            // Messages that arrive after the presenter has been collected are dropped.
            EnglishSpeechEvalPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.handleTimeoutMessage(msg);
            }
        }
    }

    /*************************
     * 接口内部类
     ******************************/
    class DataCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        /**
         * 1010 marks the question-list load and 3003 the answer submission; onStart, onError and
         * onSuccess branch on it.
         */
        private int requestCode;

        public DataCallback(int code) {
            requestCode = code;
        }

        @Override
        public void onStart() {
            // Only the list load shows a loading dialog; the submit step relies on the one opened
            // by UploadCallback.
            if (requestCode == 1010) {
                getView().showLoading(activity.getString(R.string.common_load_data_start), false);
            }
        }

        @Override
        public void onError(int errorCode, String error, String moreInfo) {
            getView().dismissLoading();
            if (requestCode == 1010) {
                //加载题目失败
                if (!StringUtils.isBlank(moreInfo)) {
                    getView().showMessage(ToastHelper.ToastType.ERROR, moreInfo);
                }
            } else if (requestCode == 3003) {
                Log.e(tag, "@@==数据提交失败： " + moreInfo);
                // Error codes -4 and -5 go to the view's dedicated submit-failed handler; other
                // errors are shown as a toast when they carry text.
                if (errorCode == -4 || errorCode == -5) {
                    getView().showSubmitFailed();
                } else if (!StringUtils.isBlank(moreInfo)) {
                    getView().showMessage(ToastHelper.ToastType.ERROR, moreInfo);
                }
                getView().hideSubmitDialog();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (requestCode == 1010) {
                try {
                    List<EnglishWorkQuestionTextResultInfo> newValue = (List<EnglishWorkQuestionTextResultInfo>) response.getValue();
                    // A null or empty response keeps the existing list unchanged; a cast problem
                    // is only logged.
                    if (newValue != null && newValue.size() > 0) {
                        questionList.clear();
                        questionList.addAll(newValue);
                        getView().showEmpty();
                    }
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }

            } else if (requestCode == 3003) {
                //单页答案数据提交成功
                EnglishWorkQuestionTextResultInfo info = questionList.get(pageIndex);
                info.setTextResultInfo(textResultInfo);
                getView().showSubmitSuccess();
                getView().hideSubmitDialog();
            }
            // Runs for both request codes, closing the loading dialog opened by either the list
            // load or the upload.
            getView().dismissLoading();
        }
    }

    class UploadCallback<T> extends ApiRequestCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
            // Opens the loading dialog that stays up through upload and submission; DataCallback
            // closes it after submission.
            getView().showLoading(activity.getString(R.string.homework_cj_submit), false);
        }

        @Override
        public void onError(int errorCode, String error, String moreInfo) {
            getView().dismissLoading();
            getView().hideSubmitDialog();
            Log.e(tag, "@@==文件上传失败： " + moreInfo);
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            List<String> value = null;
            try {
                // On a cast failure value stays null, so the else branch below also runs and the
                // dialogs are closed.
                value = (List<String>) response.getValue();
            } catch (Exception e) {
                getView().dismissLoading();
                e.printStackTrace();
            }

            if (value != null && value.size() > 0) {
                String str = value.get(0);
                // Swaps the local recording path for the first returned location before
                // submitting, so the submitted result refers to the uploaded file.
                textResultInfo.setSoundUrl(str);
                // Submits with a null task type and the user's first class; getClassList must be
                // non-empty for this call to succeed.
                submitTextResult(null, userInfo.getUserId(), userInfo.getClassList().get(0), taskId + "", workCode, str, "", textResultInfo);
            } else {
                getView().dismissLoading();
                getView().hideSubmitDialog();
            }
        }

        @Override
        public void onProgress(long progress, long count) {
        }
    }
}
