/*
 * Builds the JSON payload for each server command and passes it to the inherited request call,
 * together with a Gson TypeToken that describes the ApiResponse shape the callback receives. The
 * class is a lazily created, process-wide singleton reached through getInstance. Every request
 * method follows the same order: fill a fastjson JSONObject with the field names the command
 * expects, capture the generic response type, then call request with the caller's tag and
 * callback. checkAppUpdate works differently: it encodes the command into a URL itself and lets
 * UpdateManager fetch and parse the reply.
 */
package com.elbevik.app.zjxt.common.api;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.update.UpdateContract;
import com.elbevik.app.library.network.update.UpdateInfo;
import com.elbevik.app.library.network.update.UpdateManager;
import com.elbevik.app.library.network.update.UpdateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.base.TransportClient;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.InitializeUserAppConfig;
import com.elbevik.app.zjxt.common.model.SnsUserInfo;
import com.elbevik.app.zjxt.common.model.UnreadRemind;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class AppApi extends TransportClient {

    private static AppApi instance = null;

    private AppApi() {
    }

    /**
     * The instance is checked twice. The first check, without the lock, skips synchronization once
     * the instance exists. The second, inside the lock, keeps two threads racing on the first call
     * from each constructing one.
     */
    public static AppApi getInstance() {
        if (instance == null) {
            synchronized (AppApi.class) {
                if (instance == null)
                    instance = new AppApi();
            }
        }
        return instance;
    }

    /**
     * account must be non-null because its user id and school code are read directly. phoneModel
     * joins brand, model and OS release with single spaces, for example "BRAND MODEL 10".
     */
    public void setUserToken(String tag, UserInfo account, String subject,
                             String pushToken, String packageId,
                             ApiResponseCallback<ApiResponse<String>> apiCallback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("user", account.getUserId());
        jsonData.put("school", account.getSchoolCode());
        jsonData.put("token", pushToken);
        jsonData.put("device", "android");
        jsonData.put("phoneModel",
                Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        jsonData.put("wclas", subject);
        jsonData.put("PushDevice", 2);
        jsonData.put("packageId", packageId);

        // The anonymous subclass keeps the full generic type ApiResponse<String> at runtime, which
        // a plain class literal would erase. Every request method below builds its token the same
        // way.
        TypeToken<ApiResponse<String>> resultType = new TypeToken<ApiResponse<String>>() {
        };
        request(tag, "SetUserToken", jsonData, resultType, apiCallback);
    }

    /**
     * Builds a URL whose json query parameter carries the GetzjxtAppVersion command, then
     * configures UpdateManager with an inline parser that turns the server's key-value reply into
     * an UpdateInfo. popup and both listeners go straight to the builder.
     */
    public void checkAppUpdate(final Activity activity, final boolean popup,
                               final UpdateContract.OnErrorListener startListener,
                               final UpdateContract.OnUpdateListener finishListener) {
        String versionJsonUrl = null;
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("device", "android");
            jsonData.put("appsource", activity.getString(R.string.common_app_source));
            // The envelope from buildSecureEntity is serialized and URL-encoded as UTF-8, so the
            // JSON's quotes and braces travel as a single query parameter.
            String paramJson = JSONObject
                    .toJSONString(buildSecureEntity("GetzjxtAppVersion", jsonData));
            String param = URLEncoder.encode(paramJson, "UTF-8");
            versionJsonUrl = "http://interface.example/api/Transport/EventHandle";
            versionJsonUrl = "http://interface.example/api/Transport/EventHandle?json=" + param;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // versionJsonUrl is still null only if building or encoding the parameter threw. In that
        // case no check starts and neither listener is called.
        if (TextUtils.isEmpty(versionJsonUrl))
            return;

        Log.d("AppUpdate", versionJsonUrl);
        // These values are read once and captured as finals by the parser. They therefore reflect
        // the installed app at call time, not when the reply arrives.
        final int updateVersion = UpdateUtils.getVersionCode(activity);
        final boolean allowSelect = UpdateUtils.isAllowSelect(activity);
        final int updateNotifyId = activity.getResources().getInteger(
                R.integer.common_update_notify_id);
        UpdateManager.Builder builder = UpdateManager.create(activity);
        // A null builder ends the check silently, without invoking either listener.
        if (builder == null)
            return;
        builder.setUrl(versionJsonUrl)
                .setManual(false)
                .setPopup(popup)
                .setNotifyId(updateNotifyId)
                .setParser(new UpdateContract.Parser() {
                    @Override
                    public UpdateInfo parse(String json)
                            throws Exception {
                        UpdateInfo updateResult = new UpdateInfo();
                        try {
                            // Only the response's value map is used, and its keys are matched by
                            // exact, case-sensitive name. If parsing fails or the value is null,
                            // the exception is caught below and the partly filled UpdateInfo is
                            // still returned.
                            ApiResponse<HashMap<String, String>> result = new Gson().fromJson(
                                    json,
                                    new TypeToken<ApiResponse<HashMap<String, String>>>() {
                                    }.getType());
                            HashMap<String, String> versionMap = result.getValue();
                            // The installed version is passed as the default. Example: installed
                            // 10 and server "12" give versionCode 12 and hasUpdate true; any
                            // fallback result equals 10, so hasUpdate is false.
                            int newVersion = StringUtils.toIntOrDefault(versionMap.get("Versioncode"), updateVersion);
                            // The server's version is stored before the comparison, so it is saved
                            // even when no update is offered.
                            AccountStore.saveUpdateVersion(activity, newVersion);
                            updateResult.hasUpdate = newVersion > updateVersion;
                            updateResult.updateContent = versionMap.get("Description");
                            updateResult.versionCode = newVersion;
                            updateResult.versionName = versionMap.get("Version");
                            updateResult.url = versionMap.get("Url");
                            // Only an IsReq of exactly 1 forces the update. A forced update is
                            // never ignorable; an optional one is ignorable only when allowSelect
                            // is true.
                            updateResult.isForce = StringUtils.toIntOrDefault(versionMap.get("IsReq"), 0) == 1;
                            updateResult.isIgnorable = allowSelect && !updateResult.isForce;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return updateResult;
                    }
                }).setOnErrorListener(startListener).setOnUpdateListener(finishListener)
                .check();
    }

    public void addComment(String tag, String targetId, String school, String senderId,
                           String receiverId, String content, int module,
                           ApiResponseCallback<ApiResponse<String>> apiCallback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("target", targetId);
        jsonData.put("school", school);
        jsonData.put("userid", senderId);
        jsonData.put("targetuserid", receiverId);
        jsonData.put("content", content);
        jsonData.put("category", module);

        TypeToken<ApiResponse<String>> resultType = new TypeToken<ApiResponse<String>>() {
        };
        request(tag, "AddComment", jsonData, resultType, apiCallback);
    }

    /**
     * targetId and userId are left out of the payload when blank, while id is always put.
     */
    public void removeComment(String tag, String targetId, String id, String userId,
                              ApiResponseCallback<ApiResponse<String>> apiCallback) {
        JSONObject jsonData = new JSONObject();
        if (!StringUtils.isBlank(targetId))
            jsonData.put("targetId", targetId);
        if (!StringUtils.isBlank(userId))
            jsonData.put("userid", userId);
        jsonData.put("id", id);

        TypeToken<ApiResponse<String>> resultType = new TypeToken<ApiResponse<String>>() {
        };
        request(tag, "RemoveComment", jsonData, resultType, apiCallback);
    }

    public void addPraised(String tag, String userId, String school,
                           String targetId, int module,
                           ApiResponseCallback<ApiResponse<String>> apiCallback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("target", targetId);
        jsonData.put("school", school);
        jsonData.put("userid", userId);
        jsonData.put("category", module);

        TypeToken<ApiResponse<String>> resultType = new TypeToken<ApiResponse<String>>() {
        };
        request(tag, "AddPraised", jsonData, resultType, apiCallback);
    }

    /**
     * Unlike the other calls, user id and push registration id are not parameters. They are read
     * through the inherited context from AccountStore and JPush.
     */
    public void submitPushValidate(String tag, String msgId, String pushtime,
                                   ApiResponseCallback<ApiResponse<String>> apiCallback) {
        String userId = AccountStore.getUserId(context);
        String deviceToken = JPushInterface.getRegistrationID(context);

        JSONObject jsonData = new JSONObject();
        jsonData.put("userId", userId);
        jsonData.put("msgId", msgId);
        jsonData.put("pushDevice", 2);
        jsonData.put("device", "android");
        jsonData.put("token", deviceToken);
        jsonData.put("PushTime", pushtime);

        TypeToken<ApiResponse<String>> resultType = new TypeToken<ApiResponse<String>>() {
        };
        request(tag, "SubmitPushValidate", jsonData, resultType, apiCallback);
    }

    /**
     * lastVisitTime is sent as a raw long under the key lastVisitDate.
     */
    public void getUserLazyStatisticsMessageCountList(String tag, String userId,
                                                      String classCode, String schoolCode, String appCode, long lastVisitTime,
                                                      ApiResponseCallback<ApiResponse<List<UnreadRemind>>> apiCallback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("school", schoolCode);
        jsonData.put("classcode", classCode);
        jsonData.put("userId", userId);
        jsonData.put("appcode", appCode);
        jsonData.put("lastVisitDate", lastVisitTime);

        TypeToken<ApiResponse<List<UnreadRemind>>> resultType = new TypeToken<ApiResponse<List<UnreadRemind>>>() {
        };
        request(tag, "GetUserLazyStatisticsMessageCountList", jsonData, resultType, apiCallback);
    }

    /**
     * This call and getSnsUserInfo both send only userId. They differ in the command name and the
     * model the reply is parsed into.
     */
    public void initializeUserAppConfig(String tag, String userId,
                                        ApiResponseCallback<ApiResponse<InitializeUserAppConfig>> apiCallback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("userId", userId);
        TypeToken<ApiResponse<InitializeUserAppConfig>> resultType = new TypeToken<ApiResponse<InitializeUserAppConfig>>() {
        };
        request(tag, "InitializeUserAppConfig", jsonData, resultType, apiCallback);
    }

    public void getSnsUserInfo(String tag, String userId,
                               ApiResponseCallback<ApiResponse<SnsUserInfo>> apiCallback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("userId", userId);
        TypeToken<ApiResponse<SnsUserInfo>> resultType = new TypeToken<ApiResponse<SnsUserInfo>>() {
        };
        request(tag, "GetSNSUserInfo", jsonData, resultType, apiCallback);
    }
}
