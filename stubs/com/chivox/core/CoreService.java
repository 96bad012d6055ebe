// Stand-in for the Chivox speech-scoring SDK (com.chivox.core.CoreService). The Chivox cloud is not
// to be had: the stand-in speech cloud (standin.speech.SpeechCloud) records the microphone and
// scores the recording against the reference text, and the answer is written in Chivox's form:
// jsonText {tokenId, recordId, result {overall, integrity, wavetime, fluency {overall},
// info {tipId, volume}, details [{char, score, beginindex, endindex}]}}, or {errId, error}.
package com.chivox.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;
import com.chivox.cube.param.CoreLaunchParam;

import standin.speech.SpeechCloud;

import java.io.File;
import java.util.Collections;
import java.util.UUID;

public class CoreService {

    private static CoreService instance;

    private final SpeechCloud cloud = new SpeechCloud();

    public static synchronized CoreService getInstance() {
        if (instance == null) {
            instance = new CoreService();
        }
        return instance;
    }

    public void initCore(Context context, final OnCreateProcessListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCompletion(0, new Engine());
            }
        });
    }

    public void recordStart(Context context, Engine engine, CoreLaunchParam param, final OnLaunchProcessListener listener) {
        final String tokenId = UUID.randomUUID().toString().replace("-", "");
        if (engine == null || engine.deleted) {
            JSONObject error = new JSONObject(true);
            error.put("tokenId", tokenId);
            error.put("errId", 60001);
            error.put("error", "engine not created");
            listener.onAfterLaunch(-1, new JsonResult(error.toJSONString()), Collections.<RecordFile>emptyList());
            return;
        }
        File wav = new File(context.getFilesDir(), "chivox/record/" + tokenId + ".wav");
        listener.onBeforeLaunch(0);
        cloud.start(wav, param.getRefText(), new SpeechCloud.Listener() {
            @Override
            public void onVolume(int volume) {
                listener.onRealTimeVolume(volume);
            }

            @Override
            public void onScored(SpeechCloud.Score score) {
                JSONObject result = new JSONObject(true);
                result.put("overall", score.overall);
                result.put("integrity", score.integrity);
                result.put("wavetime", score.durationMs);
                JSONObject fluency = new JSONObject(true);
                fluency.put("overall", score.fluency);
                result.put("fluency", fluency);
                JSONObject info = new JSONObject(true);
                info.put("tipId", score.tipId);
                info.put("volume", score.volume);
                result.put("info", info);
                JSONArray details = new JSONArray();
                for (SpeechCloud.Unit unit : score.units) {
                    JSONObject detail = new JSONObject(true);
                    detail.put("char", unit.text);
                    detail.put("score", unit.score);
                    detail.put("beginindex", unit.begin);
                    detail.put("endindex", unit.end);
                    details.add(detail);
                }
                result.put("details", details);
                JSONObject jsonText = new JSONObject(true);
                jsonText.put("tokenId", tokenId);
                jsonText.put("recordId", tokenId);
                jsonText.put("result", result);
                listener.onAfterLaunch(0, new JsonResult(jsonText.toJSONString()),
                        Collections.singletonList(new RecordFile(score.wav)));
            }

            @Override
            public void onFailed(int errId, String error) {
                JSONObject jsonText = new JSONObject(true);
                jsonText.put("tokenId", tokenId);
                jsonText.put("errId", errId);
                jsonText.put("error", error);
                listener.onAfterLaunch(-1, new JsonResult(jsonText.toJSONString()), Collections.<RecordFile>emptyList());
            }
        });
    }

    public void recordStop(Engine engine) {
        cloud.stop();
    }

    public void deleteCore(Engine engine) {
        if (engine != null) {
            engine.deleted = true;
        }
        cloud.stop();
    }
}
