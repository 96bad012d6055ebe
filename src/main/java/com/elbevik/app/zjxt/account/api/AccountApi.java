/*
 * Client-side wrappers for the account endpoints. Each public method packs its arguments into a
 * fastjson JSONObject under fixed, case-sensitive key names and adds any constant fields that
 * endpoint needs. It then hands the source, an endpoint name from ApiConstants, the parameters, a
 * Gson TypeToken for the expected response and the caller's callback to the inherited request or
 * requestEvent. No method keeps state or returns a value; results reach the caller only through
 * the callback, typed by the ApiResponse payload named in the TypeToken. Multi-step flows, such as
 * sending an SMS and then checking the code, are split across separate methods, so ordering them
 * is up to the caller.
 */
package com.elbevik.app.zjxt.account.api;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.account.constants.ApiConstants;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.account.login.model.UserProfile;
import com.elbevik.app.zjxt.common.base.TransportClient;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * request and requestEvent come from TransportClient; every method here passes its source argument
 * through to them unchanged as the first argument.
 */
public class AccountApi extends TransportClient {

    /**
     * cmd is forwarded verbatim, and unlike sstLogin and forgetPassCheckRandCode no user type is
     * fixed here.
     */
    public void login(String source, String userName, String pwd, String cmd, ApiResponseCallback<ApiResponse<ArrayList<UserInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("username", userName);
        params.put("pass", pwd);
        params.put("cmd", cmd);
        // The empty-bodied anonymous TypeToken subclass lets Gson keep the full generic type
        // ApiResponse<ArrayList<UserInfo>> at runtime, which a plain class literal would lose to
        // erasure; every method below repeats this pattern with its own payload type.
        request(source, ApiConstants.LOGIN, params, new TypeToken<ApiResponse<ArrayList<UserInfo>>>() {
        }, callback);
    }

    public void sstLogin(String source, String userName, String pwd, ApiResponseCallback<ApiResponse<ArrayList<UserInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("username", userName);
        params.put("pass", pwd);
        // getUserType is hard-wired to student, so this call always asks for student accounts
        // whatever credentials are passed.
        params.put("getUserType", "student");
        request(source, ApiConstants.SST_LOGIN, params, new TypeToken<ApiResponse<ArrayList<UserInfo>>>() {
        }, callback);
    }

    public void loginCallBack(String source, String userName, int userType, int isbak, ApiResponseCallback<ApiResponse<ArrayList<UserInfo>>> callback) {
        JSONObject params = new JSONObject();
        // The argument named userName is sent under the key userId, so callers should pass an id
        // here, not a login name.
        params.put("userId", userName);
        params.put("userType", userType);
        // The key is spelled isBak here but isbak in resetUserPassword; JSON keys are
        // case-sensitive, so each must be kept exactly as written.
        params.put("isBak", isbak);
        request(source, ApiConstants.LOGIN_CALLBACK, params, new TypeToken<ApiResponse<ArrayList<UserInfo>>>() {
        }, callback);
    }

    public void forgetPassSendSms(String source, String phone, String cmd, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("cmd", cmd);
        request(source, ApiConstants.FORGET_PASS_SEND_SMS, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void forgetPassCheckRandCode(String source, String phone, String randCode, String getsst, ApiResponseCallback<ApiResponse<ArrayList<UserInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", randCode);
        // getuser and getUserType are constants, so every call sends getuser 1 and student, and
        // only phone, code and getsst vary.
        params.put("getuser", 1);
        params.put("getUserType", "student");
        params.put("getsst", getsst);
        request(source, ApiConstants.FORGET_PASS_CHECK_RAND_CODE, params, new TypeToken<ApiResponse<ArrayList<UserInfo>>>() {
        }, callback);
    }

    public void resetUserPassword(String source, String newPwdStr,String oldPwdStr,String userId,int isbak, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("pass", newPwdStr);
        params.put("oldPass", oldPwdStr);
        // cmd is fixed to the literal UserId, so this request names the account through the userId
        // field rather than a phone number.
        params.put("cmd", "UserId");
        params.put("userId", userId);
        params.put("isbak", isbak);
        request(source, ApiConstants.RESET_USER_PASSWORD, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void sendVerificationCode(String source, String tel, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("tel", tel);
        // Unlike the other methods, this one and the next two go through requestEvent with true as
        // its second argument; the other methods all use request.
        requestEvent(source, true, ApiConstants.SEND_VERIFICATION_CODE, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getVerificationUserList(String source, String tel, String code, ApiResponseCallback<ApiResponse<ArrayList<UserProfile>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tel", tel);
        params.put("code", code);
        params.put("from", "xstudent");
        // The response is typed as a list of UserProfile rather than the UserInfo used by the
        // login methods, and from is always xstudent.
        requestEvent(source, true, ApiConstants.GET_VERIFICATION_USER_LIST, params, new TypeToken<ApiResponse<ArrayList<UserProfile>>>() {
        }, callback);
    }

    public void updateUserPassword(String source, String pwd, String userId,int userAccountType, String tel, String code, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        // The password goes under pwd here, while login, sstLogin and resetUserPassword use pass.
        params.put("pwd", pwd);
        params.put("userId", userId);
        params.put("userAccountType", userAccountType);
        params.put("tel", tel);
        params.put("code", code);
        requestEvent(source, true, ApiConstants.UPDATE_USER_PASSWORD, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void registerSendSms(String source, String phone, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        request(source, ApiConstants.REGISTER_SEND_SMS, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void registerCheckRandCode(String source, String phone, String randCode, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", randCode);
        request(source, ApiConstants.REGISTER_CHECK_RAND_CODE, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void registerUser(String source, String username, String truename, String pass, String pass2, String phone, String grade, String sex, String cmd, ApiResponseCallback<ApiResponse<List<UserInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("truename", truename);
        // pass and pass2 are both sent as given and are not compared in this method.
        params.put("pass", pass);
        params.put("pass2", pass2);
        params.put("phone", phone);
        // userType is always 0 for registration, regardless of the arguments.
        params.put("userType", 0);
        params.put("sex", sex);
        params.put("grade", grade);
        params.put("cmd", cmd);
        // The payload is declared as List rather than ArrayList, matching the type of this
        // method's callback parameter.
        request(source, ApiConstants.REGISTER_USER, params, new TypeToken<ApiResponse<List<UserInfo>>>() {
        }, callback);
    }

    public void getHjyList(String source, ApiResponseCallback<ApiResponse<ArrayList<HjyItem>>> callback) {
        // An empty JSONObject is sent rather than null, so request always receives a parameter
        // object even when there is nothing to send.
        request(source, ApiConstants.GET_HJY_LIST, new JSONObject(), new TypeToken<ApiResponse<ArrayList<HjyItem>>>() {
        }, callback);
    }

    public void checkScanQrCode(String source, String key, ApiResponseCallback<ApiResponse<ArrayList<UserInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("key", key);
        request(source, ApiConstants.CHECK_SCAN_QR_CODE, params, new TypeToken<ApiResponse<ArrayList<UserInfo>>>() {
        }, callback);
    }

    public void authenGetRandCode(String source, String userId, String cellphone, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", cellphone);
        params.put("userId", userId);
        request(source, ApiConstants.AUTHEN_GET_RAND_CODE, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void authenCheckRCodeAndUpPhone(String source, String userId, String cellphone, String smscode, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", cellphone);
        params.put("userId", userId);
        params.put("ckcode", smscode);
        request(source, ApiConstants.AUTHEN_CHECK_RCODE_AND_UP_PHONE, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * userInfo must be non-null, because its getters are called directly; only its user id and
     * school code are read.
     */
    public void setUserToken(String source,UserInfo userInfo, String wclas,String deviceToken,String packageId, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("user", userInfo.getUserId());
        params.put("school", userInfo.getSchoolCode());
        params.put("token", deviceToken);
        params.put("device", "android");
        // Concatenates the three Build fields with single spaces in the order brand, model,
        // release.
        params.put("phoneModel",Build.BRAND+" "+Build.MODEL+" "+Build.VERSION.RELEASE);
        params.put("wclas",wclas);
        // PushDevice, with a capital P, is always 2, and device is always android; neither depends
        // on the arguments.
        params.put("PushDevice", 2);
        params.put("packageId", packageId);
        request(source, ApiConstants.SET_USER_TOKEN, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getUserInfo(String source, String userId, ApiResponseCallback<ApiResponse<UserInfo>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        request(source, ApiConstants.GET_USER_INFO, params, new TypeToken<ApiResponse<UserInfo>>() {
        }, callback);
    }

    /**
     * userInfo must be non-null; its getters are called unconditionally for each field.
     */
    public void updateUserInfo(String source, UserInfo userInfo, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userInfo.getUserId());// 用户Id
        // The key avater and the getter getUserGrede are kept as written, since the key is sent
        // verbatim.
        params.put("avater", userInfo.getAvatar());// 头像
        params.put("sex", userInfo.getSex());// 性别
        params.put("truename", userInfo.getTrueName());// 真实姓名
        params.put("grade", userInfo.getUserGrede());// 年级
        request(source, ApiConstants.UPDATE_USER_INFO, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void validateCellphone(String source, String cellphone, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("cellphone", cellphone);
        request(source, ApiConstants.VALIDATE_CELLPHONE, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getUserInfoByUnionId(String source, String unionId,String platform,String getUserType,String getsst, ApiResponseCallback<ApiResponse<List<UserInfo>>> callback) {
        JSONObject params = new JSONObject();
        // UnionId is capitalised, while platform, getUserType and getsst are lowercase; each key
        // is sent exactly as written.
        params.put("UnionId", unionId);
        params.put("platform",platform);
        params.put("getUserType",getUserType);
        params.put("getsst",getsst);
        request(source, ApiConstants.GET_USER_INFO_BY_UNION_ID, params, new TypeToken<ApiResponse<List<UserInfo>>>() {
        }, callback);
    }

    public void bindUnionId(String source, String phone, String unionId,String openId,String appId,String platform,List<String> userIdList, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("UnionId",unionId);
        params.put("OpenId",openId);
        params.put("AppId",appId);
        params.put("platform",platform);
        // The id list is joined into one comma-separated string rather than sent as a JSON array,
        // so ["12", "34"] goes out as "12,34".
        params.put("userIdList", StringUtils.join(userIdList,","));
        request(source, ApiConstants.BIND_UNION_ID, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
