// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): one message between page and app (a call, or the answer
// to one), as JSON. Not the library.
package com.github.lzyzsd.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private static final String CALLBACK_ID_STR = "callbackId";
    private static final String RESPONSE_ID_STR = "responseId";
    private static final String RESPONSE_DATA_STR = "responseData";
    private static final String DATA_STR = "data";
    private static final String HANDLER_NAME_STR = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }
    public String getResponseId() { return responseId; }
    public void setResponseId(String responseId) { this.responseId = responseId; }
    public String getResponseData() { return responseData; }
    public void setResponseData(String responseData) { this.responseData = responseData; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getHandlerName() { return handlerName; }
    public void setHandlerName(String handlerName) { this.handlerName = handlerName; }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CALLBACK_ID_STR, callbackId);
            jsonObject.put(DATA_STR, data);
            jsonObject.put(HANDLER_NAME_STR, handlerName);
            jsonObject.put(RESPONSE_DATA_STR, responseData);
            jsonObject.put(RESPONSE_ID_STR, responseId);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The page's queue: a JSON array of messages (a single message object is taken too). */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            String text = jsonStr == null ? "" : jsonStr.trim();
            JSONArray jsonArray = text.startsWith("{") ? new JSONArray().put(new JSONObject(text)) : new JSONArray(text);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Message m = new Message();
                m.setHandlerName(optString(jsonObject, HANDLER_NAME_STR));
                m.setCallbackId(optString(jsonObject, CALLBACK_ID_STR));
                m.setResponseData(optString(jsonObject, RESPONSE_DATA_STR));
                m.setResponseId(optString(jsonObject, RESPONSE_ID_STR));
                m.setData(optString(jsonObject, DATA_STR));
                list.add(m);
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }

    private static String optString(JSONObject object, String name) throws JSONException {
        return object.has(name) && !object.isNull(name) ? object.getString(name) : null;
    }
}
