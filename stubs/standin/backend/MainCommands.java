/*
 * Stand-in for the app's backend servers: the main module's commands (main/api/MainApi) and the
 * common AppApi commands the main frame relies on (GetSNSUserInfo, SubmitPushValidate,
 * GetUserLazyStatisticsMessageCountList). Seeded from the "main" section of seed.json: a textbook
 * catalogue, one chapter outline per subject that each of its editions uses (ids are made from the
 * edition code), the resources of a lesson per subject, the in-class banner, app lists, carousel,
 * SNS counts and the notices that unread polling counts. Textbook choices and the resources a user
 * has opened are kept per user; lower-case seed keys are the server's own and are never sent.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers one handler per command name with the server in the constructor, after the constructor
 * has loaded the saved textbook choices and walked every textbook's outline into the lesson index.
 * That index is why a lesson id only works if it is a leaf id built by nodes from a known edition
 * code; categories rejects any other id with code -1. Almost every handler first resolves the
 * caller through user, so an unknown or missing user id fails with -1 before any other work is
 * done. KeiWenIsComplete with a contentId adds to the opened set. GetKeiWenTreeInfo reads that set
 * for IsComplete, and a KeiWenIsComplete call without a contentId reads it for its answer. Replies
 * that come from seed entries go through withUrls, so handlers return copies and never hand out
 * the seed objects themselves.
 */
final class MainCommands {

    private final BackendServer server;
    private final JSONObject seed;
    /** userId -> (subject -> edition code); starts from seed "userTextbooks", SaveUserExtionsInfo writes. */
    private final Map<String, Map<String, String>> choices = new HashMap<>();
    /** lesson id -> {subject, name}, for every chapter that opens a lesson (a node without children). */
    private final Map<String, String[]> lessons = new HashMap<>();
    /** "userId|lessonId|resourceId" of each resource a user has opened. */
    private final Set<String> opened = new HashSet<>();

    MainCommands(BackendServer server) {
        this.server = server;
        seed = server.seed("main");
        JSONObject saved = seed.getJSONObject("userTextbooks");
        if (saved != null) {
            for (String userId : saved.keySet()) {
                Map<String, String> bySubject = new LinkedHashMap<>();
                JSONObject codes = saved.getJSONObject(userId);
                for (String subject : codes.keySet()) {
                    bySubject.put(subject, codes.getString(subject));
                }
                choices.put(userId, bySubject);
            }
        }
        for (JSONObject book : list("textbooks")) {
            indexLessons(book.getString("Subject"), outline(book));
        }
        server.command("InitializeUserAppConfig", this::appConfig);
        server.command("GetUserExtionsInfo", this::userTextbooks);
        server.command("SaveUserExtionsInfo", this::saveUserTextbook);
        server.command("GetTextBookInfo", this::textbooks);
        server.command("GetTextBookTreeInfo", this::textbookTree);
        server.command("GetKeiWenTreeInfo", this::lessonResources);
        server.command("KeiWenIsComplete", this::lessonComplete);
        server.command("GetCarouselPicture", this::carousel);
        server.command("GetKlxtAppList", call -> copies(list("inClassApps")));
        server.command("GetAPPList", call -> copies(list("appList")));
        server.command("AppStatistics", this::record);
        server.command("SubmitPushValidate", this::record);
        server.command("GetSNSUserInfo", this::snsUserInfo);
        server.command("GetUserLazyStatisticsMessageCountList", this::unreadCounts);
    }

    // ---- user and app configuration ----

    private Object appConfig(Call call) {
        user(call.str("userid"));
        return withUrls(seed.getJSONObject("appConfig"));
    }

    private Object snsUserInfo(Call call) {
        JSONObject user = user(call.str("userId"));
        JSONObject sns = seed.getJSONObject("sns");
        JSONObject counts = sns == null ? null : sns.getJSONObject(user.getString("UserId"));
        JSONObject out = new JSONObject(true);
        out.put("UserName", user.getString("TrueName"));
        out.put("Avatar", user.getString("Avatar"));
        out.put("UserCover", counts == null ? "" : server.url(counts.getString("UserCover")));
        for (String key : new String[]{"FollowerCount", "FollowedCount", "PraiseCount"}) {
            out.put(key, counts == null ? 0 : counts.getIntValue(key));
        }
        return out;
    }

    /** A stored event (AppStatistics, SubmitPushValidate): kept in server.records(cmd). */
    private Object record(Call call) {
        server.records(call.cmd).add(call.data);
        return "";
    }

    /** Per module asked for: the notices for this user newer than lastVisitDate (ms). */
    private Object unreadCounts(Call call) {
        JSONObject user = user(call.str("userId"));
        int appId = call.integer("appcode", -1);
        String last = call.str("lastVisitDate");
        long since = last == null ? 0 : Long.parseLong(last.trim());
        int unread = 0;
        for (JSONObject notice : list("notices")) {
            if (user.getString("UserId").equals(notice.getString("userId"))
                    && notice.getIntValue("appId") == appId && time(notice.getString("time")) > since) {
                unread++;
            }
        }
        JSONObject remind = new JSONObject(true);
        remind.put("AppId", appId);
        remind.put("ReadCount", 0);
        remind.put("UnReadCount", unread);
        List<JSONObject> out = new ArrayList<>();
        out.add(remind);
        return out;
    }

    // ---- textbooks ----

    /** The user's edition per subject: the saved choice, else the first book of the user's grade (or the first book). */
    private Object userTextbooks(Call call) {
        JSONObject user = user(call.str("userId"));
        JSONObject out = new JSONObject(true);
        out.put("ChineseTextbook", edition(user, "语文"));
        out.put("MathTextbook", edition(user, "数学"));
        out.put("EnglishTextbook", edition(user, "英语"));
        return out;
    }

    private Object saveUserTextbook(Call call) {
        JSONObject user = user(call.str("userId"));
        String subject = call.str("subject");
        JSONObject book = book(call.str("bookEditionCode"));
        if (book == null || !book.getString("Subject").equals(subject)) {
            throw Call.fail(-1, "教材不存在");
        }
        Map<String, String> bySubject = choices.get(user.getString("UserId"));
        if (bySubject == null) {
            bySubject = new LinkedHashMap<>();
            choices.put(user.getString("UserId"), bySubject);
        }
        bySubject.put(subject, book.getString("BookEditionCode"));
        return "";
    }

    private Object textbooks(Call call) {
        user(call.str("userId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject book : list("textbooks")) {
            if (book.getString("Subject").equals(call.str("subject"))) {
                out.add(withUrls(book));
            }
        }
        return out;
    }

    /**
     * gradeClassId is the edition code; an unknown or blank one has no outline (an empty list).
     * GradeCode is the edition code too: the app marks the book by it in the picker and asks the
     * mistake book with it.
     */
    private Object textbookTree(Call call) {
        user(call.str("userId"));
        JSONObject book = book(call.str("gradeClassId"));
        List<JSONObject> out = new ArrayList<>();
        if (book != null) {
            JSONObject tree = new JSONObject(true);
            tree.put("KeNuName", book.getString("Subject"));
            tree.put("KeMuCode", book.getString("Subject"));
            tree.put("GradeName", book.getString("Grade") + book.getString("Volume") + "册");
            tree.put("GradeCode", book.getString("BookEditionCode"));
            tree.put("VersionName", book.getString("Edition"));
            tree.put("VersionCode", book.getString("BookEditionCode"));
            tree.put("ClassItems", outline(book));
            out.add(tree);
        }
        return out;
    }

    /** The subject's outline with ids made from the edition code, e.g. yw-rj-3a-1-2. */
    private JSONArray outline(JSONObject book) {
        JSONObject outlines = seed.getJSONObject("outlines");
        JSONArray nodes = outlines == null ? null : outlines.getJSONArray(book.getString("Subject"));
        return nodes(nodes, book.getString("BookEditionCode"));
    }

    private JSONArray nodes(JSONArray nodes, String parentId) {
        JSONArray out = new JSONArray();
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("Id", parentId + "-" + (i + 1));
            item.put("Name", node.getString("name"));
            item.put("IsFree", node.getBooleanValue("free"));
            if (node.containsKey("children")) {
                item.put("Children", nodes(node.getJSONArray("children"), item.getString("Id")));
            }
            out.add(item);
        }
        return out;
    }

    private void indexLessons(String subject, JSONArray items) {
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONArray children = item.getJSONArray("Children");
            if (children == null || children.isEmpty()) {
                lessons.put(item.getString("Id"), new String[]{subject, item.getString("Name")});
            } else {
                indexLessons(subject, children);
            }
        }
    }

    // ---- lessons ----

    /** The resources of a lesson (by its subject), each with IsComplete for this user. */
    private Object lessonResources(Call call) {
        String userId = user(call.str("userId")).getString("UserId");
        String lessonId = call.str("textid");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject category : categories(lessonId)) {
            JSONObject content = new JSONObject(true);
            content.put("CategoryId", category.getString("CategoryId"));
            content.put("CategoryName", category.getString("CategoryName"));
            JSONArray apps = new JSONArray();
            for (Object a : category.getJSONArray("apps")) {
                JSONObject app = (JSONObject) a;
                JSONArray resources = new JSONArray();
                for (Object r : app.getJSONArray("resources")) {
                    JSONObject resource = withUrls((JSONObject) r);
                    resource.put("KeWenId", lessonId);
                    resource.put("IsComplete", opened.contains(userId + "|" + lessonId + "|" + resource.getString("Id")));
                    resources.add(resource);
                }
                JSONObject appContent = new JSONObject(true);
                appContent.put("AppName", app.getString("AppName"));
                appContent.put("resourcesContents", resources);
                apps.add(appContent);
            }
            content.put("appContents", apps);
            out.add(content);
        }
        return out;
    }

    /**
     * With contentId: records that the user opened that resource of the lesson. Without: whether
     * the user has opened every page resource (ResourcesType 2) of the lesson; the games report
     * their own progress to the server, which no game here can do.
     */
    private Object lessonComplete(Call call) {
        String userId = user(call.str("userId")).getString("UserId");
        String lessonId = call.str("textid");
        List<JSONObject> categories = categories(lessonId);
        String contentId = call.str("contentId");
        if (contentId != null) {
            opened.add(userId + "|" + lessonId + "|" + contentId);
            server.records(call.cmd).add(call.data);
            return "";
        }
        for (JSONObject category : categories) {
            for (Object a : category.getJSONArray("apps")) {
                for (Object r : ((JSONObject) a).getJSONArray("resources")) {
                    JSONObject resource = (JSONObject) r;
                    if ("2".equals(resource.getString("ResourcesType"))
                            && !opened.contains(userId + "|" + lessonId + "|" + resource.getString("Id"))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private List<JSONObject> categories(String lessonId) {
        String[] lesson = lessonId == null ? null : lessons.get(lessonId);
        if (lesson == null) {
            throw Call.fail(-1, "课文不存在");
        }
        JSONObject bySubject = seed.getJSONObject("lessonResources");
        JSONArray categories = bySubject == null ? null : bySubject.getJSONArray(lesson[0]);
        return categories == null ? new ArrayList<JSONObject>() : categories.toJavaList(JSONObject.class);
    }

    // ---- in-class tab ----

    private Object carousel(Call call) {
        int category = call.integer("category", 0);
        int count = call.integer("count", Integer.MAX_VALUE);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ad : list("carousel")) {
            if (ad.getIntValue("category") == category && out.size() < count) {
                out.add(withUrls(ad));
            }
        }
        return out;
    }

    // ---- helpers ----

    private JSONObject user(String userId) {
        JSONObject user = userId == null ? null : server.accounts().byId(userId);
        if (user == null) {
            throw Call.fail(-1, "用户不存在");
        }
        return user;
    }

    private String edition(JSONObject user, String subject) {
        Map<String, String> saved = choices.get(user.getString("UserId"));
        if (saved != null && saved.containsKey(subject)) {
            return saved.get(subject);
        }
        JSONObject first = null;
        for (JSONObject book : list("textbooks")) {
            if (!book.getString("Subject").equals(subject)) {
                continue;
            }
            if (book.getString("gradeCode").equals(user.getString("UserGrede"))) {
                return book.getString("BookEditionCode");
            }
            if (first == null) {
                first = book;
            }
        }
        return first == null ? "" : first.getString("BookEditionCode");
    }

    private JSONObject book(String code) {
        for (JSONObject book : list("textbooks")) {
            if (book.getString("BookEditionCode").equals(code)) {
                return book;
            }
        }
        return null;
    }

    private List<JSONObject> list(String key) {
        JSONArray array = seed.getJSONArray(key);
        return array == null ? new ArrayList<JSONObject>() : array.toJavaList(JSONObject.class);
    }

    private List<JSONObject> copies(List<JSONObject> items) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items) {
            out.add(withUrls(item));
        }
        return out;
    }

    /** A copy with the server's own (lower-case) keys left out and each "/files/..." path made absolute. */
    private JSONObject withUrls(JSONObject item) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> field : item.entrySet()) {
            if (Character.isLowerCase(field.getKey().charAt(0))) {
                continue;
            }
            Object value = field.getValue();
            if (value instanceof String) {
                value = server.urls((String) value);
            } else if (value instanceof JSONArray) {
                JSONArray copy = new JSONArray();
                for (Object element : (JSONArray) value) {
                    copy.add(element instanceof JSONObject ? withUrls((JSONObject) element) : element);
                }
                value = copy;
            }
            out.put(field.getKey(), value);
        }
        return out;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
