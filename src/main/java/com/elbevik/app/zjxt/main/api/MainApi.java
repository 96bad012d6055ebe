/*
 * Builds each server request for the main module: every method packs its arguments into a fastjson
 * JSONObject and passes it to the inherited requestEvent. Along with the parameters it passes a
 * method name, a Gson TypeToken describing the expected ApiResponse payload, and the caller's
 * callback. The first argument is always the event tag given to requestEvent. From getTextBookInfo
 * onward it is also sent to the server as the "tag" parameter. The response reaches the caller
 * only through the supplied ApiResponseCallback.
 */
package com.elbevik.app.zjxt.main.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.common.base.TransportClient;
import com.elbevik.app.zjxt.common.model.UserExtionsInfoAtom;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.constants.ApiMethodNames;
import com.elbevik.app.zjxt.main.model.ActivityConfigDto;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.InClassAd;
import com.elbevik.app.zjxt.main.model.InClassApp;
import com.elbevik.app.zjxt.main.model.KeWenContent;
import com.elbevik.app.zjxt.main.model.TextBookInfoAtom;
import com.elbevik.app.zjxt.main.model.TextBookInfoDto;
import com.elbevik.app.zjxt.main.model.UserSignInAtom;
import com.elbevik.app.zjxt.main.model.UserVipTipAtom;

import java.util.List;

public class MainApi extends TransportClient {

    /**
     * Requests carousel pictures with a fixed category of 5, and sends level as the "count"
     * parameter. The empty braces after each TypeToken create an anonymous subclass, which lets
     * Gson keep the full generic type at runtime.
     */
    public void loadCarouselPictures(String tag, int level, ApiResponseCallback<ApiResponse<List<InClassAd>>> callback) {
        JSONObject params = new JSONObject();
        params.put("category", 5);
        params.put("count", level);
        // The server method name here is a literal string rather than an ApiMethodNames constant,
        // so renaming a constant does not affect this call.
        requestEvent(tag, "GetCarouselPicture", params, new TypeToken<ApiResponse<List<InClassAd>>>() {
        }, callback);
    }

    public void loadKlxtAppList(String tag, String userId, ApiResponseCallback<ApiResponse<List<InClassApp>>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        // Each call sends "query" with the fixed value "yes" alongside the user id.
        params.put("query", "yes");
        requestEvent(tag, "GetKlxtAppList", params, new TypeToken<ApiResponse<List<InClassApp>>>() {
        }, callback);
    }

    public void initializeUserAppConfig(String tag, String userId, ApiResponseCallback<ApiResponse<ActivityConfigDto>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        requestEvent(tag, ApiMethodNames.INITIALIZE_USER_APP_CONFIG, params, new TypeToken<ApiResponse<ActivityConfigDto>>() {
        }, callback);
    }

    public void userSignIn(String tag, String userId, ApiResponseCallback<ApiResponse<UserSignInAtom>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        requestEvent(tag, ApiMethodNames.USER_SIGN_IN, params, new TypeToken<ApiResponse<UserSignInAtom>>() {
        }, callback);
    }

    public void getUserVipOtherTipInfo(String tag, String userId, ApiResponseCallback<ApiResponse<UserVipTipAtom>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        requestEvent(tag, ApiMethodNames.GET_USER_VIP_OTHER_TIP_INFO, params, new TypeToken<ApiResponse<UserVipTipAtom>>() {
        }, callback);
    }

    /**
     * The moudleTag argument goes out as the server's "tag" parameter, while tag only routes the
     * event through requestEvent. The coordinates are boxed Doubles and are put into the map as
     * given.
     */
    public void appStatistics(String tag, String moudleTag, Double lat, Double lon, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", moudleTag);
        params.put("latitude", lat);
        params.put("longitude", lon);
        requestEvent(tag, ApiMethodNames.APP_STATISTICS, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 教材选择
     */
    public void getTextBookInfo(String eventTag, String userId, String subject, ApiResponseCallback<ApiResponse<List<TextBookInfoAtom>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", eventTag);
        params.put("userId", userId);
        params.put("subject", subject);
        requestEvent(eventTag, ApiMethodNames.GET_TEXT_BOOK_INFO, params, new TypeToken<ApiResponse<List<TextBookInfoAtom>>>() {
        }, callback);
    }

    public void getUserExtionsInfo(String eventTag, String userId, ApiResponseCallback<ApiResponse<UserExtionsInfoAtom>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", eventTag);
        params.put("userId", userId);
        requestEvent(eventTag, ApiMethodNames.GET_USER_EXTIONS_INFO, params, new TypeToken<ApiResponse<UserExtionsInfoAtom>>() {
        }, callback);
    }

    /**
     * The classId argument is sent under the "userId" key and teachingId under "gradeClassId".
     * TextBookPresenter calls this with its gradeClassId as classId, so changing the keys changes
     * what the server receives.
     */
    public void getTextBookTreeInfo(String eventTag, String classId, String teachingId, ApiResponseCallback<ApiResponse<List<TextBookInfoDto>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", eventTag);
        params.put("userId", classId);
        params.put("gradeClassId", teachingId);
        requestEvent(eventTag, ApiMethodNames.GET_TEXT_BOOK_TREE_INFO, params, new TypeToken<ApiResponse<List<TextBookInfoDto>>>() {
        }, callback);
    }

    public void getKeWenTreeInfo(String eventTag, String userId, String textId, ApiResponseCallback<ApiResponse<List<KeWenContent>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", eventTag);
        params.put("userId", userId);
        params.put("textid", textId);
        requestEvent(eventTag, ApiMethodNames.GET_KE_WEN_TREE_INFO, params, new TypeToken<ApiResponse<List<KeWenContent>>>() {
        }, callback);
    }

    /**
     * 查询用户主页应用信息 GetAPPList
     *
     * @param userId   用户id
     */
    public void getAppList(String eventTag, String userId, ApiResponseCallback<ApiResponse<List<AppListAtom>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", eventTag);
        params.put("userId", userId);
        requestEvent(eventTag, ApiMethodNames.GET_APP_LIST, params, new TypeToken<ApiResponse<List<AppListAtom>>>() {
        }, callback);
    }

    /**
     * 保存版本选择及信息的接口
     */
    public void saveUserExtionsInfo(String eventTag, String userId, String subject, String bookEditionCode, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", eventTag);
        params.put("userId", userId);
        params.put("subject", subject);
        params.put("bookEditionCode", bookEditionCode);
        requestEvent(eventTag, ApiMethodNames.SAVE_USER_EXTIONS_INFO, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Sends user and text ids to KE_WEN_IS_COMPLETE and expects a Boolean payload.
     */
    public void isKeWenComplete(String eventTag, String userId, String textId, ApiResponseCallback<ApiResponse<Boolean>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", eventTag);
        params.put("userId", userId);
        params.put("textid", textId);
        requestEvent(eventTag, ApiMethodNames.KE_WEN_IS_COMPLETE, params, new TypeToken<ApiResponse<Boolean>>() {
        }, callback);
    }

    /**
     * Uses the same server method as isKeWenComplete, adds a contentId, and declares the payload
     * as a String instead of a Boolean.
     */
    public void isContentComplete(String eventTag, String userId, String textId, String contentId, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", eventTag);
        params.put("userId", userId);
        params.put("textid", textId);
        params.put("contentId", contentId);
        requestEvent(eventTag, ApiMethodNames.KE_WEN_IS_COMPLETE, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 通过 用户名 + apptoken 登录
     */
    public void zjxxtLogin(String tag, String userName, String token, ApiResponseCallback<ApiResponse<List<UserInfo>>> callback) {
        // Sends the user name as "user" and the token as "app_token". MainPresenter reads its
        // intent extras under these same key names. The response is expected as a list of
        // UserInfo.
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("user", userName);
        params.put("app_token", token);
        requestEvent(tag, ApiMethodNames.ZJXXT_LOGIN, params, new TypeToken<ApiResponse<List<UserInfo>>>() {
        }, callback);
    }
}
