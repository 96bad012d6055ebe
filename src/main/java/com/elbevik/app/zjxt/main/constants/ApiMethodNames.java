/*
 * Holds the server method names passed to requestEvent by MainApi; each constant's string is what
 * the server receives as the method to invoke.
 */
package com.elbevik.app.zjxt.main.constants;

public class ApiMethodNames {

    /**
     * 初始化用户应用配置
     */
    public final static String INITIALIZE_USER_APP_CONFIG = "InitializeUserAppConfig";
    /**
     * 用户签到
     */
    public final static String USER_SIGN_IN = "UserSignIn";
    /**
     * 获取用户VIP基本信息
     */
    public final static String GET_USER_VIP_OTHER_TIP_INFO = "GetUserVipOtherTipInfo";
    /**
     * 用户行为上报
     */
    public final static String APP_STATISTICS = "AppStatistics";


    //获取教材选项
    public final static String GET_TEXT_BOOK_INFO = "GetTextBookInfo";
    //获取年级以及教材
    public final static String GET_USER_EXTIONS_INFO = "GetUserExtionsInfo";
    //重新拿目录
    public final static String GET_TEXT_BOOK_TREE_INFO = "GetTextBookTreeInfo";
    //获取可闻基础信息
    public final static String GET_KE_WEN_TREE_INFO = "GetKeiWenTreeInfo";
    //获取APP列表
    public final static String GET_APP_LIST = "GetAPPList";
    //查询可闻是否完成
    public final static String KE_WEN_IS_COMPLETE = "KeiWenIsComplete";
    //保存用户教材选择
    public final static String SAVE_USER_EXTIONS_INFO = "SaveUserExtionsInfo";
    /**
     * Server method used by MainApi.zjxxtLogin for logging in with a user name and app token; the
     * exact casing of the string is sent as is.
     */
    public final static String ZJXXT_LOGIN = "ZJXXTLogin";

}
