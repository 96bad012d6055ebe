/*
 * Stand-in for the app's backend servers: the account commands (account/api/AccountApi and the
 * link sign-in of main/api/MainApi.zjxxtLogin). Replies carry the UserInfo fields the app reads.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

final class AccountCommands {

    private final Accounts accounts;

    AccountCommands(BackendServer server) {
        accounts = server.accounts();
        server.command("RegisterUser", this::registerUser);
        server.command("Login", this::login);
        server.command("SetUserToken", this::setUserToken);
        server.command("GetUserInfo", this::getUserInfo);
        server.command("ZJXXTLogin", this::zjxxtLogin);
    }

    /** cmd "youke" makes a guest named by the device id; otherwise a user with password. A taken name is -3. */
    private Object registerUser(Call call) {
        String name = call.str("username");
        String pass = call.str("pass");
        boolean guest = "youke".equals(call.str("cmd"));
        if (isBlank(name)) {
            throw Call.fail(-1, "用户名不能为空");
        }
        if (!accounts.find(u -> name.equals(u.getString("UserName"))).isEmpty()) {
            throw Call.fail(-3, "该用户已注册");
        }
        if (!guest && (isBlank(pass) || !pass.equals(call.str("pass2")))) {
            throw Call.fail(-1, "两次输入的密码不一致");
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
        String phone = call.str("phone");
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
            String pass = call.str("pass");
            found.removeIf(u -> pass == null || !pass.equals(u.getString("password")));
            if (found.isEmpty()) {
                throw Call.fail(-1, "密码错误");
            }
        }
        found.forEach(accounts::signIn);
        return accounts.views(found);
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
