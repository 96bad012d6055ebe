/*
 * Puts the two evaluation SDKs behind one singleton, so callers pick an engine by EngineType
 * instead of calling each SDK. For each engine the calls run in order: initEngine, then
 * startEvaluation, then stopEvaluation or the CHIVOX timer, which makes the engine deliver its
 * result, and finally release. Readiness lives in chivoxEngine for CHIVOX and in skegnReady for
 * SKEGN, and release clears both, so the next initEngine sets the engine up again. The CHIVOX
 * auto-stop runs through a handler on the main looper.
 */
package com.elbevik.app.zjxt.homework.util.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.chivox.core.CoreService;
import com.chivox.core.Engine;
import com.chivox.core.OnCreateProcessListener;
import com.chivox.core.OnLaunchProcessListener;
import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;
import com.chivox.cube.param.CoreLaunchParam;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;

import java.util.List;

/**
 * 语音评测引擎管理：驰声（CHIVOX）与声通（SKEGN）两种引擎的初始化、录音评测、停止与释放。
 * 评测结果以引擎原样的 JSON 交给 SpeechEngineListener.onResult：驰声为
 * {recordFile, jsonResult:{jsonText:{...}}}，声通为引擎返回的 JSON（录音在 AiUtil 目录的 record/tokenId.wav）。
 * 所有回调都在主线程。
 */
public class SpeechEngineManager {

    /**
     * Created lazily inside the synchronized getInstance and never reset afterwards.
     */
    private static SpeechEngineManager instance;

    /**
     * Passed to both SDKs and replaced by every getInstance call.
     */
    private Context context;
    /**
     * Bound to the main looper, so chivoxTimeout runs on the main thread whichever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only after a CHIVOX init that returned code 0; null means isReady(CHIVOX) is false.
     */
    private Engine chivoxEngine;
    /**
     * Set to true only by the SKEGN init success callback, and set to false by a failed init or by
     * release.
     */
    private boolean skegnReady;

    /**
     * 驰声录音达到配置时长后自动停止
     */
    private final Runnable chivoxTimeout = new Runnable() {
        @Override
        public void run() {
            // Goes through stopEvaluation, so a timed stop behaves exactly like a stop from the
            // caller.
            stopEvaluation(EngineType.CHIVOX);
        }
    };

    /**
     * 引擎使用调用者的 Application Context
     */
    public static synchronized SpeechEngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechEngineManager();
        }
        // Reassigned on every call, not only when the instance is first created.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 初始化引擎：先回调 onCompleted（初始化进行中），完成后回调 onFinish
     */
    public void initEngine(EngineType type, String userId, final CompletionListener listener) {
        // Always fires first, even when the engine is already ready, and onFinish follows.
        listener.onCompleted();
        // An engine that is already up answers onFinish(true, null) at once, inside this call, and
        // is not set up again.
        if (isReady(type)) {
            listener.onFinish(true, null);
            return;
        }
        if (type == EngineType.CHIVOX) {
            CoreService.getInstance().initCore(context, new OnCreateProcessListener() {
                @Override
                public void onCompletion(int code, Engine engine) {
                    // Only code 0 keeps the engine; any other code leaves it null, so onFinish
                    // gets getErrorMessage's text for that code, e.g. code 5 gives the generic
                    // line ending in "(5)".
                    chivoxEngine = code == 0 ? engine : null;
                    listener.onFinish(chivoxEngine != null, chivoxEngine != null ? null : getErrorMessage(EngineType.CHIVOX, code));
                }
            });
        } else {
            SkEgnManager.getInstance(context).initCloudServer("", "", userId, new OnInitEngineListener() {
                @Override
                public void onInitEngineSuccess() {
                    skegnReady = true;
                    listener.onFinish(true, null);
                }

                @Override
                public void onInitEngineFailed() {
                    skegnReady = false;
                    // The failure callback gives no code, so 60001 is passed to reuse
                    // getErrorMessage's message for that case.
                    listener.onFinish(false, getErrorMessage(EngineType.SKEGN, 60001));
                }
            });
        }
    }

    private boolean isReady(EngineType type) {
        // CHIVOX readiness is the presence of the engine object, while SKEGN readiness is a
        // separate flag.
        return type == EngineType.CHIVOX ? chivoxEngine != null : skegnReady;
    }

    /**
     * 开始录音评测，text 为参考文本
     */
    public void startEvaluation(EngineType type, final SpeechConfig config, String text, final SpeechEngineListener listener) {
        if (type == EngineType.CHIVOX) {
            CoreLaunchParam param = new CoreLaunchParam(true, config.getChivoxCoreType(), text, false);
            CoreService.getInstance().recordStart(context, chivoxEngine, param, new OnLaunchProcessListener() {
                @Override
                public void onBeforeLaunch(long duration) {
                    // The timer is posted only for a positive duration, and only once recording is
                    // about to begin; 0 or less keeps recording until stopEvaluation.
                    if (config.getChivoxRecDuration() > 0) {
                        handler.postDelayed(chivoxTimeout, config.getChivoxRecDuration());
                    }
                    listener.onStart();
                }

                @Override
                public void onRealTimeVolume(double volume) {
                    // The volume is cut to an int and the first argument is always 0 for both
                    // engines.
                    listener.onProgress(0, (int) volume);
                }

                @Override
                public void onAfterLaunch(int resultCode, JsonResult jsonResult, List<RecordFile> recordFiles) {
                    // Cancels a timer that has not fired yet, so it cannot stop a later recording
                    // after this result.
                    handler.removeCallbacks(chivoxTimeout);
                    JSONObject result = new JSONObject();
                    // Only the first recorded file is reported, and an empty list gives "" as the
                    // path.
                    result.put("recordFile", recordFiles.isEmpty() ? "" : recordFiles.get(0).getRecordFile().getPath());
                    JSONObject json = new JSONObject();
                    json.put("jsonText", jsonResult.getJsonText());
                    result.put("jsonResult", json);
                    listener.onResult(result.toJSONString());
                }
            });
        } else {
            RecordSetting setting = new RecordSetting(config.getSkegnCoreType(), text);
            SkEgnManager.getInstance(context).startRecord(setting, new OnRecorderListener() {
                @Override
                public void onRecordStart() {
                    listener.onStart();
                }

                @Override
                public void onRecording(int vadStatus, int soundIntensity) {
                    // vadStatus is not passed on; only the sound intensity reaches onProgress.
                    listener.onProgress(0, soundIntensity);
                }

                @Override
                public void onRecordEnd(String result) {
                    listener.onResult(result);
                }
            });
        }
    }

    /**
     * 停止录音，引擎随后返回评测结果
     */
    public void stopEvaluation(EngineType type) {
        if (type == EngineType.CHIVOX) {
            // The timer is removed first, so a stop from the caller is not followed by a second,
            // timed stop.
            handler.removeCallbacks(chivoxTimeout);
            CoreService.getInstance().recordStop(chivoxEngine);
        } else {
            SkEgnManager.getInstance(context).stopRecord();
        }
    }

    public void release(EngineType type) {
        if (type == EngineType.CHIVOX) {
            handler.removeCallbacks(chivoxTimeout);
            // Once chivoxEngine is null, isReady reports false and initEngine creates a new
            // engine.
            CoreService.getInstance().deleteCore(chivoxEngine);
            chivoxEngine = null;
        } else {
            SkEgnManager.getInstance(context).recycle();
            skegnReady = false;
        }
    }

    /**
     * 评测出错（errId，或本地解析失败 -100）时的提示
     */
    public String getErrorMessage(EngineType type, int code) {
        // The result depends only on code; any unlisted code gets a generic retry text with the
        // code appended, e.g. 42 ends in "(42)".
        switch (code) {
            case -100:
                return "评测结果异常，请重试！";
            case 60001:
                return "评测引擎未初始化，请稍后再试！";
            case 60010:
                return "无法录音，请检查麦克风权限！";
            case 60011:
                return "录音保存失败，请重试！";
            default:
                return "评测未成功，请重试！(" + code + ")";
        }
    }

    /**
     * 评测结果中 info.tipId 对应的提示
     */
    public String getErrorTip(EngineType type, int tipId) {
        // Only tipId 1 and 2 have their own text; every other value, 0 included, gets the generic
        // retry text.
        switch (tipId) {
            case 1:
                return "没有听到声音，请大声朗读！";
            case 2:
                return "朗读不完整，请读完整段内容！";
            default:
                return "评测未成功，请重试！";
        }
    }
}
