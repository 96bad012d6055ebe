/*
 * Runs one English speaking-homework screen: it loads the question list (request 3022), starts a
 * speech evaluation for the question at currentIndex, and parses the engine's JSON in a
 * TaskExecutor task using one of two formats chosen by voiceSdk.isChiSheng(). A successful parse
 * fills the shared textResultInfo and uploads the recording; UploadCallback then submits the
 * answer JSON (request 3023), and NetworkCallback stores the record on the question. The engine
 * must be initialized through submitVoice, and showLoading must run before any result arrives,
 * because the parsers write into the textResultInfo it creates. hideLoading stops the evaluation
 * and arms a 20-second timeout, which is cancelled when a result is handled.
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
import com.chivox.core.CoreType;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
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
 * The view passed to BasePresenter is what getView() returns, and it receives every UI callback.
 * The overridden contract methods (start, showLoading, hideLoading, showMessage, submitVoice and
 * others) carry the load, record, upload and submit steps, so read each one by its body.
 */
public class EnglishWorkRecordPresenter extends BasePresenter<HomeworkSubmitContract2.SubmitPresenter> implements HomeworkSubmitContract2.SubmitView {
    /**
     * Posted by resetRecordTimer and handled in handleTimeout. destroy removes it along with
     * MSG_RECOGNIZE_TIMEOUT.
     */
    private static final int MSG_RECORD_TIMEOUT = 1;
    private static final int MSG_RECOGNIZE_TIMEOUT = 2;

    /**
     * showLoading reads isChiSheng() from this to pick both the SpeechConfig and the parser for
     * the engine result. destroy releases the engine type it names, or SKEGN when it is null.
     */
    private WorkVoiceSDK voiceSdk;//语音评测sdk
    /**
     * Timeout messages are delivered to this presenter through a weak reference, so a pending
     * message never keeps it alive.
     */
    private final MessageHandler handler; // 计时消息(评测超时，提示评测未成功)
    private HomeworkApi model;
    private Context context;
    private final AppApi fileUploader;
    private String workId;
    private final UserInfo userInfo;//当前登录用户
    /**
     * Passed into every SubmitEnglishWorkQuestionTextResultInfo built in showLoading.
     */
    private SubmitEnglishWorkQuestionInfo workInfo;//	作业信息
    /**
     * Rebuilt for each evaluation in showLoading. The parse tasks set the local recording path and
     * the scores, UploadCallback replaces the path with the uploaded URL, and a 3023 success
     * stores it on the question at currentIndex. currentIndex must therefore stay the same from
     * showLoading until the submit returns.
     */
    private SubmitEnglishWorkQuestionTextResultInfo textResultInfo;//	文本结果信息（答案信息）
    private boolean engineReady;//引擎是否初始化成功的标志
    private long recordStartTime;//评测开始时间
    /**
     * Set to 1 for a single word and 2 for a sentence in showLoading. Both parsers collect
     * per-word scores only when it is 2.
     */
    private int coreType;//评测类型，word或sent
    /**
     * countQuestions adds to the current value rather than assigning it, so a second load counts
     * on top of the first unless setSubmittedCount resets it.
     */
    private int submittedCount;//已提交数量
    private int totalCount;//总数量
    /**
     * Set true in the engine's onStart and false in hideLoading. handleTimeout reports a failure
     * only while it is false.
     */
    private boolean recording;
    private int currentIndex;//当前操作题目索引
    private List<EnglishWorkQuestionTextResultInfo> questionList = new ArrayList<>();//题目列表
    /**
     * Holds each recording file that existed when its result was parsed. The files are deleted in
     * deleteTempFiles, but the entries stay in the list.
     */
    private List<File> tempFiles = new ArrayList<>();//录音临时文件列表

    /**
     * workId must be a decimal integer string, because showLoading passes it to Integer.valueOf
     * and a non-numeric value throws NumberFormatException there.
     */
    public EnglishWorkRecordPresenter(HomeworkSubmitContract2.SubmitPresenter view
            , Context context
            , String workId
            , WorkVoiceSDK workVoiceSDK
            , SubmitEnglishWorkQuestionInfo workInfo) {
        super(view);
        this.context = context;
        this.model = new HomeworkApi();
        this.voiceSdk = workVoiceSDK;
        this.handler = new MessageHandler(this);
        this.fileUploader = AppApi.getInstance();
        this.workId = workId;
        this.userInfo = AccountStore.loadUser(context);
        this.workInfo = workInfo;
    }

    /**
     * Checks questions 0 to index-1 only, so index 0 returns true. For example, with submit flags
     * [true, false, true] and index 2, the loop stops at i=1 and returns false. An index greater
     * than the list size throws.
     */
    public boolean isAllSubmittedBefore(int index) {
        for (int i = 0; i < index; i++) {
            if (!questionList.get(i).isSubmit()) {
                return false;
            }
        }
        return true;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSubmittedCount() {
        return submittedCount;
    }

    public void setSubmittedCount(int submittedCount) {
        this.submittedCount = submittedCount;
    }

    /**
     * Example: three questions, two of which carry a non-null text result, give totalCount 3 and
     * add 2 to submittedCount.
     */
    private void countQuestions(List<EnglishWorkQuestionTextResultInfo> list) {
        totalCount = list.size();
        for (EnglishWorkQuestionTextResultInfo resultInfo : list) {
            if (resultInfo.getTextResultInfo() != null) {
                submittedCount++;
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Returns null for an empty list. Otherwise currentIndex must be inside the list.
     */
    public EnglishWorkQuestionTextResultInfo getCurrentQuestion() {
        return questionList.size() > 0 ? questionList.get(currentIndex) : null;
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
     * Only forwards to the view's stopRecording. The 3022 success branch makes the same view call
     * after each question list is loaded.
     */
    @Override
    public void start() {
        getView().stopRecording();
    }

    /**
     * deleteTempFiles runs before tempFiles is nulled because it iterates that list. Both timeout
     * messages are removed so the handler cannot call into the view after teardown. After this,
     * questionList and tempFiles are null, so no method that reads them may run.
     */
    @Override
    public void destroy() {
        super.destroy();
        deleteTempFiles();
        handler.removeMessages(MSG_RECORD_TIMEOUT);
        handler.removeMessages(MSG_RECOGNIZE_TIMEOUT);

        if (questionList != null) { //清空资源
            questionList.clear();
            questionList = null;
        }
        if (tempFiles != null) { //清空资源
            tempFiles.clear();
            tempFiles = null;
        }
        if (voiceSdk != null) {
            SpeechEngineManager.getInstance(context).release(voiceSdk.getEngineEnumType());
        } else {//默认的值，防止空指针造成崩溃
            SpeechEngineManager.getInstance(context).release(EngineType.SKEGN);
        }
    }

    //删除录音临时文件
    public void deleteTempFiles() {
        // File.delete reports failure by returning false. The catch only covers exceptions such as
        // SecurityException, so one undeletable file does not stop the loop.
        for (File file : tempFiles) {
            try {//删除文件
                file.delete();
            } catch (Exception e) {
                Log.d(tag, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void showResult(String classCode, String studentId, int sid) {
        // Code 3022 sends the response to the branch of NetworkCallback.onSuccess that replaces
        // questionList and recounts totals.
        model.getEnglishTrainingSumbitQuestionList(tag, classCode, studentId, sid, new NetworkCallback(3022));
    }

    @Override
    public void submitEnglish(SubmitEnglishParam param) {
        // Code 3023 sends the reply to the branch that attaches textResultInfo to the current
        // question.
        model.submitEnglishTraining(tag, param, new NetworkCallback(3023));
    }

    @Override
    public void submitVoice(WorkVoiceSDK workVoiceSDK) {
        if (workVoiceSDK != null) {
            SpeechEngineManager.getInstance(context).initEngine(workVoiceSDK.getEngineEnumType()
                    , AccountStore.getUserId(context), new EngineInitListener(true));
        } else {
            SpeechEngineManager.getInstance(context).initEngine(EngineType.SKEGN
                    , AccountStore.getUserId(context), new EngineInitListener(true));
        }
    }

    @Override
    public void showLoading() {
        EnglishWorkQuestionTextResultInfo textInfo = questionList.get(currentIndex);
        textResultInfo = new SubmitEnglishWorkQuestionTextResultInfo(Integer.valueOf(workId), 0, userInfo, workInfo, textInfo);
        textResultInfo.setAnswerIndex(currentIndex);//设置答案索引

        String text = textInfo.getText();
        // split on a trimmed string always yields at least one element, so one of the two branches
        // below sets cfg. Runs of spaces create empty tokens but still count toward length > 1.
        String[] array = text.trim().split(" ");
        SpeechConfig cfg = null;
        if (array.length == 1) {
            // A single token counts as a sentence only if a letter, a punctuation mark and a
            // letter follow each other. For example, "don't" matches and becomes a sentence,
            // "Hello." does not match and stays a word, and "Good morning" has two tokens so it is
            // a sentence.
            Pattern pattern = Pattern.compile(".*[a-zA-Z]\\p{P}[a-zA-Z]+.*"); //是否包含标点符号
            Matcher matcher = pattern.matcher(text);
            if (matcher.matches()) {// 评测类型是句子
                coreType = 2;
                if (voiceSdk.isChiSheng()) {//驰声
                    // The timeout passed is the reference audio length plus 5000 ms. For example,
                    // 4 seconds of audio gives 9000.
                    cfg = new SpeechConfig(CoreType.en_sent_child, getAudioDuration() + 5000);
                } else {
                    cfg = new SpeechConfig("sent.eval", 2);
                }
            } else {//说明是单词
                coreType = 1;
                if (voiceSdk.isChiSheng()) {
                    // Chivox word evaluations get a fixed 5000 ms regardless of the reference
                    // audio.
                    cfg = new SpeechConfig(CoreType.en_word_child, 5000L);
                } else {
                    cfg = new SpeechConfig("word.eval", 2);
                }
            }
        } else if (array.length > 1) {// 评测类型是句子
            coreType = 2;
            if (voiceSdk.isChiSheng()) {//驰声
                cfg = new SpeechConfig(CoreType.en_sent_child, getAudioDuration() + 5000);
            } else {
                cfg = new SpeechConfig("sent.eval", 2);
            }
        }

        SpeechEngineManager.getInstance(context).startEvaluation(voiceSdk.getEngineEnumType()
                , cfg, text, new SpeechEngineListener() {
                    @Override
                    public void onStart() {//录音开始回调
                        Log.d(tag, "@@-----onRecordStart");
                        // The timeout check reads this flag. While it is true, a stale timeout
                        // message is ignored.
                        recording = true;
                        getView().retrySubmit();
                    }

                    @Override
                    public void onProgress(int current, int total) {//识别活动回调

                    }

                    @Override
                    public void onResult(String result) {//识别结束回调
                        Log.d(tag, "@@-----onRecordEnd");

                        if (voiceSdk.isChiSheng()) {
                            // Both parsers run on taskQueue and finish in their own handleResult.
                            parseChivoxResult(result);
                        } else {
                            parseSkegnResult(result);
                        }
                    }
                });
    }

    //获取音频时长，单位毫秒
    public int getAudioDuration() {
        // The first audio's getAudioTime is treated as seconds and multiplied by 1000. A value of
        // 3 gives 3000, and a missing or empty audio list gives the default 5, so 5000.
        List<DetailParagraphAudio> audios = questionList.get(currentIndex).getAudioList();
        int duration = audios != null && audios.size() > 0 ? audios.get(0).getAudioTime() : 5;
        return duration * 1000;
    }

    @Override
    public void hideLoading() {//结束录音
        Log.d(tag, "@@---onTouchEvent--ACT--stopRecordAudio");
        recording = false;

        resetRecordTimer(); //开始计时
        recordStartTime = System.currentTimeMillis(); //记录评测开始时间
        SpeechEngineManager.getInstance(context).stopEvaluation(voiceSdk.getEngineEnumType());
    }

    /**
     * 解析驰声评测结果
     *
     * @param resultJson 评测结果JSON串
     */
    private void parseChivoxResult(final String resultJson) {
        TaskExecutor.Task<SpeechScoreResult> task = new TaskExecutor.Task<SpeechScoreResult>() {

            @Override
            protected void onPostExecute(SpeechScoreResult result) {
                handleResult(result);
            }

            @Override
            protected SpeechScoreResult doInBackground2() {
                SpeechScoreResult result = buildResult();
                return result;
            }

            protected SpeechScoreResult buildResult() {
                SpeechScoreResult scoreResult = new SpeechScoreResult();
                String fileUrl;//音频文件底层路径
                JSONObject object;

                // Expects recordFile at the top level and the engine payload under
                // jsonResult.jsonText. A parse error or a missing jsonResult object throws here
                // and gives code -100.
                try {
                    object = JSONObject.parseObject(resultJson);
                    JSONObject obj = object.getJSONObject("jsonResult");

                    fileUrl = object.getString("recordFile");
                    object = obj.getJSONObject("jsonText");
                } catch (Exception e) {
                    Log.e(tag, "@@==识别结果异常：" + Log.getStackTraceString(e));
                    scoreResult.setResultCode(-100);
                    scoreResult.setResultMsg("识别结果异常");
                    return scoreResult;
                }

                // From here object is the jsonText payload. Without a result key, the engine's
                // errId becomes the code, or -100 when errId is absent.
                boolean hasResult = object != null && object.containsKey("result");
                if (!hasResult) {
                    Integer errId = object == null ? null : object.getInteger("errId");
                    scoreResult.setResultCode(errId == null ? -100 : errId);
                    scoreResult.setResultMsg(object == null ? "识别结果异常" : object.getString("error"));
                } else {
                    JSONObject jsonResult = object.getJSONObject("result");
                    if (jsonResult == null) {
                        Log.d(tag, "@@==识别结果result为空");
                        scoreResult.setResultCode(-100);
                        return scoreResult;
                    }
                    // The score is accepted only if the recording named by recordFile exists on
                    // disk. Otherwise the code is -100 with an audio-failure message.
                    File file = new File(fileUrl);
                    if (file.exists()) {//当文件真实存在
                        tempFiles.add(file);//加入录音文件列表
                        //设置本次答案录音地址
                        // Like the SKEGN branch, the Chivox branch writes into the textResultInfo
                        // field that showLoading created.
                        textResultInfo.setSoundUrl(fileUrl);

                        String tokenId = object.getString("tokenId");
                        String recordId = object.getString("recordId");
                        // fastjson's getIntValue returns 0 for a missing key, so an absent overall
                        // becomes a score of 0 rather than an error.
                        int overall = jsonResult.getIntValue("overall");
                        String wavetime = jsonResult.getString("wavetime");
                        if (jsonResult.containsKey("integrity")) {
                            int integrity = jsonResult.getIntValue("integrity");//完整度
                            scoreResult.setIntegrity(integrity);
                        }
                        if (jsonResult.containsKey("fluency")) {
                            // In this format fluency is a nested object whose overall field is the
                            // score, unlike the flat integer in the SKEGN result.
                            JSONObject fluency = jsonResult.getJSONObject("fluency");
                            int fluencyScore = fluency.getIntValue("overall");//流利度
                            scoreResult.setFluency(fluencyScore);
                        }
                        // Per-word details are kept only for sentence evaluations. Each entry
                        // gives a score, the word under char, and begin and end indexes.
                        if (jsonResult.containsKey("details") && coreType == 2) {
                            List<WordScore> items = new ArrayList<WordScore>();
                            JSONArray eResult = jsonResult.getJSONArray("details");
                            if (eResult != null && eResult.size() > 0) {
                                for (Object detailsItem : eResult) {
                                    JSONObject detailsJson = (JSONObject) detailsItem;
                                    int score = detailsJson.getIntValue("score");//分数
                                    String word = detailsJson.getString("char");
                                    int beginindex = detailsJson.getIntValue("beginindex");
                                    int endindex = detailsJson.getIntValue("endindex");
                                    WordScore item = new WordScore();
                                    item.setOverall(score);
                                    item.setWord(word);
                                    item.setBeginindex(beginindex);
                                    item.setEndindex(endindex);

                                    items.add(item);
                                }
                            }

                            if (items.size() > 0) { //当词句列表存在时才设置
                                scoreResult.setItems(items);
                            }
                        }

                        scoreResult.setResultCode(1);
                        scoreResult.setCoreType(coreType);
                        scoreResult.setEngineType(EngineType.CHIVOX.getType());
                        scoreResult.setDeviceType(2);
                        scoreResult.setTokenId(tokenId);
                        scoreResult.setRecordId(recordId);
                        scoreResult.setOverall(overall);

                        // wavetime is in milliseconds and is stored as seconds. For example,
                        // "2350" becomes 2.35f and then "2.35".
                        float time = (Integer.parseInt(wavetime) / 1000.0f);
                        scoreResult.setDuration("" + time);
                        scoreResult.setCostTime(System.currentTimeMillis() - recordStartTime);
                        // Serialized after every other field is set, so the post JSON includes the
                        // scores, ids and duration above.
                        scoreResult.setPostJson(JSON.toJSONString(scoreResult));


                        //设置答案评分数据
                        textResultInfo.setMJson(scoreResult.getPostJson());
                        textResultInfo.setTotalScore(scoreResult.getOverall());
                        textResultInfo.setFluency(scoreResult.getFluency());
                        textResultInfo.setIntegrity(scoreResult.getIntegrity());
                        textResultInfo.setTime(StringUtils.toIntRounded(scoreResult.getDuration()));
                    } else {
                        scoreResult.setResultCode(-100);
                        scoreResult.setResultMsg("音频文件生成失败");
                    }
                }
                return scoreResult;
            }

            // Removes the pending record timeout before branching, so the timeout cannot also
            // report a failure for a handled result. On success the local recording path goes to
            // the upload. On failure the engine's message for the code is shown and the submit is
            // cancelled.
            protected void handleResult(SpeechScoreResult result) {
                getView().dismissLoading();
                if (handler != null) {
                    handler.removeMessages(MSG_RECORD_TIMEOUT);
                }
                if (result.getResultCode() == 1) {//识别成功
                    //上传录音文件
                    String path = textResultInfo.getSoundUrl();
                    showMessage(path);
                } else {//评测失败
                    String errMsg = SpeechEngineManager.getInstance(context).getErrorMessage(EngineType.CHIVOX, result.getResultCode());
                    getView().showMessage(ToastHelper.ToastType.ERROR, errMsg);
                    getView().cancelSubmit();
                }
            }
        };

        taskQueue.execute(task);
    }

    // 上传录音文件
    @Override
    public void showMessage(String path) {
        List<String> pathList = new ArrayList<String>();
        pathList.add(path);
        //上传文件
        fileUploader.uploadFiles(tag, UploadFileType.FILE, pathList, AccountStore.getSchoolCode(context), AccountStore.getUserId(context)
                , "", new UploadCallback());
    }

    /**
     * 解析SKEGN评测结果
     *
     * @param resultJson 评测结果JSON串
     */
    private void parseSkegnResult(final String resultJson) {

        TaskExecutor.Task<SpeechScoreResult> task = new TaskExecutor.Task<SpeechScoreResult>() {

            @Override
            protected void onPostExecute(SpeechScoreResult result) {
                handleResult(result);
            }

            @Override
            protected SpeechScoreResult doInBackground2() {
                SpeechScoreResult result = buildResult();
                return result;
            }

            protected SpeechScoreResult buildResult() {
                SpeechScoreResult scoreResult = new SpeechScoreResult();
                JSONObject eCloud = null;
                try {
                    eCloud = JSONObject.parseObject(resultJson);
                } catch (Exception e) {
                    Log.e(tag, "@@==识别结果异常：" + Log.getStackTraceString(e));
                    scoreResult.setResultCode(-100);
                    scoreResult.setResultMsg("识别结果异常");
                    return scoreResult;
                }
                boolean hasResult = eCloud != null && eCloud.containsKey("result");
                // parseObject returns null for empty input; that, or a missing errId, gives the
                // local -100 code.
                if (!hasResult) {
                    // parseObject returns null for empty input; that, or a missing errId, gives
                    // the local -100 code.
                    Integer errId = eCloud == null ? null : eCloud.getInteger("errId");
                    scoreResult.setResultCode(errId == null ? -100 : errId);
                    scoreResult.setResultMsg(eCloud == null ? "识别结果异常" : eCloud.getString("error"));
                } else {
                    JSONObject result = eCloud.getJSONObject("result");
                    if (result == null) {
                        Log.d(tag, "@@==识别结果result为空");
                        scoreResult.setResultCode(-100);
                        return scoreResult;
                    }

                    String tokenId = eCloud.getString("tokenId");
                    String recordId = eCloud.getString("recordId");
                    // The engine reports no file path here, so the file is located by tokenId
                    // under the record folder.
                    String path = buildRecordPath(tokenId);
                    File file = new File(path);
                    if (file.exists()) {//当文件真实存在
                        tempFiles.add(file);//加入录音文件列表
                        // Like the Chivox branch, SKEGN results are written into the
                        // textResultInfo field that showLoading created.
                        textResultInfo.setSoundUrl(path);
                        int overall = result.getIntValue("overall");
                        String duration = result.getString("duration");
                        if (result.containsKey("integrity")) {
                            int integrity = result.getIntValue("integrity");//完整度
                            scoreResult.setIntegrity(integrity);
                        }
                        if (result.containsKey("fluency")) {
                            int fluency = result.getIntValue("fluency");//流利度
                            scoreResult.setFluency(fluency);
                        }
                        // Word entries without a scores object are skipped, and items is set only
                        // when at least one word was scored.
                        if (result.containsKey("words") && coreType == 2) {
                            List<WordScore> items = new ArrayList<WordScore>();
                            JSONArray eResult = result.getJSONArray("words");
                            if (eResult != null && eResult.size() > 0) {
                                for (Object wordItem : eResult) {
                                    JSONObject itemJson = (JSONObject) wordItem;
                                    JSONObject scoresJson = itemJson.getJSONObject("scores");
                                    String word = itemJson.getString("word");
                                    if (scoresJson != null) {
                                        int score = scoresJson.getIntValue("overall");//分数
                                        WordScore item = new WordScore();
                                        item.setOverall(score);
                                        item.setWord(word);

                                        items.add(item);
                                    }
                                }
                            }

                            if (items.size() > 0) { //当词句列表存在时才设置
                                scoreResult.setItems(items);
                            }
                        }

                        scoreResult.setResultCode(1);
                        scoreResult.setCoreType(coreType);
                        scoreResult.setEngineType(EngineType.SKEGN.getType());
                        scoreResult.setDeviceType(2);
                        scoreResult.setTokenId(tokenId);
                        scoreResult.setRecordId(recordId);
                        scoreResult.setOverall(overall);
                        // The duration string is passed on unchanged, unlike the Chivox branch,
                        // which converts milliseconds to seconds.
                        scoreResult.setDuration(duration);
                        scoreResult.setCostTime(System.currentTimeMillis() - recordStartTime);
                        scoreResult.setPostJson(JSON.toJSONString(scoreResult));
                        //设置答案评分数据
                        textResultInfo.setMJson(scoreResult.getPostJson());
                        textResultInfo.setTotalScore(scoreResult.getOverall());
                        textResultInfo.setFluency(scoreResult.getFluency());
                        textResultInfo.setIntegrity(scoreResult.getIntegrity());
                        textResultInfo.setTime(StringUtils.toIntRounded(scoreResult.getDuration()));
                    } else {
                        scoreResult.setResultCode(-100);
                        scoreResult.setResultMsg("音频文件生成失败");
                    }
                }
                return scoreResult;
            }

            protected void handleResult(SpeechScoreResult result) {
                getView().dismissLoading();
                if (handler != null) {
                    handler.removeMessages(MSG_RECORD_TIMEOUT);
                }
                if (result.getResultCode() == 1) {//识别成功
                    //上传录音文件
                    String path = textResultInfo.getSoundUrl();
                    showMessage(path);
                } else {
                    String errMsg = SpeechEngineManager.getInstance(context).getErrorMessage(EngineType.SKEGN, result.getResultCode());
                    getView().showMessage(ToastHelper.ToastType.ERROR, errMsg);
                    getView().cancelSubmit();
                }
            }
        };
        taskQueue.execute(task);
    }

    /**
     * Example: tokenId "ab12 " becomes <files dir>/record/ab12.wav after trim.
     */
    private String buildRecordPath(String tokenId) {
        String fileName = AiUtil.getFilesDir(context).getPath() + "/record/";
        fileName += new String(tokenId).trim() + ".wav";

        return fileName;
    }

    /**
     * Removing the message first leaves at most one timeout pending. Each call restarts the full
     * 20000 ms wait.
     */
    private void resetRecordTimer() { //开启录音计时器
        if (handler != null) {
            handler.removeMessages(MSG_RECORD_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_RECORD_TIMEOUT, 20 * 1000);
        }
    }

    /**
     * A record timeout only reports when no recording is active. If a new recording started after
     * hideLoading, the message is ignored.
     */
    private void handleTimeout(Message msg) {
        switch (msg.what) {
            case MSG_RECORD_TIMEOUT:
                if (!recording) {
                    Log.d(tag, "@@---onTouchEvent--ACT--RECORD_LONG_TIME");
                    getView().dismissLoading();
                    getView().showMessage(ToastHelper.ToastType.ERROR, "评测未成功，请重试！");
                    getView().cancelSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 评测引擎初始化回调
     */
    private class EngineInitListener implements CompletionListener {
        private boolean showToast;//是否显示初始化提示

        public EngineInitListener(boolean showToast) {
            this.showToast = showToast;
        }

        @Override
        public void onCompleted() {
            if (showToast) {
                getView().showLoading("评测引擎初始化中，请稍后...", false);//显示加载框
            }
        }

        @Override
        public void onFinish(boolean success, String message) {
            getView().dismissLoading();
            if (!success) {
                if (showToast) {
                    // Example: the message "timeout" yields the failure text followed by a newline
                    // and "[timeout]", while an empty message leaves only the trailing newline.
                    getView().showMessage(ToastHelper.ToastType.ERROR2, String.format("评测引擎初始化失败，请稍后再试！\n%s", TextUtils.isEmpty(message) ? "" : "[" + message + "]"));
                }
                getView().clearAnswers();
            } else {
                //将引擎的初始化状态通知给activity
                engineReady = success;
                getView().refresh();
            }
        }
    }

    /**
     * Static with a WeakReference so queued timeout messages do not hold the presenter. It uses
     * the Looper of the thread that constructs the presenter.
     */
    static class MessageHandler extends Handler {
        private WeakReference<EnglishWorkRecordPresenter> activityRef;

        public MessageHandler(EnglishWorkRecordPresenter activity) {
            activityRef = new WeakReference<EnglishWorkRecordPresenter>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            EnglishWorkRecordPresenter activity = activityRef.get();
            if (activity != null) {
                activity.handleTimeout(msg);
            }
        }
    }

    /**
     * onStart shows the submitting dialog. onSuccess expects the response value to be a list of
     * uploaded URLs and uses the first one. An empty or missing list dismisses the dialog and
     * cancels the submit instead of sending the answer.
     */
    class UploadCallback<T> extends ApiRequestCallback<ApiResponse<T>> {

        @Override
        public void onProgress(long progress, long total) {

        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            List<String> finishedUrls = null;
            try {
                finishedUrls = (List<String>) response.getValue();
            } catch (Exception e) {
                getView().dismissLoading();
                e.printStackTrace();
            }
            if (finishedUrls != null && finishedUrls.size() > 0) {
                String url = finishedUrls.get(0);
                // The uploaded URL replaces the local recording path before textResultInfo is
                // serialized, so the submitted JSON carries the remote URL.
                textResultInfo.setSoundUrl(url);

                //录音文件上传完毕，上传录音答案
                SubmitEnglishParam param = new SubmitEnglishParam();
                // The answer is sent under the first class id from AccountStore, together with the
                // current user's id.
                param.setClasscode(AccountStore.getFirstClassId(context));
                param.setUserId(AccountStore.getUserId(context));
                param.setEnglishInfo(JSON.toJSONString(textResultInfo));
                submitEnglish(param);
            } else {
                getView().dismissLoading();
                getView().cancelSubmit();
            }
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.homework_cj_submit), false);//显示加载框
        }

        @Override
        public void onError(int errorCode, String errorEvent, String message) {
            getView().dismissLoading();
            getView().cancelSubmit();
            Log.e(tag, "@@==文件上传失败： " + message);
        }
    }

    /**
     * requestCode picks the branch: 3022 is the question-list load from showResult and 3023 is the
     * answer submit from submitEnglish. Both success paths dismiss the dialog and call
     * playRecording before branching.
     */
    class NetworkCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;

        public NetworkCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().dismissLoading();
            getView().playRecording();
            try {
                if (requestCode == 3022) {
                    // The list is cleared before being refilled, so a reload replaces the
                    // questions. Totals are recounted only when the response is non-empty.
                    questionList.clear();
                    List<EnglishWorkQuestionTextResultInfo> questions = (List<EnglishWorkQuestionTextResultInfo>) response.getValue();
                    if (questions != null && questions.size() > 0) {
                        questionList.addAll(questions);

                        //统计己答题目数量
                        countQuestions(questionList);
                    }
                    getView().stopRecording();
                } else if (requestCode == 3023) {
                    // Attaching the record gives this question a non-null text result, which
                    // countQuestions counts as answered on the next load.
                    questionList.get(currentIndex).setTextResultInfo(textResultInfo);
                    getView().finishSubmit();
                    getView().cancelSubmit();//取消提交
                }
            } catch (Exception e) {
                // Any exception in either branch, such as a cast failure or an index outside the
                // list, is only logged. The view has already dismissed its dialog by then.
                Log.d(tag, e.getMessage());
            }
        }

        @Override
        public void onError(int errorCode, String errorEvent, String message) {
            getView().dismissLoading();
            // A failed list load only dismisses the dialog, while a failed answer submit also
            // calls pauseRecording on the view.
            if (requestCode == 3022) {

            } else if (requestCode == 3023) {
                //提交失败
                getView().pauseRecording();
            }
        }
    }
}
