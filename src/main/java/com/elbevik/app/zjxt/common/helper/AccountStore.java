/*
 * Every getter about the user goes through loadUser, which decodes the JSON under KEY_USER. Every
 * user setter loads the user, changes one field and writes the whole object back with saveUser.
 * The other values sit under their own keys as plain strings or ints, and passing null to their
 * setters removes the key, so the getter returns its default again. The methods that write the
 * user are synchronized on the class, so two setters running together cannot lose each other's
 * change; the plain key getters and setters rely on MMKV alone.
 */
package com.elbevik.app.zjxt.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.constants.PreferenceKeys;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 登录用户信息存储
 * <p>
 * The signed-in user is kept as one fastjson string in the MMKV store PreferenceKeys.ACCOUNT_MMKV_ID,
 * beside a few values of the user's session (VIP page, last studied chapters, textbook edition)
 * and of the app (checked update version, version at last login, the device's guest account).
 * Nothing is cached in memory: every read decodes the stored string, so a change made through
 * one setter is seen at once by every later read. MMKV.initialize must have run first.
 */
public class AccountStore {

    /**
     * KEY_USER holds the JSON of the whole UserInfo; each of the others holds one string.
     */
    private static final String KEY_USER = "user";
    private static final String KEY_VIP_URL = "vipUrl";
    private static final String KEY_YOUKE_ID = "youkeId";
    private static final String KEY_CHN_EDITION_ID = "chnEditionId";
    private static final String KEY_CHINESE_CHILDREN_CODE = "chineseChildrenCode";
    private static final String KEY_ENGLISH_CHILDREN_CODE = "englishChildrenCode";
    private static final String KEY_MATH_CHILDREN_CODE = "mathChildrenCode";
    private static final String KEY_CHINESE_APP_NAME = "chineseAppName";
    private static final String KEY_ENGLISH_APP_NAME = "englishAppName";
    private static final String KEY_MATH_APP_NAME = "mathAppName";

    private AccountStore() {
    }

    /**
     * Looks the store up by its id on every call; all methods here read and write that one store.
     */
    private static MMKV store() {
        return MMKV.mmkvWithID(PreferenceKeys.ACCOUNT_MMKV_ID);
    }

    //<editor-fold desc="User">

    /**
     * 保存登录用户，替换已保存的用户；null 等同于 removeUser
     */
    public static synchronized void saveUser(Context context, UserInfo user) {
        // Only the user key is removed here; the VIP page, study positions and edition stay
        // stored.
        if (user == null) {
            store().removeValueForKey(KEY_USER);
            return;
        }
        // fastjson writes the bean through its getters, and the string replaces any earlier user
        // as a whole.
        store().encode(KEY_USER, JSON.toJSONString(user));
    }

    /**
     * 读取登录用户，未登录或数据无法解析时返回 null
     */
    public static synchronized UserInfo loadUser(Context context) {
        String json = store().decodeString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A parse error returns null, so unreadable data reads as signed out instead of
            // failing each caller.
            return JSON.parseObject(json, UserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 退出登录：删除用户及其会话数据（VIP 页面、学习位置、教材版本）。
     * The device's guest account name, the guest id kept for H5 pages, the checked update version
     * and the version saved at login stay.
     */
    public static synchronized void removeUser(Context context) {
        MMKV store = store();
        store.removeValueForKey(KEY_USER);
        store.removeValueForKey(KEY_VIP_URL);
        store.removeValueForKey(KEY_CHN_EDITION_ID);
        store.removeValueForKey(KEY_CHINESE_CHILDREN_CODE);
        store.removeValueForKey(KEY_ENGLISH_CHILDREN_CODE);
        store.removeValueForKey(KEY_MATH_CHILDREN_CODE);
        store.removeValueForKey(KEY_CHINESE_APP_NAME);
        store.removeValueForKey(KEY_ENGLISH_APP_NAME);
        store.removeValueForKey(KEY_MATH_APP_NAME);
    }

    /**
     * 是否已登录（访客账号也算已登录）
     */
    public static boolean isLoggedIn(Context context) {
        UserInfo user = loadUser(context);
        // A stored user with an empty or null user id counts as signed out.
        return user != null && !TextUtils.isEmpty(user.getUserId());
    }

    /**
     * 是否访客：未登录，或登录的是本设备的访客（youke）账号。
     * The guest account is the one whose user name was saved by saveYoukeName for this device's id.
     */
    public static boolean isVisitor(Context context) {
        UserInfo user = loadUser(context);
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            return true;
        }
        // The guest name is stored under a key built from the device id, so it is found only for
        // the same device id that saveYoukeName used. Example: if the stored name for this device
        // is g1, a signed-in user named g1 is a visitor and one named u2 is not; with no stored
        // name, no signed-in user is a visitor.
        String youkeName = getYoukeName(context, PrefsHelper.getDeviceId(context));
        return !TextUtils.isEmpty(youkeName) && youkeName.equals(user.getUserName());
    }

    /**
     * 用户ID，未登录时为空字符串
     */
    public static String getUserId(Context context) {
        UserInfo user = loadUser(context);
        return user == null ? "" : user.getUserId();
    }

    /**
     * 学校编码，未登录时为空字符串
     */
    public static String getSchoolCode(Context context) {
        UserInfo user = loadUser(context);
        // A null school code also gives an empty string, so callers can compare without a null
        // check.
        return (user == null || user.getSchoolCode() == null) ? "" : user.getSchoolCode();
    }

    /**
     * 用户所在的第一个班级编码；班级列表为空时取年级班级编码，都没有时为空字符串
     */
    public static String getFirstClassId(Context context) {
        UserInfo user = loadUser(context);
        if (user == null) {
            return "";
        }
        List<String> classList = user.getClassList();
        if (classList != null) {
            // The first non-empty entry wins: for ["", "c2", "c3"] the result is c2; a null list
            // or one with only empty entries falls through to the grade class code.
            for (String classId : classList) {
                if (!TextUtils.isEmpty(classId)) {
                    return classId;
                }
            }
        }
        return user.getGdClassCode() == null ? "" : user.getGdClassCode();
    }

    /**
     * 是否全国库导入状态，修改密码时作为 isbak 上传；未登录时为 0
     */
    public static int getFromBak(Context context) {
        UserInfo user = loadUser(context);
        return user == null ? 0 : user.getFromBak();
    }

    /**
     * 是否学校账号：学校管理年级与学校，本人不能修改年级，也不在本应用修改密码
     */
    public static boolean isExternalUser(Context context) {
        UserInfo user = loadUser(context);
        // Any non-empty school code counts; its value is not checked.
        return user != null && !TextUtils.isEmpty(user.getSchoolCode());
    }

    /**
     * 是否自动创建的账号（Isautocreate = 1）：这类账号的性别由本人补填
     */
    public static boolean isOperatorUser(Context context) {
        UserInfo user = loadUser(context);
        // Only the exact value 1 counts.
        return user != null && user.getIsautocreate() == 1;
    }

    /**
     * 是否显示云学习（作业）入口：非访客且属于某个班级
     */
    public static boolean isCloudLearnEnabled(Context context) {
        return !isVisitor(context) && !TextUtils.isEmpty(getFirstClassId(context));
    }

    /**
     * 登录时输入的账号
     */
    public static String getLoginName(Context context) {
        UserInfo user = loadUser(context);
        // Returns null, not an empty string, when signed out, unlike getUserId.
        return user == null ? null : user.getYhm();
    }

    /**
     * 登录时输入的密码
     */
    public static String getPassword(Context context) {
        UserInfo user = loadUser(context);
        return user == null ? null : user.getMm();
    }

    public static synchronized void setPassword(Context context, String password) {
        // Read, change and write back under the class lock; with no stored user the call does
        // nothing and the value is not kept.
        UserInfo user = loadUser(context);
        if (user != null) {
            user.setMm(password);
            saveUser(context, user);
        }
    }

    public static synchronized void setAvatar(Context context, String avatar) {
        UserInfo user = loadUser(context);
        if (user != null) {
            user.setAvatar(avatar);
            saveUser(context, user);
        }
    }

    public static synchronized void setSex(Context context, String sex) {
        UserInfo user = loadUser(context);
        if (user != null) {
            user.setSex(sex);
            saveUser(context, user);
        }
    }

    public static synchronized void setUserGrade(Context context, String grade) {
        UserInfo user = loadUser(context);
        if (user != null) {
            user.setUserGrede(grade);
            saveUser(context, user);
        }
    }

    public static synchronized void setTrueName(Context context, String trueName) {
        UserInfo user = loadUser(context);
        if (user != null) {
            user.setTrueName(trueName);
            saveUser(context, user);
        }
    }

    /**
     * 会员状态，1 为会员；未登录时为 0（非会员）
     */
    public static int getVip(Context context) {
        UserInfo user = loadUser(context);
        return user == null ? 0 : user.getVip();
    }

    public static synchronized void setVip(Context context, int vip) {
        UserInfo user = loadUser(context);
        if (user != null) {
            user.setVip(vip);
            saveUser(context, user);
        }
    }
    //</editor-fold>

    //<editor-fold desc="VIP page">
    public static String getVipUrl(Context context) {
        // Null when no page was saved or after removeUser.
        return store().decodeString(KEY_VIP_URL, null);
    }

    public static void setVipUrl(Context context, String url) {
        if (url == null) {
            store().removeValueForKey(KEY_VIP_URL);
        } else {
            store().encode(KEY_VIP_URL, url);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Versions">

    /**
     * 保存检查更新得到的最新版本号
     */
    public static void saveUpdateVersion(Context context, int versionCode) {
        // Not removed by removeUser, so it survives sign-out.
        store().encode(PreferenceKeys.ACCOUNT_UPDATE_VERSION, versionCode);
    }

    /**
     * 最近一次检查更新得到的版本号，未检查过时为 0
     */
    public static int getUpdateVersion(Context context) {
        return store().decodeInt(PreferenceKeys.ACCOUNT_UPDATE_VERSION, 0);
    }

    /**
     * 登录时保存当前应用版本号
     */
    public static void saveVersionCode(Context context) {
        // isVersionChanged later compares this against the running build.
        store().encode(PreferenceKeys.ACCOUNT_NEW_VERSION, AppUtil.getVersionCode(context));
    }

    /**
     * 应用版本是否与上次登录时不同（从未登录过也算不同）
     */
    public static boolean isVersionChanged(Context context) {
        // 0 stands for never saved, so the first run after install compares 0 with the current
        // code and returns true; after saveVersionCode it returns false until the app's version
        // code changes.
        return store().decodeInt(PreferenceKeys.ACCOUNT_NEW_VERSION, 0) != AppUtil.getVersionCode(context);
    }
    //</editor-fold>

    //<editor-fold desc="Guest (youke)">

    /**
     * 本设备访客账号的用户名，没有时为 null
     */
    public static String getYoukeName(Context context, String deviceId) {
        // The key is PreferenceKeys.YOUKE_USERNAME formatted with the device id, built the same
        // way as in saveYoukeName, so both must use the same pattern.
        return store().decodeString(String.format(PreferenceKeys.YOUKE_USERNAME, deviceId), null);
    }

    /**
     * 保存本设备访客账号的用户名
     */
    public static void saveYoukeName(Context context, String userName) {
        // Builds the key from this device's id; null removes it, so getYoukeName returns null
        // again.
        String key = String.format(PreferenceKeys.YOUKE_USERNAME, PrefsHelper.getDeviceId(context));
        if (userName == null) {
            store().removeValueForKey(key);
        } else {
            store().encode(key, userName);
        }
    }

    /**
     * 访客时使用的用户ID，供网页在登录后取回访客数据
     */
    public static String getYoukeId() {
        // Defaults to an empty string, not null, when no id is stored.
        return store().decodeString(KEY_YOUKE_ID, "");
    }

    public static void setYoukeId(String userId) {
        if (userId == null) {
            store().removeValueForKey(KEY_YOUKE_ID);
        } else {
            store().encode(KEY_YOUKE_ID, userId);
        }
    }

    public static void clearYoukeId() {
        // Same effect as setYoukeId(null).
        store().removeValueForKey(KEY_YOUKE_ID);
    }
    //</editor-fold>

    //<editor-fold desc="Textbook and last studied chapters">
    public static String getChnEditionId() {
        return store().decodeString(KEY_CHN_EDITION_ID, null);
    }

    public static void setChnEditionId(String editionId) {
        putOrRemove(KEY_CHN_EDITION_ID, editionId);
    }

    public static String getChineseChildrenCode() {
        return store().decodeString(KEY_CHINESE_CHILDREN_CODE, null);
    }

    public static void setChineseChildrenCode(String code) {
        putOrRemove(KEY_CHINESE_CHILDREN_CODE, code);
    }

    public static String getEnglishChildrenCode() {
        return store().decodeString(KEY_ENGLISH_CHILDREN_CODE, null);
    }

    public static void setEnglishChildrenCode(String code) {
        putOrRemove(KEY_ENGLISH_CHILDREN_CODE, code);
    }

    public static String getMathChildrenCode() {
        return store().decodeString(KEY_MATH_CHILDREN_CODE, null);
    }

    public static void setMathChildrenCode(String code) {
        putOrRemove(KEY_MATH_CHILDREN_CODE, code);
    }

    /**
     * 最近打开的语文应用，格式 "应用名&章节ID"
     */
    public static String getChineseAppName() {
        // Example: a stored value of app1&s9 holds the app name app1 and the chapter id s9; this
        // class does not split it.
        return store().decodeString(KEY_CHINESE_APP_NAME, null);
    }

    public static void setChineseAppName(String appNameAndSubjectId) {
        putOrRemove(KEY_CHINESE_APP_NAME, appNameAndSubjectId);
    }

    public static void setEnglishAppName(String appNameAndSubjectId) {
        putOrRemove(KEY_ENGLISH_APP_NAME, appNameAndSubjectId);
    }

    public static void setMathAppName(String appNameAndSubjectId) {
        putOrRemove(KEY_MATH_APP_NAME, appNameAndSubjectId);
    }

    private static void putOrRemove(String key, String value) {
        // Null removes the key so the getter falls back to its default of null; an empty string is
        // stored as it is.
        if (value == null) {
            store().removeValueForKey(key);
        } else {
            store().encode(key, value);
        }
    }
    //</editor-fold>
}
