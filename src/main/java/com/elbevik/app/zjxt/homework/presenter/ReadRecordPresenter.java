/*
 * Drives read-aloud homework pages by sending each page's text to a speech engine for scoring,
 * turning the engine's JSON into a per-page record, uploading the recording and submitting that
 * record to the homework service. Records live in pageInfos keyed by page index, and
 * currentPageInfo is the record that the upload callback fills and submits. Evaluation starts in
 * loadAnswerSources, and the engine reports through ChiVoxCallback to evaluateRecording. The
 * result is parsed on a background task, then goes through uploadRecording, UploadCallback,
 * submitAnswer and finally SubmitCallback. stopPlayback submits pending pages one at a time, and
 * SubmitCallback re-enters it while reporting is true. Delayed handler messages give weak-network
 * and failure timeouts, and a countdown timer feeds the shown remaining time.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.chivox.core.CoreType;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.os.CountDownTimer;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper.ToastType;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;
import com.elbevik.app.zjxt.homework.model.ActionItem;
import com.elbevik.app.zjxt.homework.model.AnswerSourceInfo;
import com.elbevik.app.zjxt.homework.model.ChiVoxResultInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.zjxt.homework.model.ReadPageInfo;
import com.elbevik.app.zjxt.homework.model.ReadRecordInfo;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechConfig;
import com.elbevik.app.zjxt.homework.util.speech.SpeechEngineListener;
import com.elbevik.app.zjxt.homework.util.speech.SpeechEngineManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ReadRecordPresenter extends BasePresenter<OralAnswerContract.OralAnswerView> implements OralAnswerContract.OralAnswerPresenter {
    private static final int MSG_RECORD_TIMEOUT = 1;//评测超时
    private static final int MSG_NETWORK_WEAK = 2;//网速超时
    private AppApi fileUploader;
    private HomeworkApi homeworkApi;
    private UserInfo userInfo;
    /**
     * Local path of the latest recording whose file existed after parsing; fillPageInfo stores it
     * as the page's sound URL until an upload replaces it with the server URL.
     */
    private String soundPath;
    /**
     * Page record that UploadCallback and submitAnswer act on; it stays null until fillPageInfo or
     * stopPlayback sets it, so submitAnswer needs it set first.
     */
    private ReadPageInfo currentPageInfo;
    /**
     * Recording files collected by parseResult and deleted by pausePlayback.
     */
    private List<File> tempFiles;
    /**
     * Page records keyed by page index; an entry appears only after saveReadRecords or an upload
     * or submit callback puts it, and SparseArray keeps keys sorted, so stopPlayback walks pages
     * in index order.
     */
    private SparseArray<ReadPageInfo> pageInfos;
    /**
     * Index of the page last passed to loadAnswerSources; fillPageInfo uses it as the page id.
     */
    private int currentPage;
    private String homeworkId;
    private HomeWorkStudentDetail studentDetail;
    private String submittedMissionId;
    /**
     * True while stopPlayback's batch submission runs; SubmitCallback then calls stopPlayback
     * again to move on to the next pending page.
     */
    private boolean reporting;
    private Activity activity;
    /**
     * Delivers the delayed timeout messages; destroy sets it to null, after which scheduling and
     * cancelling timeouts do nothing.
     */
    private Handler messageHandler;
    private CountdownTimer countdownTimer;
    private ChiVoxCallback chiVoxCallback;
    /**
     * Set by startPlayback; parseResult reports the time elapsed since then as the result's cost
     * time.
     */
    private long startTime;

    public ReadRecordPresenter(OralAnswerContract.OralAnswerView view, Activity activity, String homeworkId, String submittedMissionId) {
        super(view);
        this.tempFiles = new ArrayList<>();
        this.pageInfos = new SparseArray<>();
        this.currentPage = 0;
        this.reporting = false;
        this.activity = activity;
        this.fileUploader = AppApi.getInstance();
        this.homeworkApi = new HomeworkApi();
        this.homeworkId = homeworkId;
        this.submittedMissionId = submittedMissionId;
        this.userInfo = AccountStore.loadUser(activity);
        // The handler binds to the calling thread's Looper, so the presenter must be created on a
        // thread that has one, such as the main thread.
        this.messageHandler = new MessageHandler(this);
        this.chiVoxCallback = new ChiVoxCallback(this);
    }

    @Override
    public void start() {
        // reportError posts to the same crash report service set up here.
        CrashReport.initCrashReport(activity);
    }

    @Override
    public void destroy() {
        super.destroy();
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Deletes the temporary recordings.
        pausePlayback();
        if (messageHandler != null) {
            // Pending timeout messages are removed before the handler is dropped so none fire
            // after destroy.
            cancelTimeouts();
            messageHandler = null;
        }
        // With messageHandler already null, this startPlayback call stops the engine and shows
        // loading but schedules no timeouts.
        if (getView().isPlaybackEnabled()) {
            startPlayback();
        }
    }

    @Override
    public void loadAnswerSources(final List<AnswerSourceInfo> answers, int infoIndex) {
        this.currentPage = infoIndex;
        // Any earlier record of this page is removed, so a new evaluation starts the page afresh;
        // the record returns to pageInfos only through an upload or submit callback.
        if (pageInfos.indexOfKey(infoIndex) >= 0) {
            ReadPageInfo item = pageInfos.get(infoIndex);
            if (item != null) {
                pageInfos.remove(infoIndex);
            }
        }
        String sourceText = buildSourceText(answers);
        try {
            // strip bracketed annotations before evaluation
            Pattern pattern = Pattern.compile("(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?(（.*?）)?");
            // Each optional group removes one (…), […], {…} or full-width （…） segment, shortest
            // match first, so "Read (slowly) this\n" becomes "Read  this\n".
            sourceText = pattern.matcher(sourceText).replaceAll("");
        } catch (Exception e) {
            // On any exception the text is evaluated with its annotations left in.
            e.printStackTrace();
        }
        // The callback must hold this page's answers before evaluation starts, because onResult
        // passes them on to evaluateRecording.
        chiVoxCallback.setAnswers(answers);
        // 136000 is also the countdown length used by retryRecording.
        SpeechEngineManager.getInstance(activity).startEvaluation(EngineType.CHIVOX, new SpeechConfig(CoreType.cn_sent_raw_new, 136000), sourceText, chiVoxCallback);
    }

    /**
     * Parses the engine JSON in a background task and applies it in onPostExecute; with no
     * recording in the view it only resets the progress display, cancels timeouts and reports a
     * too-short recording.
     */
    private void evaluateRecording(final String resultJson, final List<AnswerSourceInfo> answers) {
        if (getView().hasRecording()) {
            getView().showLoading(activity.getString(R.string.homework_check_and_score), false);
            taskQueue.execute(new TaskExecutor.Task<ChiVoxResultInfo>() {
                @Override
                protected ChiVoxResultInfo doInBackground2() {
                    return parseResult();
                }

                @Override
                protected void onPostExecute(ChiVoxResultInfo result) {
                    handleResult(result);
                }

                // Expects resultJson to hold recordFile and jsonResult.jsonText; returns null when
                // the JSON cannot be read, jsonText is absent or the recorded file does not exist,
                // otherwise a result carrying either scores or an error text and id.
                protected ChiVoxResultInfo parseResult() {
                    ChiVoxResultInfo resultInfo = null;
                    String recordFile;
                    com.alibaba.fastjson.JSONObject jsonText;
                    try {
                        com.alibaba.fastjson.JSONObject map = com.alibaba.fastjson.JSONObject.parseObject(resultJson);
                        com.alibaba.fastjson.JSONObject jsonResult = map.getJSONObject("jsonResult");
                        recordFile = map.getString("recordFile");
                        jsonText = jsonResult.getJSONObject("jsonText");
                    } catch (Exception e) {
                        Log.e(tag, "@@==识别结果异常：" + Log.getStackTraceString(e));
                        return null;
                    }
                    if (jsonText == null) {
                        return null;
                    }
                    String tokenId = jsonText.getString("tokenId");
                    String recordId = jsonText.getString("recordId");
                    // With a result object the scores are mapped onto ChiVoxResultInfo; a mapping
                    // failure becomes error id 100 with the stack trace as error text.
                    if (jsonText.containsKey("result")) {
                        com.alibaba.fastjson.JSONObject jsonObject = jsonText.getJSONObject("result");
                        try {
                            resultInfo = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toJSONString(), ChiVoxResultInfo.class);
                        } catch (Exception e) {
                            resultInfo = new ChiVoxResultInfo();
                            resultInfo.setError(Log.getStackTraceString(e));
                            resultInfo.setErrorId(100);
                        }
                    } else {
                        // Without a result the engine's error and errId are copied, defaulting to
                        // a generic message and 0 when absent.
                        resultInfo = new ChiVoxResultInfo();
                        String errMsg = "出错了";
                        if (jsonText.containsKey("error")) {
                            errMsg = jsonText.getString("error");
                        }
                        int errId = 0;
                        if (jsonText.containsKey("errId")) {
                            errId = jsonText.getInteger("errId");
                        }
                        resultInfo.setError(errMsg);
                        resultInfo.setErrorId(errId);
                    }
                    // Device type 2 is set on the evaluation result, while fillPageInfo stores
                    // device type 1 on the page record.
                    resultInfo.setDeviceType(2);
                    resultInfo.setCostTime(System.currentTimeMillis() - startTime);
                    resultInfo.setTokenId(tokenId);
                    resultInfo.setRecordId(recordId);
                    // Only an existing recording is kept: it is queued for deletion and becomes
                    // soundPath; otherwise the whole result is dropped.
                    File file = new File(recordFile);
                    if (file.exists()) {
                        tempFiles.add(file);
                        soundPath = recordFile;
                        return resultInfo;
                    }
                    return null;
                }

                protected void handleResult(ChiVoxResultInfo result) {
                    // Timeouts are cancelled first on every path, so neither the weak-network
                    // notice nor the failure message appears after a result.
                    cancelTimeouts();
                    if (result != null) {
                        // A non-blank error means the engine answered without scores: the tip
                        // comes from the engine's tip id when info is present, else a generic
                        // retry message, and the details go to the crash report.
                        if (!StringUtils.isBlank(result.getError())) {
                            ChiVoxResultInfo.Info info = result.getInfo();
                            String errorTip = info != null ? SpeechEngineManager.getInstance(activity).getErrorTip(EngineType.CHIVOX, info
                                    .getTipId()) : "评测未成功，请重试！";
                            showError(errorTip);
                            reportError(("返回的是无效数据或者连接超限" + "  tokenId = " + result.getTokenId() + ", recordId = " + result
                                    .getRecordId()) + ", error = " + result.getError() + ", errorId = " + result.getErrorId());
                        } else {
                            // The 100 passed here becomes the page rank; the record is filled
                            // before the upload because UploadCallback writes the server URL into
                            // currentPageInfo.
                            fillPageInfo(com.alibaba.fastjson.JSON.toJSONString(result), result, 100, answers);
                            getView().showEvaluation(result, answers);
                            uploadRecording(new File(soundPath));
                        }
                    } else {
                        // A null result, from unreadable JSON, no jsonText or no recorded file,
                        // ends loading and reports the raw JSON.
                        getView().dismissLoading();
                        getView().showMessage(ToastType.ERROR, "评测未成功，请重试！");
                        reportError("评测失败  " + resultJson);
                    }
                    // These two calls run after both the success and the failure branches.
                    getView().showPlaying();
                    getView().showReadyState();
                }
            });
        } else {
            getView().dismissLoading();
            getView().showProgress();
            cancelTimeouts();
            reportError("录音时间太短  " + resultJson);
        }
    }

    private void showError(String errorTip) {
        getView().dismissLoading();
        getView().showMessage(ToastType.ERROR, errorTip);
    }

    private void fillPageInfo(String recognizeJson, ChiVoxResultInfo result, int score, List<AnswerSourceInfo> answers) {
        // Reuses the stored record for currentPage if one exists, otherwise a new one, and
        // overwrites its fields; the record is not put into pageInfos here.
        currentPageInfo = null;
        int size = result.getDetails().size();
        // Completeness is the percentage of detail words read: 10 details with 2 unread give (10 -
        // 2) / 10 * 100 = 80.0; with no details, 0 / 0f gives NaN.
        float completeness = (size - result.getUnReadWordCount()) / (float) size * 100;
        try {
            currentPageInfo = pageInfos.get(currentPage);
            if (currentPageInfo == null) {
                currentPageInfo = new ReadPageInfo();
            }
        } catch (Exception e) {
            Log.d(tag, Log.getStackTraceString(e));
            currentPageInfo = new ReadPageInfo();
        }
        currentPageInfo.setScore(result.getOverall());
        currentPageInfo.setCompleteness(completeness);
        currentPageInfo.setJson(recognizeJson);
        currentPageInfo.setDeviceType(1);
        currentPageInfo.setRank(score);
        currentPageInfo.setPageText(buildSourceText(answers));
        currentPageInfo.setPageTextArray(com.alibaba.fastjson.JSON.toJSONString(answers));
        currentPageInfo.setSkilled(result.getFluency().getOverall());
        // The cast binds before the division, which is integer division, so a wave time of 12345
        // ms gives 12 seconds.
        currentPageInfo.setTime((int) result.getWavetime() / 1000);
        currentPageInfo.setSoundUrl(soundPath);
        currentPageInfo.setPageId(currentPage);
        // Marked unsubmitted so stopPlayback and formatScore treat the page as pending until
        // SubmitCallback succeeds.
        currentPageInfo.setSubmited(false);
    }

    @Override
    public void startPlayback() {
        startTime = System.currentTimeMillis();
        SpeechEngineManager.getInstance(activity).stopEvaluation(EngineType.CHIVOX);
        getView().showLoading("连接评测服务器中，请耐心等待...", false);
        scheduleTimeouts();
    }

    @Override
    public void uploadRecording(File file) {
        List<String> files = new ArrayList<>();
        files.add(file.getPath());
        fileUploader.uploadFiles(tag, UploadFileType.FILE, files, userInfo.getSchoolCode(), userInfo.getUserId(), "", new
                UploadCallback());
    }

    @Override
    public void submitAnswer(HomeworkTaskType taskType, String userId, String classId, String homeworkId, String
            missionId, String soundUrl, String json) {
        homeworkApi.submitHomeWork(tag, taskType, userId, classId, homeworkId, missionId, soundUrl, json, null,
                new SubmitCallback(3003, currentPageInfo.getPageId(), currentPageInfo));
    }

    @Override
    public void pausePlayback() {
        for (File file : tempFiles) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tempFiles.clear();
    }

    @Override
    public String formatScore(int sourceSize) {
        List<String> failedList = new ArrayList<>();
        for (int i = 0; i < sourceSize; i++) {
            ReadPageInfo info = pageInfos.get(i);
            if (info == null || !info.isSubmited()) {
                failedList.add(activity.getString(R.string.common_text_page, (i + 1)));
            }
        }
        return StringUtils.join(failedList, "、");
    }

    @Override
    public String formatCount(int sourceSize) {
        List<String> failedList = new ArrayList<>();
        for (int i = 0; i < sourceSize; i++) {
            ReadPageInfo info = pageInfos.get(i);
            if (info == null || StringUtils.isBlank(info.getSoundUrl())) {
                failedList.add(activity.getString(R.string.common_text_page, (i + 1)));
            }
        }
        return StringUtils.join(failedList, "、");
    }

    @Override
    public void stopPlayback() {
        for (int i = 0; i < pageInfos.size(); i++) {
            ReadPageInfo submitItem = pageInfos.valueAt(i);
            if (submitItem != null && !submitItem.isSubmited()) {
                reporting = true;
                getView().showLoading(activity.getString(R.string.common_submit_data_start), false);
                String fileData = submitItem.getSoundUrl();
                // an uploaded sound is submitted directly, a local file is uploaded first
                if (StringUtils.isValidFormat(fileData)) {
                    // The record itself is sent as JSON with its sound URL, and keyAt(i) keeps the
                    // callback on this same page.
                    homeworkApi.submitHomeWork(tag, null, userInfo.getUserId(), AccountStore.getFirstClassId(activity), homeworkId,
                            submittedMissionId, fileData, com.alibaba.fastjson.JSONObject.toJSONString(submitItem), null, new SubmitCallback(3003, pageInfos.keyAt(i), submitItem));
                } else {
                    File file = new File(fileData);
                    // If the local file is gone, nothing is sent and no callback re-enters this
                    // method, so the loop stops and the loading state is cleared.
                    if (file.exists()) {
                        // currentPageInfo must point at this page because UploadCallback reads it
                        // after the upload.
                        currentPageInfo = submitItem;
                        uploadRecording(file);
                    } else {
                        reporting = false;
                        getView().dismissLoading();
                        getView().showPlaying();
                    }
                }
                return;
            }
        }
        reporting = false;
        getView().showStopped();
    }

    @Override
    public void saveReadRecords(List<ReadRecordInfo> records) {
        pageInfos.clear();
        for (ReadRecordInfo recordItem : records) {
            ReadPageInfo pageInfo = new ReadPageInfo();
            pageInfo.setScore(Float.parseFloat(recordItem.getScore()));
            pageInfo.setCompleteness(recordItem.getCompleteness());
            pageInfo.setJson(recordItem.getMJson());
            pageInfo.setDeviceType(1);
            pageInfo.setRank(recordItem.getRank());
            pageInfo.setPageText(recordItem.getPageText());
            pageInfo.setPageTextArray(recordItem.getPageTextArray());
            pageInfo.setSkilled(recordItem.getSkilled());
            pageInfo.setTime(Integer.parseInt(recordItem.getTime()));
            pageInfo.setSoundUrl(recordItem.getSoundUrl());
            pageInfo.setPageId(recordItem.getPageId());
            pageInfo.setSubmited(true);
            pageInfos.put(recordItem.getPageId(), pageInfo);
        }
    }

    @Override
    public void evaluateAnswer(String taskType, String classId, String studentId, String missionId) {
        homeworkApi.getUserHomeWorkDetailForWork(tag, taskType, classId, studentId, missionId, new SubmitCallback
                (1011, currentPage, currentPageInfo));
    }

    public SparseArray<ReadPageInfo> getPageInfos() {
        return pageInfos;
    }

    public HomeWorkStudentDetail getStudentDetail() {
        return studentDetail;
    }

    /**
     * Shared callback for two requests told apart by requestCode: 3003 for answer submissions and
     * 1011 for the student-detail load. pageIndex and pageInfo are fixed at creation, so each
     * result updates the page it was made for.
     */
    class SubmitCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;
        private int pageIndex;
        private ReadPageInfo pageInfo;

        public SubmitCallback(int requestCode, int pageIndex, ReadPageInfo pageInfo) {
            this.requestCode = requestCode;
            this.pageIndex = pageIndex;
            this.pageInfo = pageInfo;
        }

        @Override
        public void onStart() {
            // Only the detail load shows its own loading here; submissions already got a loading
            // message from their caller or from the upload.
            if (requestCode == 1011) {
                getView().showLoading(activity.getString(R.string.common_load_data_start));
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().dismissLoading();
            if (requestCode == 3003) {
                // A success stores the record as submitted, then either continues the batch or
                // returns the view to recording.
                pageInfo.setSubmited(true);
                pageInfos.put(pageIndex, pageInfo);
                if (reporting) {
                    stopPlayback();
                } else {
                    getView().showRecordingStart();
                    getView().showPlaying();
                }
            } else if (requestCode == 1011) {
                try {
                    studentDetail = (HomeWorkStudentDetail) result.getValue();
                    getView().showStudentDetail(studentDetail);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public void onError(int rc, String msg, String errorDetail) {
            getView().dismissLoading();
            if (requestCode == 3003) {
                // On failure the record is still stored, unsubmitted, so it stays pending for
                // stopPlayback.
                pageInfos.put(pageIndex, pageInfo);
                // rc -4 or -5 shows retry and does not continue the batch, leaving reporting set.
                if (rc == -4 || rc == -5) {
                    getView().showRetry();
                } else {
                    if (reporting) {
                        stopPlayback();
                    } else {
                        getView().showPlaying();
                    }
                }
            } else if (requestCode == 1011) {
                getView().showStudentDetail(null);
            } else if (!StringUtils.isBlank(errorDetail)) {
                getView().showMessage(ToastType.ERROR, errorDetail);
            }
        }
    }

    /**
     * Handles the upload started by uploadRecording and works on currentPageInfo as it stands when
     * the callback runs, unlike SubmitCallback, which holds its own page.
     */
    public class UploadCallback<T> extends ApiRequestCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
            getView().showLoading(activity.getString(R.string.homework_cj_submit));
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            List<String> dataList = null;
            try {
                // A value that is not a List is caught here and leaves dataList null, which takes
                // the failure branch below.
                dataList = (List<String>) result.getValue();
            } catch (Exception e) {
                getView().dismissLoading();
                e.printStackTrace();
            }
            if (dataList != null) {
                // The first returned URL replaces the local path in the record, and that record is
                // then submitted as JSON.
                String fileUrl = dataList.get(0);
                currentPageInfo.setSoundUrl(fileUrl);
                submitAnswer(null, userInfo.getUserId(), AccountStore.getFirstClassId(activity), homeworkId, submittedMissionId,
                        fileUrl, com.alibaba.fastjson.JSONObject.toJSONString(currentPageInfo));
            } else {
                getView().dismissLoading();
                // The record is stored unsubmitted with its local sound path, so a later
                // stopPlayback uploads the file again if it still exists.
                pageInfos.put(currentPageInfo.getPageId(), currentPageInfo);
                getView().showPlaying();
            }
        }

        @Override
        public void onError(int rc, String msg, String errorDetail) {
            getView().dismissLoading();
            // Same as the failure branch above: the record stays pending with its local path.
            pageInfos.put(currentPageInfo.getPageId(), currentPageInfo);
            getView().showPlaying();
            Log.d(tag, "errorCode:" + msg + "\n" + "errorDetail:" + errorDetail);
        }

        @Override
        public void onProgress(long currentBytes, long totalBytes) {

        }
    }

    @Override
    public String buildSourceText(List<AnswerSourceInfo> answers) {
        // Puts a newline after every answer's text, so answers "A" and "B" give "A\nB\n" and an
        // empty list gives an empty string.
        StringBuilder sourceText = new StringBuilder();
        for (AnswerSourceInfo answerInfo : answers) {
            sourceText.append(answerInfo.getText());
            sourceText.append("\n");
        }
        return sourceText.toString();
    }

    @Override
    public void retryRecording() {
        // Reuses any existing timer, counting down 136000 ms in 1000 ms ticks; it is kept so
        // stopRecording and destroy can cancel it.
        if(countdownTimer == null){
            countdownTimer = new CountdownTimer(136000, 1000);
        }
        countdownTimer.start();
    }

    @Override
    public void stopRecording() {
        // Dropping the timer makes the next retryRecording build a new one.
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public String formatDuration(long durationTime) {
        // Reads the minute and second fields of the time as a date in the default time zone and
        // pads each to two digits, so 65000 ms gives 01:05; hours are not shown, so 3665000 ms
        // also gives 01:05 in a zone with a whole-hour offset.
        Date date = new Date(durationTime);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int minute = instance.get(Calendar.MINUTE);
        int second = instance.get(Calendar.SECOND);
        StringBuilder result = new StringBuilder();
        result.append(minute < 10 ? "0" + minute : minute).append(":").append(second < 10 ? "0" + second : second);
        return result.toString();
    }

    @Override
    public ArrayList<ActionItem> getActionItems(int sourceSize) {
        ArrayList<ActionItem> items = new ArrayList<>();
        for (int i = 0; i < sourceSize; i++) {
            ActionItem item = new ActionItem();
            ReadPageInfo submitItem = pageInfos.get(i);
            item.setCode(activity.getString(R.string.common_text_page, (i + 1)));
            if (submitItem != null && submitItem.isSubmited()) {
                item.setName(submitItem.getScore() + "");
                item.setChecked(true);
            } else {
                item.setName("0");
                item.setChecked(false);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Engine listener holding the presenter weakly, so the engine keeping the listener does not
     * keep the presenter reachable; each callback does nothing once the presenter is collected.
     */
    static class ChiVoxCallback implements SpeechEngineListener {
        private WeakReference<ReadRecordPresenter> presenterRef;
        private List<AnswerSourceInfo> pendingAnswers;

        private ChiVoxCallback(ReadRecordPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        /**
         * Called before each evaluation so onResult works against the page just loaded.
         */
        public void setAnswers(List<AnswerSourceInfo> answers) {
            this.pendingAnswers = answers;
        }

        @Override
        public void onStart() {
            ReadRecordPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.getView().showResetState();
            }
        }

        @Override
        public void onResult(String result) {
            ReadRecordPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // While the view still reports evaluating, the result is not scored and the view
                // returns to the recording start state.
                if (presenter.getView().isEvaluating()) {
                    presenter.getView().showRecordingStart();
                } else {
                    presenter.evaluateRecording(result, pendingAnswers);
                }
            }
        }

        @Override
        public void onProgress(int completed, int total) {

        }

    }

    /**
     * Passes the remaining milliseconds to the view on each tick; finishing does nothing more.
     */
    private class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getView().showDuration(millisUntilFinished);
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Static with a weak presenter reference so queued timeout messages do not keep the presenter
     * alive; messages arriving after it is collected are ignored.
     */
    static class MessageHandler extends Handler {
        private WeakReference<ReadRecordPresenter> presenterRef;

        public MessageHandler(ReadRecordPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterRef == null) {
                return;
            }
            ReadRecordPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.handleTimeoutMessage(msg);
            }
        }
    }

    /**
     * Clears earlier timeouts before arming new ones so repeated calls do not stack messages: the
     * weak-network notice fires after 30000 ms and the failure after 100000 ms unless
     * cancelTimeouts runs first.
     */
    private void scheduleTimeouts() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_NETWORK_WEAK);
            messageHandler.removeMessages(MSG_RECORD_TIMEOUT);
            messageHandler.sendEmptyMessageDelayed(MSG_NETWORK_WEAK, 30000);
            messageHandler.sendEmptyMessageDelayed(MSG_RECORD_TIMEOUT, 100000);
        }
    }

    private void cancelTimeouts() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_NETWORK_WEAK);
            messageHandler.removeMessages(MSG_RECORD_TIMEOUT);
        }
    }

    private void handleTimeoutMessage(Message msg) {
        // Both messages act only while the view reports playback enabled; the failure ends loading
        // with a retry message and returns to playing, while the weak-network one replaces the
        // loading text.
        switch (msg.what) {
            case MSG_RECORD_TIMEOUT:
                if (getView().isPlaybackEnabled()) {
                    Log.d("CountdownProgressView", "@@---onTouchEvent--ACT--RECORD_LONG_TIME");
                    getView().dismissLoading();
                    getView().showMessage(ToastType.ERROR, "评测未成功，请重试！");
                    getView().showPlaying();
                }
                break;
            case MSG_NETWORK_WEAK:
                if (getView().isPlaybackEnabled()) {
                    getView().showLoading("当前网络信号较弱，请耐心等待…", false);
                }
                break;
        }
    }

    /**
     * Sends a Throwable, never thrown, to the crash report service with the reason plus the
     * homework id, mission id, user id and current time.
     */
    private void reportError(String reason) {
        // reason is passed to String.format as an argument, so any % inside it is kept as text.
        CrashReport.postCatchedException(new Throwable(String.format("%s", reason + "\n workId = " + homeworkId
                + "\n submittedMissionId = " + submittedMissionId + "\n userId" + userInfo.getUserId() + "\n nowTime = " +
                        DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"))));
    }
}
