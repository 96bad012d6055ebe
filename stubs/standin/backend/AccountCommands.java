/*
 * Stand-in for the app's backend servers: the account commands (account/api/AccountApi, the
 * version check of common/api/AppApi and the link sign-in of main/api/MainApi.zjxxtLogin).
 * Replies carry the UserInfo / UserProfile / HjyItem fields the app reads. SMS codes are made up
 * and written to the log (Accounts.sendSms); a phone whose code was checked counts as verified for
 * ten minutes, which registration, binding and a password reset without the old one require.
 * This area's seed section "account" adds users of its own (a registered one without a school) and
 * SST (深时通) accounts, users of kind "sst".
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountCommands {

    private static final long VERIFIED_MILLIS = 10 * 60 * 1000L;

    private final BackendServer server;
    private final Accounts accounts;
    private final JSONObject seed;
    /** Phone -> time its SMS code was checked. */
    private final Map<String, Long> verifiedPhones = new HashMap<>();
    /** "QQ:unionId" / "WX:unionId" -> bound user ids. */
    private final Map<String, Set<String>> bindings = new HashMap<>();
    /** QR keys shown by the regional (HJY) PC page -> user id; a key signs in once. */
    private final Map<String, String> scanKeys = new HashMap<>();

    AccountCommands(BackendServer server) {
        this.server = server;
        accounts = server.accounts();
        seed = server.seed("account");
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            accounts.add((JSONObject) users.getJSONObject(i).clone());
        }
        JSONArray sst = seed.getJSONArray("sstUsers");
        for (int i = 0; sst != null && i < sst.size(); i++) {
            JSONObject user = (JSONObject) sst.getJSONObject(i).clone();
            user.put("kind", "sst");
            accounts.add(user);
        }
        JSONObject keys = seed.getJSONObject("hjyScanKeys");
        if (keys != null) {
            for (String key : keys.keySet()) {
                scanKeys.put(key, keys.getString(key));
            }
        }
        server.command("RegisterUser", this::registerUser);
        server.command("Login", this::login);
        server.command("SetUserToken", this::setUserToken);
        server.command("GetUserInfo", this::getUserInfo);
        server.command("ZJXXTLogin", this::zjxxtLogin);
        server.command("ValidateCellphone", this::validateCellphone);
        server.command("ForgetPassSendSms", this::sendUserSms);
        server.command("ForgetPassCheckRandCode", this::forgetPassCheckRandCode);
        server.command("RegisterSendSms", this::registerSendSms);
        server.command("RegisterCheckRandCode", this::registerCheckRandCode);
        server.command("LoginCallBack", this::loginCallBack);
        server.command("SSTLogin", this::sstLogin);
        server.command("GetuserInfoByUnionId", this::getUserInfoByUnionId);
        server.command("BindUnionId", this::bindUnionId);
        server.command("GetHJYList", call -> seed.getJSONArray("hjyList"));
        server.command("CheckScanQRCode", this::checkScanQrCode);
        server.command("AuthenGetRandCode", this::authenGetRandCode);
        server.command("AuthenCheckRCodeAndUpPhone", this::authenCheckRandCodeAndUpPhone);
        server.command("UpdateUserInfo", this::updateUserInfo);
        server.command("ResetUserPassword", this::resetUserPassword);
        server.command("SendVerificationCode", this::sendVerificationCode);
        server.command("GetVerificationUserList", this::getVerificationUserList);
        server.command("UpdateUserPassword", this::updateUserPassword);
        server.command("GetzjxtAppVersion", this::appVersion);
    }

    /**
     * cmd "youke" makes a guest named by the device id; otherwise a user with password, whose phone
     * must have passed RegisterCheckRandCode; a blank user name becomes the phone (or phone_N). A
     * taken name is -3.
     */
    private Object registerUser(Call call) {
        boolean guest = "youke".equals(call.str("cmd"));
        String pass = call.str("pass");
        String phone = call.str("phone");
        String name = call.str("username");
        if (!guest && isBlank(name) && !isBlank(phone)) {
            name = phone;
            for (int n = 2; isTaken(name); n++) {
                name = phone + "_" + n;
            }
        }
        if (isBlank(name)) {
            throw Call.fail(-1, "用户名不能为空");
        }
        if (isTaken(name)) {
            throw Call.fail(-3, "该用户已注册");
        }
        if (!guest && (isBlank(pass) || !pass.equals(call.str("pass2")))) {
            throw Call.fail(-1, "两次输入的密码不一致");
        }
        if (!guest && !isBlank(phone) && !isVerified(phone)) {
            throw Call.fail(-1, "请先验证手机号");
        }
        JSONObject user = new JSONObject(true);
        user.put("kind", guest ? "youke" : "user");
        user.put("password", guest ? "" : pass);
        user.put("UserName", name);
        user.put("UserLogin", name);
        String trueName = call.str("truename");
        user.put("TrueName", isBlank(trueName) && guest ? "游客" : trueName);
        user.put("UserType", call.integer("userType", 0));
        user.put("UserGrede", call.str("grade"));
        user.put("Sex", call.str("sex"));
        if (!isBlank(phone)) {
            user.put("Tel", phone);
            user.put("Mobile", phone);
            user.put("MailNum", phone);
        }
        user.put("Isautocreate", guest ? 1 : 0);
        user.put("SchoolCode", "");
        user.put("ClassList", new JSONArray());
        accounts.add(user);
        return accounts.views(Collections.singletonList(user));
    }

    private boolean isTaken(String name) {
        return !accounts.find(u -> name.equals(u.getString("UserName"))).isEmpty();
    }

    /** cmd "youke": the guest of that device; else user name or phone plus password (several accounts per phone). */
    private Object login(Call call) {
        String name = call.str("username");
        String kind = "youke".equals(call.str("cmd")) ? "youke" : "user";
        List<JSONObject> found = accounts.byLogin(name);
        found.removeIf(u -> !kind.equals(u.getString("kind")));
        if (found.isEmpty()) {
            throw Call.fail(-1, "账号不存在");
        }
        if (kind.equals("user")) {
            checkPassword(found, call.str("pass"));
        }
        found.forEach(accounts::signIn);
        return accounts.views(found);
    }

    /** SST (深时通) accounts by user name or phone plus password. */
    private Object sstLogin(Call call) {
        List<JSONObject> found = ofKind(accounts.byLogin(call.str("username")), "sst");
        if (found.isEmpty()) {
            throw Call.fail(-1, "深时通账号不存在");
        }
        checkPassword(found, call.str("pass"));
        found.forEach(accounts::signIn);
        return accounts.views(found);
    }

    private static void checkPassword(List<JSONObject> found, String pass) {
        found.removeIf(u -> pass == null || !pass.equals(u.getString("password")));
        if (found.isEmpty()) {
            throw Call.fail(-1, "密码错误");
        }
    }

    /** The chosen account after a sign-in: replies with it, signed in. */
    private Object loginCallBack(Call call) {
        JSONObject user = existing(call.str("userId"));
        accounts.signIn(user);
        return accounts.views(Collections.singletonList(user));
    }

    /** Keeps the user's push registration (token, device, classes, package). */
    private Object setUserToken(Call call) {
        JSONObject user = existing(call.str("user"));
        JSONObject push = new JSONObject(true);
        for (String key : new String[]{"token", "device", "phoneModel", "wclas", "PushDevice", "packageId"}) {
            push.put(key, call.str(key));
        }
        user.put("push", push);
        return null;
    }

    private Object getUserInfo(Call call) {
        return accounts.view(existing(call.str("userId")));
    }

    /** Sign-in from a link: user (name, phone or id) with its app_token; any other token is refused. */
    private Object zjxxtLogin(Call call) {
        String name = call.str("user");
        String token = call.str("app_token");
        List<JSONObject> found = accounts.byLogin(name);
        JSONObject byId = accounts.byId(name);
        if (byId != null) {
            found.add(0, byId);
        }
        found.removeIf(u -> isBlank(token) || !token.equals(u.getString("appToken")));
        if (found.isEmpty()) {
            throw Call.fail(-1, "登录凭证无效，请重新登录");
        }
        accounts.signIn(found.get(0));
        return accounts.views(found.subList(0, 1));
    }

    /** -4 when no account holds the phone (the app then registers it). */
    private Object validateCellphone(Call call) {
        String phone = validPhone(call.str("cellphone"));
        if (userAccounts(phone).isEmpty()) {
            throw Call.fail(-4, "该手机号未注册");
        }
        return "";
    }

    /** ForgetPassSendSms (cmd "login" or "forgetpass"): a code to a phone that holds accounts. */
    private Object sendUserSms(Call call) {
        String phone = validPhone(call.str("phone"));
        if (userAccounts(phone).isEmpty()) {
            throw Call.fail(-1, "该手机号没有绑定账号");
        }
        return smsSent(phone);
    }

    /** Checks the code and lists the phone's accounts (getUserType "student": type 0; getsst "yes": SST ones too). */
    private Object forgetPassCheckRandCode(Call call) {
        String phone = checkCode(call.str("phone"), call.str("code"));
        List<JSONObject> found = userAccounts(phone);
        if ("yes".equals(call.str("getsst"))) {
            found.addAll(ofKind(accounts.byLogin(phone), "sst"));
        }
        if ("student".equals(call.str("getUserType"))) {
            found.removeIf(u -> u.getIntValue("UserType") != 0);
        }
        return accounts.views(found);
    }

    private Object registerSendSms(Call call) {
        return smsSent(validPhone(call.str("phone")));
    }

    private Object registerCheckRandCode(Call call) {
        checkCode(call.str("phone"), call.str("code"));
        return "";
    }

    /** Accounts bound to a QQ / WeChat unionId; -2 when none is. */
    private Object getUserInfoByUnionId(Call call) {
        Set<String> ids = bindings.get(call.str("platform") + ":" + call.str("UnionId"));
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids == null ? Collections.<String>emptySet() : ids) {
            found.add(existing(id));
        }
        if (found.isEmpty()) {
            throw Call.fail(-2, "该帐号尚未绑定");
        }
        return accounts.views(found);
    }

    /** Binds a QQ / WeChat unionId to accounts of a phone whose code was just checked. */
    private Object bindUnionId(Call call) {
        String phone = call.str("phone");
        String unionId = call.str("UnionId");
        String platform = call.str("platform");
        if (isBlank(unionId) || !("QQ".equals(platform) || "WX".equals(platform))) {
            throw Call.fail(-1, "授权信息不完整");
        }
        if (isBlank(phone) || !isVerified(phone)) {
            throw Call.fail(-1, "请先验证手机号");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String id : String.valueOf(call.str("userIdList")).split(",")) {
            JSONObject user = accounts.byId(id.trim());
            if (user != null && phone.equals(user.getString("MailNum"))) {
                ids.add(user.getString("UserId"));
            }
        }
        if (ids.isEmpty()) {
            throw Call.fail(-1, "没有可绑定的帐号");
        }
        bindings.computeIfAbsent(platform + ":" + unionId, k -> new LinkedHashSet<>()).addAll(ids);
        return "";
    }

    /** A key of the regional PC page's QR code signs its user in once. */
    private Object checkScanQrCode(Call call) {
        String userId = scanKeys.remove(String.valueOf(call.str("key")));
        if (userId == null) {
            throw Call.fail(-1, "二维码已失效，请刷新后重试");
        }
        JSONObject user = existing(userId);
        accounts.signIn(user);
        return accounts.views(Collections.singletonList(user));
    }

    private Object authenGetRandCode(Call call) {
        existing(call.str("userId"));
        return smsSent(validPhone(call.str("phone")));
    }

    /** Checks the code and makes the phone the user's (MailNum, Mobile, Tel). */
    private Object authenCheckRandCodeAndUpPhone(Call call) {
        JSONObject user = existing(call.str("userId"));
        String phone = checkCode(call.str("phone"), call.str("ckcode"));
        user.put("Tel", phone);
        user.put("Mobile", phone);
        user.put("MailNum", phone);
        return "";
    }

    /** Saves the given avatar ("avater"), sex, real name and grade; blank values leave a field as it is. */
    private Object updateUserInfo(Call call) {
        JSONObject user = existing(call.str("userId"));
        String[][] fields = {{"avater", "Avatar"}, {"sex", "Sex"}, {"truename", "TrueName"}, {"grade", "UserGrede"}};
        for (String[] field : fields) {
            String value = call.str(field[0]);
            if (!isBlank(value)) {
                user.put(field[1], value);
            }
        }
        return "";
    }

    /** New password for userId: with the old password, or without it after the phone's code was checked. */
    private Object resetUserPassword(Call call) {
        JSONObject user = existing(call.str("userId"));
        String oldPass = call.str("oldPass");
        if (isBlank(oldPass)) {
            if (!isVerified(user.getString("MailNum"))) {
                throw Call.fail(-1, "请先验证手机号");
            }
        } else if (!oldPass.equals(user.getString("password"))) {
            throw Call.fail(-1, "原密码错误");
        }
        user.put("password", newPassword(call.str("pass")));
        return "";
    }

    /** SST find password: a code to a phone that holds SST accounts. */
    private Object sendVerificationCode(Call call) {
        String phone = validPhone(call.str("tel"));
        if (ofKind(accounts.byLogin(phone), "sst").isEmpty()) {
            throw Call.fail(-1, "该手机号没有深时通账号");
        }
        return smsSent(phone);
    }

    /** The phone's SST accounts as UserProfile, after its code is checked. */
    private Object getVerificationUserList(Call call) {
        String phone = checkCode(call.str("tel"), call.str("code"));
        List<JSONObject> profiles = new ArrayList<>();
        for (JSONObject user : ofKind(accounts.byLogin(phone), "sst")) {
            JSONObject profile = new JSONObject(true);
            for (String key : new String[]{"UserId", "TrueName", "Avatar", "SchoolName", "ClassName",
                    "SchoolType", "UserType", "UserAccountType", "Mobile"}) {
                profile.put(key, user.get(key));
            }
            profile.put("Relationship", "");
            profiles.add(profile);
        }
        return profiles;
    }

    private Object updateUserPassword(Call call) {
        String phone = checkCode(call.str("tel"), call.str("code"));
        JSONObject user = existing(call.str("userId"));
        if (!"sst".equals(user.getString("kind")) || !phone.equals(user.getString("Mobile"))) {
            throw Call.fail(-1, "账号与手机号不符");
        }
        user.put("password", newPassword(call.str("pwd")));
        return "";
    }

    /** The published version record (seed "account".appVersion, read at each check; a path Url is served here). */
    private Object appVersion(Call call) {
        JSONObject version = seed.getJSONObject("appVersion");
        if (version == null) {
            throw Call.fail(-1, "没有版本信息");
        }
        Map<String, String> out = new HashMap<>();
        for (String key : version.keySet()) {
            out.put(key, version.getString(key));
        }
        String url = out.get("Url");
        if (url != null && url.startsWith("/")) {
            out.put("Url", server.url(url));
        }
        return out;
    }

    private Object smsSent(String phone) {
        accounts.sendSms(phone);
        return "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The phone, after its last SMS code matched; marks it verified. */
    private String checkCode(String phone, String code) {
        if (isBlank(phone) || !accounts.checkSms(phone, code)) {
            throw Call.fail(-1, "验证码错误");
        }
        verifiedPhones.put(phone, System.currentTimeMillis());
        return phone;
    }

    private boolean isVerified(String phone) {
        Long at = phone == null ? null : verifiedPhones.get(phone);
        return at != null && System.currentTimeMillis() - at < VERIFIED_MILLIS;
    }

    private List<JSONObject> userAccounts(String phone) {
        return ofKind(accounts.byLogin(phone), "user");
    }

    private static List<JSONObject> ofKind(List<JSONObject> users, String kind) {
        users.removeIf(u -> !kind.equals(u.getString("kind")));
        return users;
    }

    private static String validPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw Call.fail(-1, "手机号格式不正确");
        }
        return phone;
    }

    private static String newPassword(String pass) {
        if (pass == null || pass.length() < 6 || pass.length() > 20) {
            throw Call.fail(-1, "密码为6-20位");
        }
        return pass;
    }

    private JSONObject existing(String userId) {
        JSONObject user = accounts.byId(userId);
        if (user == null) {
            throw Call.fail(-1, "用户不存在");
        }
        return user;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
