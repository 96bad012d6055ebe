package com.elbevik.app.zjxt.common.helper;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果解析
 */
public class ResultParser {

    private ResultParser() {
    }

    /**
     * 取出听写结果中的文字：{"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"天气"}]}]} 得到 "今天天气"。
     * Each word slot takes its first (best) candidate; text that is not such JSON gives "".
     */
    public static String parseResult(String iatJson) {
        StringBuilder text = new StringBuilder();
        if (iatJson == null || iatJson.length() == 0) {
            return "";
        }
        try {
            JSONObject result = new JSONObject(iatJson);
            JSONArray words = result.optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.optJSONObject(i);
                JSONArray candidates = word == null ? null : word.optJSONArray("cw");
                if (candidates == null || candidates.length() == 0) {
                    continue;
                }
                JSONObject best = candidates.optJSONObject(0);
                if (best != null) {
                    text.append(best.optString("w"));
                }
            }
        } catch (Exception e) {
            Log.d("ResultParser", Log.getStackTraceString(e));
        }
        return text.toString();
    }
}
