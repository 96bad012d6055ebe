// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu.SkEgnManager). The SkEgn cloud is not to
// be had: the stand-in speech cloud (standin.speech.SpeechCloud) records the microphone into
// AiUtil.getFilesDir()/record/<tokenId>.wav and scores it against the reference text; the answer
// is written in SkEgn's form: {tokenId, recordId, params {request {coreType, refText}},
// result {overall, integrity, fluency, duration (s), words [{word, scores {overall}}]}}, or
// {tokenId, errId, error}.
package com.stkouyu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.stkouyu.util.AiUtil;

import standin.speech.SpeechCloud;

import java.io.File;
import java.util.UUID;

public class SkEgnManager {

    private static SkEgnManager instance;

    private Context context;
    private final SpeechCloud cloud = new SpeechCloud();
    private String userId;

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkEgnManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void initCloudServer(String appKey, String secretKey, String userId, final OnInitEngineListener listener) {
        this.userId = userId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitEngineSuccess();
            }
        });
    }

    public void startRecord(final RecordSetting setting, final OnRecorderListener listener) {
        final String tokenId = UUID.randomUUID().toString().replace("-", "");
        if (userId == null) {
            listener.onRecordEnd(error(tokenId, 60001, "engine not initialized"));
            return;
        }
        File wav = new File(AiUtil.getFilesDir(context), "record/" + tokenId + ".wav");
        listener.onRecordStart();
        cloud.start(wav, setting.getRefText(), new SpeechCloud.Listener() {
            @Override
            public void onVolume(int volume) {
                listener.onRecording(volume > 0 ? 1 : 0, volume);
            }

            @Override
            public void onScored(SpeechCloud.Score score) {
                JSONObject request = new JSONObject(true);
                request.put("coreType", setting.getCoreType());
                request.put("refText", setting.getRefText());
                JSONObject params = new JSONObject(true);
                params.put("request", request);
                JSONObject result = new JSONObject(true);
                result.put("overall", score.overall);
                result.put("integrity", score.integrity);
                result.put("fluency", score.fluency);
                result.put("duration", String.valueOf(score.durationMs / 1000f));
                JSONArray words = new JSONArray();
                for (SpeechCloud.Unit unit : score.units) {
                    JSONObject scores = new JSONObject(true);
                    scores.put("overall", unit.score);
                    JSONObject word = new JSONObject(true);
                    word.put("word", unit.text);
                    word.put("scores", scores);
                    words.add(word);
                }
                result.put("words", words);
                JSONObject answer = new JSONObject(true);
                answer.put("tokenId", tokenId);
                answer.put("recordId", tokenId);
                answer.put("params", params);
                answer.put("result", result);
                listener.onRecordEnd(answer.toJSONString());
            }

            @Override
            public void onFailed(int errId, String message) {
                listener.onRecordEnd(error(tokenId, errId, message));
            }
        });
    }

    public void stopRecord() {
        cloud.stop();
    }

    public void recycle() {
        cloud.stop();
        userId = null;
    }

    private static String error(String tokenId, int errId, String message) {
        JSONObject error = new JSONObject(true);
        error.put("tokenId", tokenId);
        error.put("errId", errId);
        error.put("error", message);
        return error.toJSONString();
    }
}
