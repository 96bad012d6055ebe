/*
 * Builds requests to the transport back end and sends them through the shared ApiManager. App id,
 * key, API version, source and version name and code are read from resources once, in the
 * constructor. Event calls wrap a command and a JSON body in a RequestEntity signed with MD5 over
 * the command, time, a random noce and the key. The entity is sent as the json form field of a
 * POST, or as the json query parameter of a synchronous GET. Uploads send form fields plus files
 * keyed by name. Exceptions in the send methods are logged and swallowed, and synchronous methods
 * then return null.
 */
package com.elbevik.app.zjxt.common.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.api.ApiManager;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.Md5Utils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.RequestEntity;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.io.File;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class TransportClient {

    /**
     * Log tag for exceptions caught by the request methods.
     */
    protected static final String TAG = "b";

    protected Context context;

    /**
     * Process-wide ApiManager instance; every send and cancel goes through it.
     */
    private ApiManager httpClient2;

    private String appId;
    private String appKey;

    private int versionCode;

    private String versionName;

    private String apiVersion;

    private String appSource;

    /**
     * Everything is read from BaseAppContext.instance, so the application context must exist
     * before a client is constructed.
     */
    public TransportClient() {
        context = BaseAppContext.instance;
        appId = context.getString(R.string.common_app_id);
        appKey = context.getString(R.string.common_app_key);
        versionCode = AppUtil.getVersionCode(context);
        apiVersion = context.getString(R.string.common_api_ver);
        appSource = context.getString(R.string.common_app_source);
        versionName = AppUtil.getVersionName(context);
        httpClient2 = ApiManager.getInstance();
    }

    public <V> void requestEvent(String tag, String cmd, JSONObject jsonPart,
                                 TypeToken<ApiResponse<V>> typeToken,
                                 ApiResponseCallback<ApiResponse<V>> callback) {
        // Like request, this always uses buildSecureEntity and the newer endpoint.
        requestEvent(tag, false, cmd, jsonPart, typeToken, callback);
    }

    /**
     * 普通请求（AppApi、AccountApi 使用的名称）
     */
    public <V> void request(String tag, String cmd, JSONObject jsonPart,
                            TypeToken<ApiResponse<V>> typeToken,
                            ApiResponseCallback<ApiResponse<V>> callback) {
        requestEvent(tag, false, cmd, jsonPart, typeToken, callback);
    }

    /**
     * 普通请求
     *
     * @param isOldUri  true 使用 buildEntity 签名和旧接口地址，false 使用 buildSecureEntity 签名
     */
    public <V> void requestEvent(String tag, boolean isOldUri, String cmd, JSONObject jsonPart,
                                 TypeToken<ApiResponse<V>> typeToken, ApiResponseCallback<ApiResponse<V>> callback) {
        try {

            RequestEntity requestEntity;
            String url;

            // isOldUri picks both the signing and the endpoint. true uses buildEntity, which has
            // no session id and sets appsource 1 in the body. false uses buildSecureEntity.
            if (isOldUri) {
                requestEntity = buildEntity(cmd, jsonPart);
                url = " http://legacy-host.example/v1/rat/EventHandle";
            } else {
                requestEntity = buildSecureEntity(cmd, jsonPart);
                url = "http://transport-host.example/api/Transport/EventHandle";
            }

            // The whole signed entity, including jsonParts, is serialized with fastjson and sent
            // as one form field named json.
            String json = JSONObject.toJSONString(requestEntity);

            Log.d(tag, url);

            HashMap<String, String> params = new HashMap<>();
            params.put("json", json);
            httpClient2.post(tag, url, null, params, typeToken, callback);

        } catch (Exception e) {
            // Only the message is logged here; callback is not called on this path.
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 普通请求
     *
     * @param method   0:GET、1:POST
     */
    public <V> void requestByMode(String tag, int method, String url,
                                  HashMap<String, String> params,
                                  TypeToken<ApiResponse<V>> typeToken, ApiResponseCallback<ApiResponse<V>> callback) {
        try {
            // A method value other than 0 or 1 sends nothing and never calls callback.
            if (method == 0) {
                httpClient2.get(tag, url, params, typeToken, callback);
            } else if (method == 1) {
                httpClient2.post(tag, url, null, params, typeToken, callback);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 同步请求事件
     */
    public <V> ApiResponse<V> executeEvent(String tag, String cmd, JSONObject jsonPart,
                                           TypeToken<ApiResponse<V>> typeToken) {
        try {

            RequestEntity requestEntity;
            String json;
            String url;

            requestEntity = buildSecureEntity(cmd, jsonPart);
            url = "http://transport-host.example/api/Transport/EventHandle";

            json = JSONObject.toJSONString(requestEntity);

            Log.d(tag, url);
            // Unlike requestEvent, the URL-encoded entity travels in the query string, and the
            // call blocks until getSync returns.
            url = url + "?json=" + URLEncoder.encode(json, "UTF-8");

            return httpClient2.getSync(tag, url, null, typeToken);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            // null stands for any failure, encoding or transport, so callers must check for it.
            return null;
        }

    }

    /**
     * 上传文件
     */
    public void uploadFiles(String tag, UploadFileType type, List<String> paths, String cmd,
                            String userCode, String sduration,
                            ApiRequestCallback<ApiResponse<List<String>>> callback) {
        try {
            JSONObject jsonPart = new JSONObject();
            // cmd is stored under School, while the upload type's value fills Cmd, both in the
            // body and as the signed command.
            jsonPart.put("School", cmd);
            jsonPart.put("UserCode", userCode);
            jsonPart.put("sduration", sduration);
            jsonPart.put("Cmd", type.getValue());
            String json = JSONObject.toJSONString(buildSecureEntity(type.getValue(), jsonPart));
            String url = "http://transport-host.example/api/Transport/UploadFile";

            HashMap<String, String> params = new HashMap<>();
            params.put("json", json);

            HashMap<String, File> fileParams = new HashMap<>();
            // An empty path list and a list with no existing files both report -100 to callback
            // before any request is made.
            if (StringUtils.isEmpty(paths)) {
                callback.onError(-100, "FileNotFound", "文件不存在");
                return;
            }
            for (String path : paths) {
                File f = new File(path);
                if (f.exists()) {
                    // The key is avatar plus the index from indexOf. A repeated path reuses the
                    // index of its first occurrence, so [a, b, a] yields avatar0 and avatar1.
                    // Missing files leave gaps: [a, missing, c] yields avatar0 and avatar2.
                    fileParams.put("avatar" + paths.indexOf(path), f);
                }
            }
            if (fileParams.size() == 0) {
                callback.onError(-100, "FileNotFound", "文件不存在");
                return;
            }
            httpClient2.upload(tag, url, null, params, fileParams,
                    new TypeToken<ApiResponse<List<String>>>() {
                    },
                    callback);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 上传多张图片视频/音频
     *
     * @param images      -- 图片集合
     * @param videoPath   -- 视频路径地址
     * @param audiotPath  -- 音频路径地址
     * @param organcode   -- 学校机构code
     * @param usercode    -- 用户code
     * @param action      -- 动作
     * @param message_ids -- Message ID
     */
    public void uploadImages(String tag, UploadFileType type,
                             List<ImageItem> images,
                             String videoPath,
                             String audiotPath,
                             String organcode, String usercode,
                             String action,
                             String message_ids,
                             int userAccountType,
                             String studentUserId,
                             String albumnId,
                             ApiRequestCallback<ApiResponse<List<String>>> callback) {

        // Nothing is signed here; identity and version travel as plain form fields beside the
        // files.
        String url = "http://transport-host.example/api/Transport/UploadFileV2";

        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "file");
        params.put("School", organcode);
        params.put("Usercode", usercode);
        params.put("appsource", context.getString(R.string.common_app_source));
        params.put("ver", AppUtil.getVersionName(context));

        if (!TextUtils.isEmpty(action)) {
            params.put("category", action);
        }

        if (!TextUtils.isEmpty(message_ids)) {
            params.put("growId", message_ids);
        }

        // studentUserId is always put, even when empty or null, while category, growId and
        // albumnId are put only when non-empty.
        params.put("userAccountType", userAccountType + "");

        params.put("studentUserId", studentUserId);

        if (!TextUtils.isEmpty(albumnId)) {
            params.put("albumnId", albumnId);
        }

        params.put("uploadType", type.getValue());

        HashMap<String, File> fileParams = new HashMap<>();

        if (images != null && images.size() > 0) {
            // index always equals i, so a missing image leaves a gap: A, missing, C become image0
            // and image2.
            for (int i = 0, index = 0; i < images.size(); i++, index++) {
                ImageItem imageItem = images.get(i);
                // The compressed copy is used when it has a path; otherwise the original path is
                // uploaded.
                String imgPath = !TextUtils.isEmpty(imageItem.getCompressPath())
                        ? imageItem.getCompressPath() : imageItem.getPath();
                File f = new File(imgPath);
                if (f.exists()) {
                    fileParams.put("image" + index, f);
                }
            }
        }

        // Video and audio each add at most one file, and only when the path is not blank and the
        // file exists.
        if (!StringUtils.isBlank(videoPath)) {
            File video = new File(videoPath);
            if (video.exists()) {
                fileParams.put("videoFile", video);
            }
        }
        if (!StringUtils.isBlank(audiotPath)) {
            File audio = new File(audiotPath);
            if (audio.exists()) {
                fileParams.put("audioFile", audio);
            }
        }

        // The request is sent even if fileParams ended up empty, unlike uploadFiles.
        try {
            httpClient2.upload(tag, url, null, params, fileParams,
                    new TypeToken<ApiResponse<List<String>>>() {
                    },
                    callback);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * 上传多张图片视频/音频
     *
     * @param images       -- 图片集合
     * @param videoPath    -- 视频路径地址
     * @param audiotPath   -- 音频路径地址
     * @param organcode    -- 学校机构code
     * @param usercode     -- 用户code
     * @param action       -- 动作
     * @param message_ids  -- Message ID
     * @param studentUserId -- 学生ID
     */
    public ApiResponse<List<String>> uploadImagesSync(String tag, UploadFileType type,
                                                      List<ImageItem> images,
                                                      String videoPath,
                                                      String audiotPath,
                                                      String organcode, String usercode,
                                                      String action,
                                                      String message_ids,
                                                      int userAccountType,
                                                      String studentUserId,
                                                      String albumnId,
                                                      ApiRequestCallback<ApiResponse<List<String>>> callback) {

        // Builds the same fields and file keys as uploadImages; only the send differs, returning
        // the uploadSync result, or null when it throws.
        String url = "http://transport-host.example/api/Transport/UploadFileV2";

        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "file");
        params.put("School", organcode);
        params.put("Usercode", usercode);
        params.put("appsource", context.getString(R.string.common_app_source));
        params.put("ver", AppUtil.getVersionName(context));

        if (!TextUtils.isEmpty(action)) {
            params.put("category", action);
        }

        if (!TextUtils.isEmpty(message_ids)) {
            params.put("growId", message_ids);
        }

        params.put("userAccountType", userAccountType + "");

        params.put("studentUserId", studentUserId);

        if (!TextUtils.isEmpty(albumnId)) {
            params.put("albumnId", albumnId);
        }

        params.put("uploadType", type.getValue());

        HashMap<String, File> fileParams = new HashMap<>();

        if (images != null && images.size() > 0) {
            String imgPath;
            for (int i = 0, index = 0; i < images.size(); i++, index++) {
                ImageItem imageItem = images.get(i);

                if (!TextUtils.isEmpty(imageItem.getCompressPath())) {
                    imgPath = imageItem.getCompressPath();
                } else {
                    imgPath = imageItem.getPath();
                }
                File f = new File(imgPath);
                if (f.exists()) {
                    fileParams.put("image" + index, f);
                }
            }
        }

        if (!StringUtils.isBlank(videoPath)) {
            File video = new File(videoPath);
            if (video.exists()) {
                fileParams.put("videoFile", video);
            }
        }
        if (!StringUtils.isBlank(audiotPath)) {
            File audio = new File(audiotPath);
            if (audio.exists()) {
                fileParams.put("audioFile", audio);
            }
        }
        try {
            return httpClient2.uploadSync(tag, url, null, params, fileParams,
                    new TypeToken<ApiResponse<List<String>>>() {
                    },
                    callback);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 此方法用于上传表单参数和文件 -- 同步
     *
     * @param tag         -- tag
     * @param params      -- 表单参数
     * @param attachments -- 文件集合
     */
    public <V> ApiResponse<V> uploadFormSync(String tag, HashMap<String, String> params,
                                             HashMap<String, File> attachments,
                                             TypeToken typeToken,
                                             ApiRequestCallback<ApiResponse<V>> callback) {
        // Caller-built fields and attachments go out as they are, with no default fields or
        // signing added.
        String url = "http://transport-host.example/api/Transport/UploadFileV2";

        try {
            return httpClient2.uploadSync(tag, url, null, params, attachments, typeToken,
                    callback);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }

    }

    /**
     * 此方法用于下载url地址资源 -- 异步
     */
    public void requestUrl(String tag, String url, String destFileDir, String destFileName,
                           ApiCallback callback) {
        try {
            // The result reaches callback through ApiManager; exceptions thrown while starting the
            // download are only logged.
            httpClient2.download(tag, url, destFileDir, destFileName, null, callback);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    public void setRequestsEnabled(String clientName, boolean enabled) {
        if (httpClient2 != null) {
            // Passes clientName and enabled to ApiManager.cancelByTag; this class keeps no enabled
            // state of its own.
            httpClient2.cancelByTag(clientName, enabled);
        }
    }

    /**
     * 取消请求，tag 为 null 时取消全部
     */
    public void cancelRequests(String tag) {

        if (httpClient2 != null) {
            // Only cancelAll is guarded; an exception from cancel(tag) propagates to the caller.
            if (tag == null) {
                try {
                    httpClient2.cancelAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                httpClient2.cancel(tag);
            }
        }
    }

    /**
     * 构建RequestEntity
     */
    public RequestEntity buildEntity(String cmd, JSONObject request) {
        String noce;
        try {
            // noce is a random non-negative int below Integer.MAX_VALUE, as decimal text. SHA1PRNG
            // is tried first, and java.util.Random is used if that algorithm is unavailable. noce
            // and unixTime enter the signature, so repeated calls sign differently.
            noce = "" + SecureRandom.getInstance("SHA1PRNG").nextInt(Integer.MAX_VALUE);
        } catch (NoSuchAlgorithmException e) {
            noce = "" + new Random().nextInt(Integer.MAX_VALUE);
        }
        long unixTime = DateUtils.getUnixTime();
        // The hash covers appId, cmd, unixTime, noce and appKey; the entity carries each of these
        // except appKey.
        String sKey = signMd5(appId, appKey, cmd, unixTime, noce);

        RequestEntity entity = new RequestEntity();
        entity.setAppId(appId);
        entity.setCmd(cmd);
        entity.setNoce(noce);
        entity.setSKey(sKey);
        entity.setUnixTime(unixTime + "");
        // With a null request no jsonParts are set. Otherwise the caller's object is changed in
        // place and gains appsource 1 and ver.
        if (request != null) {
            request.put("appsource", Integer.valueOf(1));
            request.put("ver", versionName);
            entity.setJsonParts(request);
        }

        return entity;
    }

    /**
     * 构建RequestEntity - 带SessionID签名，已登录时附带登录信息
     */
    public RequestEntity buildSecureEntity(String cmd, JSONObject jsonParts) {
        String noce;
        try {
            noce = "" + SecureRandom.getInstance("SHA1PRNG").nextInt(Integer.MAX_VALUE);
        } catch (NoSuchAlgorithmException e) {
            noce = "" + new Random().nextInt(Integer.MAX_VALUE);
        }
        long unixTime = DateUtils.getUnixTime();
        // A fresh random UUID per request serves as the session id, which is both signed and sent.
        String sessionId = UUID.randomUUID().toString();
        // Compared with signMd5, this hash also covers apiVersion and sessionId, and here appKey
        // is placed in the entity too.
        String sKey = signMd5Session(apiVersion, appId, cmd, unixTime, noce, appKey, sessionId);

        RequestEntity entity = new RequestEntity();
        entity.setAppId(appId);
        entity.setCmd(cmd);
        entity.setNoce(noce);
        entity.setSKey(sKey);
        entity.setUnixTime(unixTime + "");
        entity.setAppKey(appKey);
        entity.setSessionId(sessionId);
        entity.setVer(versionName);

        if (jsonParts != null) {
            // For a logged-in user the profile is added as loginModel to the caller's jsonParts,
            // changed in place. With null jsonParts no login data is sent, even when logged in.
            if (AccountStore.isLoggedIn(context)) {
                UserInfo loginUser = AccountStore.loadUser(context);
                JSONObject loginModel = new JSONObject();
                loginModel.put("UserId", loginUser.getUserId());
                loginModel.put("SchoolCode", loginUser.getSchoolCode());
                loginModel.put("UserType", loginUser.getUserType());
                loginModel.put("WhereFrom", loginUser.getWhereFrom());
                loginModel.put("Grade", loginUser.getGdClassCode());
                // The class list is passed through StringUtils.join with | as separator, giving
                // one string.
                loginModel.put("ClassList", StringUtils.join(loginUser.getClassList(), "|"));
                loginModel.put("Appsource", appSource);
                loginModel.put("Bver", versionCode);
                loginModel.put("Ver", versionName);

                jsonParts.put("loginModel", loginModel);
            }
            entity.setJsonParts(jsonParts);
        }
        return entity;
    }

    /**
     * md5签名-- 没有SessionID
     */
    private String signMd5(String appId, String appKey, String cmd, long unixTime, String noce) {
        StringBuilder builder = new StringBuilder();
        // Field order and key spellings, Methord included, make up the hashed string. Any change
        // in order or spelling gives a different MD5.
        builder.append("Methord=MD5").append("&").append("AppID=").append(appId).append("&")
                .append("Cmd=").append(cmd).append("&").append("UnixTime=").append(unixTime)
                .append("&").append("Noce=").append(noce)
                .append("&").append("AppKey=").append(appKey);

        return Md5Utils.md5(builder.toString());
    }

    /**
     * md5签名-- 有SessionID
     */
    private String signMd5Session(String ver, String appId, String cmd, long unixTime, String noce,
                                  String appKey, String sessionId) {
        StringBuilder builder = new StringBuilder();
        // Built like signMd5, but with a fixed leading field and Ver ahead of Methord, and
        // SessionId appended last before hashing.
        builder.append("Company=examplecorp").append("&").append("Ver=").append(ver).append("&")
                .append("Methord=MD5").append("&").append("AppID=").append(appId).append("&")
                .append("Cmd=").append(cmd).append("&").append("UnixTime=").append(unixTime)
                .append("&").append("Noce=").append(noce)
                .append("&").append("AppKey=").append(appKey).append("&").append("SessionId=")
                .append(sessionId);

        return Md5Utils.md5(builder.toString());
    }

}
