/*
 * Records audio for the caller, then reformats, plays back or uploads it, and reports results as
 * JSON through jsbridge callbacks. startRecording fixes the limits and the file path, then asks
 * for the permissions in AppConstants.STORAGE_AUDIO_PERMISSIONS. Once they are granted,
 * onPermissionsGranted starts the recorder and a countdown timer whose ticks update elapsedMillis.
 * stopRecording compares elapsedMillis with minSeconds to decide whether to reformat the file in
 * the background. One shared instance holds the current path, timer and state; release tears it
 * down and passes every path recorded so far to DataServiceLauncher.
 */
package com.elbevik.app.zjxt.common.helper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.audio.manager.AudioRecordManager;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.TempFileUtils;
import android.os.CountDownTimer;
import com.elbevik.app.library.support.widget.CustomToast;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.model.RecodeVoiceH5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录音工具
 */
public class AudioRecordHelper implements EasyPermissions.PermissionCallbacks {

    /**
     * Callbacks for one recording session: onRecordStart fires once recording begins,
     * onRecordProgress on each timer tick with the milliseconds recorded, onRecordFinish when the
     * maximum time runs out, and onPermissionDenied when a permission request is refused.
     */
    public interface RecordListener {
        void onRecordProgress(int millis);

        void onRecordFinish(String path);

        void onPermissionDenied();

        void onRecordStart(String path);
    }

    /**
     * Used both as the log tag and as the request tag passed to uploadFiles.
     */
    private static String TAG = "AudioRecordUtil";

    /**
     * Created on the first getInstance call and cleared again by release.
     */
    private static AudioRecordHelper instance;

    private Activity activity;

    private AudioRecordManager recorder;
    private AudioPlayer player;

    /**
     * Path of the current or most recent recording; it stays null until the first startRecording,
     * and play and stopPlay check it.
     */
    private String audioPath;
    private RecordCountDownTimer countDownTimer;
    private RecordListener listener;
    private LoadingDialog loadingDialog;
    /**
     * Shortest length in whole seconds that stopRecording will reformat; anything shorter is
     * reported with ret 0.
     */
    private int minSeconds;
    /**
     * Recording limit in milliseconds, also the length of the countdown from which progress is
     * derived.
     */
    private int maxMillis;
    /**
     * Written only from timer ticks, so between ticks it trails the real recording time by up to
     * one 1000 ms interval; stopRecording and upload both read it.
     */
    private int elapsedMillis;
    /**
     * Set in onPermissionsGranted and cleared by stopRecording, onPermissionsDenied or release;
     * while true, a second start is refused.
     */
    private boolean recording = false;
    private AppApi apiClient;
    /**
     * First URL returned by the last successful upload.
     */
    private String remoteUrl;
    /**
     * Every path used by startRecording on this instance, kept once each by the set until release
     * hands them off and clears it.
     */
    private HashSet<String> tempPaths = new HashSet<>();

    /**
     * The activity is kept for strings, dialogs and permission checks for the whole life of the
     * instance.
     */
    private AudioRecordHelper(Activity activity) {
        this.activity = activity;
        this.apiClient = AppApi.getInstance();
        this.recorder = new AudioRecordManager(activity);
        this.player = AudioPlayer.getInstance();
    }

    /**
     * The activity passed on later calls is ignored while an instance exists, so all callers share
     * the first activity until release clears the instance.
     */
    public static AudioRecordHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new AudioRecordHelper(activity);
        }
        return instance;
    }

    /**
     * 开始录音
     *
     * @param minSeconds
     * @param maxSeconds
     * @param listener   录音监听
     */
    public void startRecording(int minSeconds, int maxSeconds, RecordListener listener) {
        // Stored before delegating because the permission callbacks that actually start recording
        // report through it.
        this.listener = listener;
        startRecording("", minSeconds, maxSeconds);
    }

    /**
     * This overload leaves the listener as it is, so one set by an earlier call stays in effect.
     */
    public void startRecording(String path, int minSeconds, int maxSeconds) {
        // A running session is refused with a toast rather than restarted.
        if (recording) {
            CustomToast.show(activity, activity.getString(R.string.common_stop_audio), false);
            return;
        }

        // Example: minSeconds 3 and maxSeconds 60 give maxMillis 60000 and a fresh elapsedMillis
        // of 0.
        this.elapsedMillis = 0;
        this.minSeconds = minSeconds;
        this.maxMillis = maxSeconds * 1000;
        // A blank path gets a new temp file under medias/audio/temp/; in either case the path is
        // remembered for release.
        if (StringUtils.isBlank(path)) {
            audioPath = TempFileUtils.getTempFilePath(activity, "medias/audio/temp/");
        } else {
            audioPath = path;
        }
        tempPaths.add(audioPath);
        // Recording starts only in onPermissionsGranted, either right away when the permissions
        // are already held or after the user answers the system dialog.
        requestPermission(1010);
    }

    /**
     * 停止录音
     *
     * @param callback 停止录音回调
     */
    public void stopRecording(final CallBackFunction callback) {
        // One result object is filled in by whichever branch runs and is sent as JSON holding ret,
        // the time in whole seconds and the filename.
        final RecodeVoiceH5 recodeVoice = new RecodeVoiceH5();
        // When nothing is recording this method does nothing and never calls back.
        if (recording) {
            // Integer division truncates: with minSeconds 3 and elapsedMillis 2900, 2 < 3, so the
            // clip is stopped and reported with ret 0 without being reformatted.
            if (elapsedMillis / 1000 < minSeconds) {
                recorder.stopRecord();
                cancelTimer();
                if (callback != null) {
                    recodeVoice.setRet(0);
                    recodeVoice.setTime(elapsedMillis / 1000);
                    recodeVoice.setFilename(audioPath);
                    callback.onCallBack(JSON.toJSONString(recodeVoice));
                }
            } else {
                // Clips that are long enough are reformatted off the main thread by formatAudio;
                // the loading dialog stays up until onSaved runs on the main thread.
                showLoading(activity.getString(R.string.common_create_audio), false);
                new TaskExecutor().execute(new TaskExecutor.Task() {
                    @Override
                    protected void onPostExecute(Object result) {
                        onSaved((Boolean) result);
                    }

                    @Override
                    protected Object doInBackground2() {
                        return saveRecording();
                    }

                    protected Boolean saveRecording() {
                        return recorder.formatAudio(audioPath);
                    }

                    // ret is 1 when formatAudio returned true and 0 otherwise; the timer is
                    // cancelled only after the result has been delivered.
                    protected void onSaved(Boolean success) {
                        hideLoading();
                        if (callback != null) {
                            if (success) {
                                recodeVoice.setRet(1);
                                recodeVoice.setTime(elapsedMillis / 1000);
                                recodeVoice.setFilename(audioPath);
                                callback.onCallBack(JSON.toJSONString(recodeVoice));
                            } else {
                                recodeVoice.setRet(0);
                                recodeVoice.setTime(elapsedMillis / 1000);
                                recodeVoice.setFilename(audioPath);
                                callback.onCallBack(JSON.toJSONString(recodeVoice));
                            }
                        }
                        cancelTimer();
                    }
                });

            }
            // Cleared as soon as either branch has been dispatched, so a new startRecording is
            // accepted while background formatting is still running.
            recording = false;
        }
    }

    /**
     * 播放录音
     */
    public void play() {
        // Playing does nothing until some recording path exists.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        player.play(audioPath);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        player.stop();
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * Length of the last recording as of its last timer tick; upload sends it along as a string.
     */
    public int getElapsedMillis() {
        return elapsedMillis;
    }

    /**
     * 上传音频到服务器
     */
    public void upload(final String path, final CallBackFunction callback) {
        // Sends one file along with the user id and elapsedMillis, then reports JSON with ret and
        // msg, plus url and filename on success.
        final RecodeVoiceH5 recodeVoice = new RecodeVoiceH5();
        List<String> path1 = new ArrayList();
        path1.add(path);
        apiClient.uploadFiles(TAG, UploadFileType.FILE, path1, null,
                AccountStore.getUserId(activity),
                "" + elapsedMillis,
                new ApiRequestCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onStart() {
                        // The loading dialog opens when the request starts, and both onError and
                        // onSuccess hide it.
                        showLoading(activity.getString(R.string.common_upolad_audio_start), false);
                    }

                    @Override
                    public void onError(int code, String message, String data) {
                        hideLoading();
                        recodeVoice.setRet(0);
                        // The error data from the server is appended to the message returned to
                        // the caller.
                        recodeVoice.setMsg("上传文件失败" + data);
                        callback.onCallBack(JSON.toJSONString(recodeVoice));
                        Log.d(TAG, activity.getString(R.string.common_upolad_audio_fail) + data);
                    }

                    @Override
                    public void onProgress(long progress, long range) {
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<String>> result) {
                        hideLoading();
                        try {
                            // Only the first returned URL is kept; if the list is missing or
                            // empty, the exception is only logged and the callback is not invoked.
                            remoteUrl = result.getValue().get(0);
                            Log.d(TAG, activity.getString(R.string.common_upolad_audio_success) + remoteUrl);
                            recodeVoice.setUrl(remoteUrl);
                            recodeVoice.setRet(1);
                            recodeVoice.setMsg("上传文件成功");
                            recodeVoice.setFilename(path);
                            callback.onCallBack(JSON.toJSONString(recodeVoice));
                        } catch (Exception ex) {
                            Log.d(TAG, activity.getString(R.string.common_upolad_audio_fail) + Log.getStackTraceString(ex));
                        }
                    }
                });
    }

    /**
     * 释放占用资源
     */
    public void release() {
        // Once the recorder is nulled this object cannot record again; because instance is cleared
        // too, the next getInstance builds a fresh helper.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        cancelTimer();
        if (instance != null) {
            instance = null;
        }
        recording = false;

        // Every path gathered by startRecording is passed on before the set is cleared.
        DataServiceLauncher.startBasicData(activity, tempPaths);
        tempPaths.clear();
    }

    /**
     * Only code 1010 is handled, using the microphone rationale text.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == 1010) {
            requestPermissions(activity.getString(R.string.common_permission_app_microphone), requestCode, AppConstants.STORAGE_AUDIO_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Starts only when the grant list is as long as the full permission array, so a partial
        // grant leaves recording false. The countdown runs maxMillis with 1000 ms ticks, and the
        // listener gets onRecordStart before the timer starts.
        if (requestCode == 1010 && perms.size() == AppConstants.STORAGE_AUDIO_PERMISSIONS.length) {
            recording = true;
            countDownTimer = new RecordCountDownTimer(maxMillis, 1000);
            recorder.startRecord();
            if (listener != null) {
                listener.onRecordStart(audioPath);
            }
            countDownTimer.start();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A null or empty denial list is ignored.
        if (perms != null && perms.size() > 0) {
            recording = false;
            if (listener != null) {
                listener.onPermissionDenied();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requestPermissions(String permMsg, int requestCode, @NonNull String[] perms) {
        // When all permissions are already held, the grant callback runs synchronously, so
        // startRecording begins recording before it returns.
        if (EasyPermissions.hasPermissions(activity, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(activity, permMsg, requestCode, perms);
        }
    }

    private void showSettingsDialog(String permMsg, int requestCode) {
        if (!activity.isFinishing()) {
            new AppSettingsDialog.Builder(activity)
                    .setRationale(permMsg)
                    .setTitle(activity.getString(R.string.permission_deny_again_title))
                    .setPositiveButton(activity.getString(R.string.permission_deny_again_positive))
                    .setNegativeButton(activity.getString(R.string.permission_deny_again_nagative))
                    .setRequestCode(requestCode)
                    .build()
                    .show();
        }
    }

    /**
     * Skipped once the activity is finishing; an existing dialog is reused, and a new one is
     * created after hideLoading has dropped the old one.
     */
    private void showLoading(String message, boolean cancelable) {
        if (!activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelable);
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Nulls the field, so repeated calls and a later cancel do nothing.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Counts down from maxMillis: onTick converts the time remaining into time elapsed, and
     * onFinish reports the path when the limit is reached.
     */
    class RecordCountDownTimer extends CountDownTimer {

        public RecordCountDownTimer(long millisInFuture,
                                    long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reaching the limit only notifies the listener; nothing here stops the recorder or
            // clears recording.
            if (listener != null) {
                listener.onRecordFinish(audioPath);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: maxMillis 60000 with 45000 ms remaining gives elapsedMillis 15000.
            elapsedMillis = (int) (maxMillis - millisUntilFinished);
            if (listener != null) {
                listener.onRecordProgress(elapsedMillis);
            }
        }
    }

}
