/*
 * Stand-in for the app's backend servers: the accounts every area shares (users, sign-ins, SMS
 * codes, paid status), seeded from the "accounts" section of seed.json. A user is one JSON object:
 * capitalised keys are the app's UserInfo fields and go out in replies; lower-case keys are the
 * server's own (kind "user"|"youke", password, appToken, push) and never leave it.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class Accounts {

    private final BackendServer server;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Long> signedIn = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> vip = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10001;

    Accounts(BackendServer server, JSONObject section) {
        this.server = server;
        JSONArray seeded = section.getJSONArray("users");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            add(seeded.getJSONObject(i));
        }
    }

    /** Adds a user (the live record); a missing UserId gets the next free number. */
    public synchronized JSONObject add(JSONObject user) {
        String id = user.getString("UserId");
        if (id == null || id.isEmpty()) {
            id = String.valueOf(nextId);
            user.put("UserId", id);
        }
        if (id.matches("\\d{1,18}")) {
            nextId = Math.max(nextId, Long.parseLong(id) + 1);
        }
        if (!user.containsKey("CreateDate")) {
            user.put("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        users.put(id, user);
        return user;
    }

    /** The live record of a user, or null. */
    public synchronized JSONObject byId(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized List<JSONObject> find(Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : users.values()) {
            if (test.test(user)) {
                found.add(user);
            }
        }
        return found;
    }

    /** Users whose user name or phone is this name (a phone may hold several accounts). */
    public List<JSONObject> byLogin(String name) {
        return find(u -> name != null && !name.isEmpty() && (name.equals(u.getString("UserName"))
                || name.equals(u.getString("Tel")) || name.equals(u.getString("Mobile"))
                || name.equals(u.getString("MailNum"))));
    }

    /** The user as the app reads it (UserInfo fields), paid status included. */
    public synchronized JSONObject view(JSONObject user) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> field : user.entrySet()) {
            if (Character.isUpperCase(field.getKey().charAt(0))) {
                out.put(field.getKey(), field.getValue());
            }
        }
        boolean paid = vip.contains(user.getString("UserId"));
        out.put("Vip", paid ? 1 : 0);
        out.remove("UserPayServiceInfo");
        if (paid) {
            JSONObject pay = new JSONObject(true);
            pay.put("PayExpiredTime", new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
            out.put("UserPayServiceInfo", pay);
        }
        return out;
    }

    public List<JSONObject> views(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject user : list) {
            out.add(view(user));
        }
        return out;
    }

    public synchronized void signIn(JSONObject user) {
        signedIn.put(user.getString("UserId"), System.currentTimeMillis());
        server.log("signed in " + user.getString("UserId") + " (" + user.getString("UserName") + ")");
    }

    public synchronized boolean isSignedIn(String userId) {
        return signedIn.containsKey(userId);
    }

    /** Makes up a 6-digit code for the phone, "sends" it to the log and keeps it for checkSms. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        server.log("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    public synchronized void setVip(String userId, boolean paid) {
        if (paid) {
            vip.add(userId);
        } else {
            vip.remove(userId);
        }
    }

    public synchronized boolean isVip(String userId) {
        return vip.contains(userId);
    }

    /** Gives the user a new app_token (for a ZJXXTLogin link) and returns it. */
    public synchronized String issueAppToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        users.get(userId).put("appToken", token);
        return token;
    }
}
