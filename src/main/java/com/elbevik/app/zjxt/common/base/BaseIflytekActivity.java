/*
 * Adds speech-to-text input to an MVP activity through the iFlytek SpeechRecognizer and
 * RecognizerDialog. A voice request first checks microphone permissions under request code 1005.
 * Once every permission in RECORD_AUDIO_PERMISSIONS is granted, a click sound plays, and a message
 * posted to the handler 500 ms later runs startRecognition. That step configures the recognizer
 * from PrefsHelper settings, then either shows the dialog or listens directly. Results return
 * through weakly held listeners into appendResult, which hands text to the subclass via
 * onVoiceResult, while insertText and WeakTextWatcher help subclasses place that text in an
 * EditText and track its length.
 */
package com.elbevik.app.zjxt.common.base;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AppInitializer;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.helper.ResultParser;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 讯飞语音识别基类
 *
 */
public abstract class BaseIflytekActivity<P extends MvpContract.Presenter> extends BaseAppMVPActivity<P> {

    /**
     * Created in initRecognizer and cancelled then destroyed in onDestroy. It listens directly
     * when the dialog preference is off.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Used instead of speechRecognizer when PrefsHelper.isIatShown is true. Its result listener is
     * set anew on each start.
     */
    private RecognizerDialog recognizerDialog;
    /**
     * Plays the click sound before each recognition; it is released and nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Keyed by the result's sn field, in insertion order. appendResult clears it before each put,
     * so it holds at most one entry at a time.
     */
    private HashMap<String, String> results = new LinkedHashMap<String, String>();

    /**
     * Sent as the engine_type parameter in configureRecognizer.
     */
    private String engineType = "cloud";

    /**
     * Receives the delayed message posted after permissions are granted. WeakHandler holds the
     * activity weakly and skips recognition once the activity is gone or finishing.
     */
    private Handler handler = new WeakHandler(this);

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // super first creates and starts the presenter; the speech SDK is then initialised before
        // the recognizer, dialog and player are created here.
        super.initVariables(savedInstanceState);
        AppInitializer.getInstance().initSpeech(getApplication());
        initRecognizer();
    }

    @Override
    protected void onDestroy() {
        // The parent's onDestroy runs first, so the presenter is destroyed and views unbound
        // before the player and recognizer are released.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (speechRecognizer != null) {
            // cancel stops any session still in progress before destroy frees the recognizer.
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
        if (results != null) {
            results.clear();
        }
    }

    private void initRecognizer() {
        // MVP模式，必须注意内存泄露，这里使用静态内部类+弱引用
        speechRecognizer = SpeechRecognizer.createRecognizer(getApplicationContext(), initListener);
        // The dialog shares initListener with the recognizer; its result listener is attached
        // later, in startRecognition.
        recognizerDialog = new RecognizerDialog(this, initListener);
        mediaPlayer = MediaPlayer.create(context, R.raw.voice_click);
    }

    /**
     * Recognition does not begin here. It waits for the permission grant in onPermissionsGranted
     * and the delayed handler message.
     */
    protected void startVoiceInput() {
        requestVoicePermissions();
    }

    /**
     * 讯飞开放平台解析回调结果
     * @param recognizerResult
     */
    private void appendResult(RecognizerResult recognizerResult) {
        // The parsed text and the sn field are both read from the same JSON result string.
        String text = ResultParser.parseResult(recognizerResult.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            // If the string is not valid JSON, the exception is printed and sn stays null, so the
            // text is stored under a null key, which LinkedHashMap accepts.
            JSONObject jsonObject = new JSONObject(recognizerResult.getResultString());
            sn = jsonObject.optString("sn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because the map is cleared first, each call reports only this callback's text. Results
        // "a" then "b" produce onVoiceResult("a") and then onVoiceResult("b"), not "ab".
        results.clear();
        results.put(sn, text);
        StringBuilder resultBuffer = new StringBuilder();
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }
        onVoiceResult(resultBuffer.toString());
    }

    /**
     * 配置语音识别参数
     */
    private void configureRecognizer() {
        // 4.清空参数
        speechRecognizer.setParameter("params", null);
        // 5.设置语音引擎
        speechRecognizer.setParameter("engine_type", engineType);
        // 6.设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");
        // 7.设置语言区域
        String language = PrefsHelper.getIatLanguage(context);
        // Only the exact stored value en_us selects English. Any other value, including null,
        // selects Mandarin and is passed through unchanged as the accent.
        if ("en_us".equals(language)) {
            speechRecognizer.setParameter("language", "en_us");
        } else {
            speechRecognizer.setParameter("language", "zh_cn");
            speechRecognizer.setParameter("accent", language);
        }
        // 8.设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter("vad_bos", PrefsHelper.getIatVadBos(context));
        // 9.设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer.setParameter("vad_eos", PrefsHelper.getIatVadEos(context));
        // 10.设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer.setParameter("asr_ptt", PrefsHelper.getIatPunc(context));
    }

    /**
     * Reached only from WeakHandler.handleMessage, after the permission grant and the 500 ms
     * delay.
     */
    private void startRecognition(Message msg) {
        // 移动数据分析，收集开始听写事件
        FlowerCollector.onEvent(getApplicationContext(), "iat_recognize");
        // 1.配置语音识别参数
        configureRecognizer();
        // 2.判断是否显示语音听写对话框
        if (PrefsHelper.isIatShown(context)) {
            // 设置回调接口
            recognizerDialog.setListener(new WeakRecognizerDialogListener(this));
            // 显示听写对话框
            recognizerDialog.show();
        } else {
            // 3.开始识别
            int ret = speechRecognizer.startListening(new WeakRecognizerListener(this));
            // A return of 0 means listening started, and results then arrive through
            // WeakRecognizerListener. Any other value is shown to the user as the error code.
            if (ret != 0) {
                showMessage(ToastHelper.ToastType.ERROR, "听写失败,错误码：" + ret);
            } else {
                showMessage(ToastHelper.ToastType.WARNING, "请开始说话...");
            }
        }
    }

    /**
     * 讯飞开放平台初始化回调
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(className, "SpeechRecognizer init() code = " + code);
            // The init code is always logged, but the user sees an error toast only for a non-zero
            // code.
            if (code != 0) {
                showMessage(ToastHelper.ToastType.ERROR, "初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 复制数据到输入框
     * @param input
     * @param charSequence
     */
    protected void insertText(EditText input, String charSequence) {
        // Inserts at the cursor and adds full-width full stops around the text as needed. With
        // text "abc" and the cursor at 1, the character before is "a", so "。X。" goes in, giving
        // "a。X。bc". With the cursor at 0, or just after a "。", only "X。" is inserted.
        int offset = input.getSelectionStart();
        String text = input.getText().toString();
        Editable editable = input.getText();
        if (offset < text.length()) {
            if (offset == 0) {
                editable.insert(offset, charSequence + "。");
            } else {
                // offset is at least 1 here, so this is the single character just before the
                // cursor.
                String str = text.substring(offset - 1, offset);
                if (str.equals("。")) {
                    // 前面有句号，则不加
                    editable.insert(offset, charSequence + "。");
                } else {
                    editable.insert(offset, "。" + charSequence + "。");
                }
            }
        } else {
            // Reached when the cursor is at or past the end, including an empty field. The result
            // there is the old text followed by the new text and "。".
            editable.insert(text.length(), charSequence + "。");
        }
        // The cursor always moves to the end of the field afterwards, even when the text was
        // inserted mid-way.
        input.setSelection(input.getText().toString().length());
    }

    /**
     * 监听内容长度
     * @param length
     */
    protected abstract void onTextLengthChanged(int length);

    /**
     * 语音识别回调
     * @param result
     */
    protected abstract void onVoiceResult(String result);

    /**
     * 开始识别
     */
    private static class WeakHandler extends Handler {

        WeakReference<BaseIflytekActivity> activityRef;

        public WeakHandler(BaseIflytekActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseIflytekActivity activity = activityRef.get();
            // Any message, whatever its what value, starts recognition, provided the activity is
            // still alive and not finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.startRecognition(msg);
            }
        }
    }

    /**
     * Subclasses can attach this to an EditText. Only afterTextChanged acts, reporting the char
     * count of the whole text, not of the change, to onTextLengthChanged.
     */
    protected static class WeakTextWatcher implements TextWatcher {

        WeakReference<BaseIflytekActivity> activityRef;

        public WeakTextWatcher(BaseIflytekActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            BaseIflytekActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onTextLengthChanged(editable.toString().length());
            }
        }
    };

    /**
     * 讯飞识别监听器
     */
    private static class WeakRecognizerListener implements RecognizerListener {

        private WeakReference<BaseIflytekActivity> activityRef;

        public WeakRecognizerListener(BaseIflytekActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Every callback checks the reference and the activity before using it, so nothing reaches
         * an activity that is finishing or already collected.
         */
        @Override
        public void onBeginOfSpeech() {
            if (activityRef == null) {
                return;
            }
            BaseIflytekActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.showMessage(ToastHelper.ToastType.WARNING, "开始说话");
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (activityRef == null) {
                return;
            }
            BaseIflytekActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.showMessage(ToastHelper.ToastType.ERROR, error.getPlainDescription(true));
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (activityRef == null) {
                return;
            }
            BaseIflytekActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.showMessage(ToastHelper.ToastType.WARNING, "结束说话");
            }
        }

        /**
         * Every result goes to appendResult, partial or last; isLast is not checked on this path.
         */
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d("MyRecognizerListener", results.getResultString());
            if (activityRef == null) {
                return;
            }
            BaseIflytekActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.appendResult(results);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (activityRef == null) {
                return;
            }
            BaseIflytekActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // A toast with the current volume value is shown on every volume callback.
                activity.showMessage(ToastHelper.ToastType.WARNING, "当前正在说话，音量大小：" + volume);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    }

    /**
     * 讯飞识别对话框监听器
     */
    private static class WeakRecognizerDialogListener implements RecognizerDialogListener {

        private WeakReference<BaseIflytekActivity> activityRef;

        public WeakRecognizerDialogListener(BaseIflytekActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Only callbacks with isLast false are forwarded. The final callback of a dialog
            // session does not reach appendResult.
            if (!isLast) {
                if (activityRef == null) {
                    return;
                }
                BaseIflytekActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.appendResult(results);
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {

        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Acts only for request code 1005, which requestVoicePermissions uses, and only when the
        // granted list is as long as RECORD_AUDIO_PERMISSIONS, so a partial grant starts nothing.
        // If the permissions were already held, requestPermissionsIfNeeded calls this directly
        // with the full list.
        if (requestCode == 1005
                && AppConstants.RECORD_AUDIO_PERMISSIONS.length == perms.size()) {
            if (isFinishing()) {
                return;
            }
            // The click plays now. Recognition itself starts from the handler message 500 ms
            // later, and only if the activity is still not finishing at that point.
            mediaPlayer.start();
            // 延时500毫秒后开始识别
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Shared path of startVoiceInput. EasyPermissions shows this rationale when it must ask the
     * user, and the grant arrives back in onPermissionsGranted under code 1005.
     */
    protected void requestVoicePermissions() {
        requestPermissionsIfNeeded("请允许应用获取下列权限限以获得更好的用户体验:\n麦克风使用",
                1005, AppConstants.RECORD_AUDIO_PERMISSIONS);
    }

}
