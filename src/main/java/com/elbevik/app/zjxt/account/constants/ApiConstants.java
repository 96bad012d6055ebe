/*
 * Endpoint names for the account module; AccountApi passes each one as the second argument to
 * request or requestEvent, and the trailing comments give each endpoint's purpose. Because the
 * class extends CommonConstants, that class's constants can also be reached through ApiConstants.
 */
package com.elbevik.app.zjxt.account.constants;

import com.elbevik.app.zjxt.common.CommonConstants;

public class ApiConstants extends CommonConstants {

    /**
     * The strings are sent as written, including casing such as SSTLogin and the lowercase u in
     * GetuserInfoByUnionId. Renaming a Java constant changes nothing on the wire, while editing a
     * string changes the endpoint requested.
     */
    public static final String SST_LOGIN = "SSTLogin";// SST登录

    public static final String LOGIN = "Login";// 登录

    public static final String LOGIN_CALLBACK = "LoginCallBack";// 登录回调

    public static final String SET_USER_TOKEN = "SetUserToken";// 上传用户Token

    public static final String SUBMIT_PUSH_VALIDATE = "SubmitPushValidate";// 上传推送验证信息

    public static final String SEND_VERIFICATION_CODE = "SendVerificationCode";//发送验证码

    public static final String GET_VERIFICATION_USER_LIST = "GetVerificationUserList";//根据手机号取得登录帐号列表

    public static final String UPDATE_USER_PASSWORD = "UpdateUserPassword";//修改密码

    public static final String FORGET_PASS_SEND_SMS = "ForgetPassSendSms";//发送短信-找回密码

    public static final String FORGET_PASS_CHECK_RAND_CODE = "ForgetPassCheckRandCode";//校验验证码

    public static final String RESET_USER_PASSWORD = "ResetUserPassword";//设置密码

    public static final String REGISTER_SEND_SMS = "RegisterSendSms";//发送验证码 注册

    public static final String REGISTER_CHECK_RAND_CODE = "RegisterCheckRandCode";//校验验证码 注册

    public static final String REGISTER_USER = "RegisterUser";//注册

    public static final String GET_HJY_LIST = "GetHJYList";//获取HJY列表

    public static final String CHECK_SCAN_QR_CODE = "CheckScanQRCode";//扫描二维码

    public static final String AUTHEN_GET_RAND_CODE = "AuthenGetRandCode";//身份认证-发送验证码

    public static final String AUTHEN_CHECK_RCODE_AND_UP_PHONE = "AuthenCheckRCodeAndUpPhone";//保存手机号

    public static final String VALIDATE_CELLPHONE = "ValidateCellphone";//校验手机有效性

    public static final String GET_USER_INFO_BY_UNION_ID = "GetuserInfoByUnionId";//通过UnionId获取用户信息

    public static final String BIND_UNION_ID = "BindUnionId";//绑定

    public static final String GET_USER_INFO = "GetUserInfo";//获取用户信息

    public static final String UPDATE_USER_INFO = "UpdateUserInfo";//更新用户信息

    /**
     * This value is a complete http page address rather than an endpoint name like the others, and
     * AccountApi never passes it to request or requestEvent.
     */
    public static final String LOGIN_INFO_URL = "http://assets.example/tinified2/logininfo.html";
}
