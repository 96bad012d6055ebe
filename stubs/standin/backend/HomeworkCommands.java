/*
 * Stand-in for the app's backend servers: the homework commands (homework/api/HomeworkApi and the
 * comment/praise commands of common/api/AppApi). State is seeded from the "homework" section of
 * seed.json: teachers' works assigned to classes, each student's work per user and state, their
 * submissions, comments and praise, and the mistake book (mistakes per subject and textbook
 * chapter). Submissions, comments, praise, the explanation flag, reading, starring and deleting
 * change what later reads see. Replies carry the fields of the app's models.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeworkCommands {

    static final String NO_END = "9999-12-31 23:59:59";
    private static final String[] NEW_KEYS = {"ChineseNew", "MathNew", "EnglishNew"};
    private static final String[] NUM_KEYS = {"ChineseNum", "MathNum", "EnglishNum"};
    private static final String[] ID_KEYS = {"Chinese", "Math", "English"};

    private final BackendServer server;
    private final Map<Integer, JSONObject> works = new LinkedHashMap<>();
    private final List<JSONObject> userWorks = new ArrayList<>();
    private final List<JSONObject> submissions = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> praises = new ArrayList<>();
    private final List<JSONObject> mistakes = new ArrayList<>();
    private final List<JSONObject> books = new ArrayList<>();
    private final List<JSONObject> people = new ArrayList<>();
    private int nextId = 900000;

    HomeworkCommands(BackendServer server) {
        this.server = server;
        JSONObject seed = server.seed("homework");
        for (JSONObject work : list(seed, "works")) {
            works.put(work.getInteger("Id"), work);
        }
        people.addAll(list(seed, "people"));
        submissions.addAll(list(seed, "submissions"));
        comments.addAll(list(seed, "comments"));
        praises.addAll(list(seed, "praises"));
        mistakes.addAll(list(seed, "mistakes"));
        books.addAll(list(seed, "books"));
        for (JSONObject answer : submissions) {
            JSONObject userWork = userWork(answer.getString("UserId"), answer.getIntValue("WorkId"));
            userWork.put("State", 1);
            answer.putIfAbsent("UserWorkId", userWork.getString("Id"));
        }
        for (JSONObject state : list(seed, "userWorks")) {
            JSONObject userWork = userWork(state.getString("UserId"), state.getInteger("WorkId"));
            for (String key : state.keySet()) {
                userWork.put(key, state.get(key));
            }
        }
        server.command("GetUserHomeWorkList", this::homeworkList);
        server.command("GetUserHomeWorkDetail", this::homeworkDetail);
        server.command("AddWorkExplained", this::addWorkExplained);
        server.command("SubmitHomeWork", this::submitHomework);
        server.command("GetSubmitHomeWorkList", this::submittedList);
        server.command("AddComment", this::addComment);
        server.command("RemoveComment", this::removeComment);
        server.command("AddPraised", this::addPraised);
        server.command("GetErrorIndex", this::errorIndex);
        server.command("GetTextBookTreeErrNumInfo", this::textbookTree);
        server.command("GetVersionGradeList", this::gradeList);
        server.command("GetErrorQuestionList", this::errorQuestions);
        server.command("GetUserErrorQuestionFocusUpdate", this::focusUpdate);
        server.command("GetUserErrorQuestionUpdate", this::deleteMistakes);
    }

    // ---- the student's works -------------------------------------------------------------

    /** {userid, state (-1 any; 0; 1 done, late too; 3 not on time), category (0 all but notices), pageindex, pagesize}. */
    private Object homeworkList(Call call) {
        JSONObject user = signedIn(call, "userid");
        int state = call.integer("state", -1);
        int category = call.integer("category", 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject userWork : worksOf(user)) {
            JSONObject work = works.get(userWork.getInteger("WorkId"));
            int category2 = work.getIntValue("Category");
            if ((category == 0 ? category2 == 4 : category2 != category) || !inState(userWork, state)) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("Id", userWork.getString("Id"));
            row.put("State", userWork.getIntValue("State"));
            row.put("Score", userWork.getIntValue("Score"));
            row.put("IsRead", userWork.getIntValue("IsRead"));
            row.put("HomeWorkInfo", workView(work, userWork));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JSONObject r) -> r.getJSONObject("HomeWorkInfo").getString("CreateDate")).reversed());
        return BackendServer.page(rows, call.integer("pageindex", 1), call.integer("pagesize", 15));
    }

    private static boolean inState(JSONObject userWork, int state) {
        int s = userWork.getIntValue("State");
        switch (state) {
            case -1:
                return true;
            case 1:
                return s == 1 || s == 2;
            case 3:
                return s == 2 || s == 3;
            default:
                return s == state;
        }
    }

    /** {userworkid, classcode, userid, workid}: the work, its comments and the student's answer; opening it marks it read. */
    private Object homeworkDetail(Call call) {
        JSONObject user = signedIn(call, "userid");
        JSONObject userWork = userWorkOf(call, user);
        userWork.put("IsRead", 1);
        JSONObject work = works.get(userWork.getInteger("WorkId"));
        String userId = userWork.getString("UserId");
        JSONObject detail = new JSONObject(true);
        detail.put("Id", userWork.getString("Id"));
        detail.put("WorkId", String.valueOf(work.getIntValue("Id")));
        detail.put("UserId", userId);
        detail.put("TrueName", person(userId).getString("TrueName"));
        detail.put("Avater", person(userId).getString("Avatar"));
        detail.put("State", userWork.getString("State"));
        detail.put("Classcode", userWork.getString("Classcode"));
        detail.put("IsRead", 1);
        JSONObject answer = find(submissions, s -> s.getString("UserWorkId").equals(userWork.getString("Id")));
        detail.put("IsSubmited", answer != null);
        detail.put("SubmitCount", String.valueOf(count(submissions, s -> s.getIntValue("WorkId") == work.getIntValue("Id"))));
        JSONObject info = workView(work, userWork);
        info.put("CommentList", commentsOn(String.valueOf(work.getIntValue("Id")), user.getString("UserId")));
        detail.put("HomeWorkInfo", info);
        detail.put("SubmitHomeWorkInfo", answer == null ? null : answerView(answer, userId));
        return detail;
    }

    /** {workid, userid, actiontype "1"/"0"}: the student asks for (or withdraws) an explanation. */
    private Object addWorkExplained(Call call) {
        JSONObject user = signedIn(call, "userid");
        int workId = call.integer("workid", -1);
        if (!works.containsKey(workId)) {
            throw Call.fail(-1, "作业不存在");
        }
        userWork(user.getString("UserId"), workId).put("Explained", "1".equals(call.str("actiontype")));
        return "";
    }

    /** {userid, workid, userworkid, classcode, photourl|soundurl|videourl}: stores the answer (a new one replaces the old). */
    private Object submitHomework(Call call) {
        JSONObject user = signedIn(call, "userid");
        String userId = user.getString("UserId");
        JSONObject userWork = userWorkOf(call, user);
        if (!userId.equals(userWork.getString("UserId"))) {
            throw Call.fail(-1, "不能提交别人的作业");
        }
        JSONObject work = works.get(userWork.getInteger("WorkId"));
        String urls = firstNonBlank(call.str("photourl"), call.str("soundurl"), call.str("videourl"));
        if (isBlank(urls) && isBlank(call.str("readInfo")) && call.data.get("englishInfo") == null) {
            throw Call.fail(-1, "提交内容不能为空");
        }
        String userWorkId = userWork.getString("Id");
        submissions.removeIf(s -> s.getString("UserWorkId").equals(userWorkId));
        JSONObject answer = new JSONObject(true);
        answer.put("Id", String.valueOf(nextId++));
        answer.put("WorkId", work.getIntValue("Id"));
        answer.put("UserWorkId", userWorkId);
        answer.put("UserId", userId);
        answer.put("ClassCode", isBlank(call.str("classcode")) ? userWork.getString("Classcode") : call.str("classcode"));
        answer.put("PhotoUrl", call.str("photourl"));
        answer.put("SoundUrl", call.str("soundurl"));
        answer.put("VideoUrl", call.str("videourl"));
        answer.put("CreateDate", now());
        submissions.add(answer);
        boolean late = !NO_END.equals(work.getString("EndDate")) && now().compareTo(work.getString("EndDate")) > 0;
        userWork.put("State", late ? 2 : 1);
        server.records("SubmitHomeWork").add(answer);
        return answer.getString("Id");
    }

    /** {workid, classcode, userid, pagesize, pageindex}: the class's answers to a work, newest first. */
    private Object submittedList(Call call) {
        JSONObject user = signedIn(call, "userid");
        int workId = call.integer("workid", -1);
        String classCode = call.str("classcode");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject answer : submissions) {
            if (answer.getIntValue("WorkId") == workId && (isBlank(classCode) || classCode.equals(answer.getString("ClassCode")))) {
                rows.add(answerView(answer, user.getString("UserId")));
            }
        }
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("CreateDate")).reversed());
        return BackendServer.page(rows, call.integer("pageindex", 1), call.integer("pagesize", 15));
    }

    // ---- comments and praise (common AppApi) -------------------------------------------

    /** {target, school, userid, targetuserid, content, category}: returns the new comment's id. */
    private Object addComment(Call call) {
        JSONObject user = signedIn(call, "userid");
        String content = call.str("content");
        if (isBlank(content)) {
            throw Call.fail(-1, "评论内容不能为空");
        }
        if (isBlank(call.str("target"))) {
            throw Call.fail(-1, "评论对象不存在");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("Id", String.valueOf(nextId++));
        comment.put("TargetId", call.str("target"));
        comment.put("SchoolId", call.str("school"));
        comment.put("UserId", user.getString("UserId"));
        comment.put("TargetUserId", call.str("targetuserid"));
        comment.put("Context", content.trim());
        comment.put("Category", call.integer("category", 0));
        comment.put("CreateDate", now());
        comments.add(comment);
        return comment.getString("Id");
    }

    /** {id, userid?}: only the author may remove a comment. */
    private Object removeComment(Call call) {
        JSONObject user = signedIn(call, "userid");
        JSONObject comment = find(comments, c -> c.getString("Id").equals(call.str("id")));
        if (comment == null) {
            throw Call.fail(-1, "评论不存在");
        }
        if (!comment.getString("UserId").equals(user.getString("UserId"))) {
            throw Call.fail(-1, "只能删除自己的评论");
        }
        comments.remove(comment);
        return "";
    }

    /** {target, school, userid, category}: one praise per user and answer. */
    private Object addPraised(Call call) {
        JSONObject user = signedIn(call, "userid");
        String target = call.str("target");
        if (find(submissions, s -> s.getString("Id").equals(target)) == null) {
            throw Call.fail(-1, "作业不存在");
        }
        String userId = user.getString("UserId");
        if (find(praises, p -> p.getString("TargetId").equals(target) && p.getString("UserId").equals(userId)) != null) {
            throw Call.fail(-1, "已经赞过了");
        }
        JSONObject praise = new JSONObject(true);
        praise.put("TargetId", target);
        praise.put("UserId", userId);
        praise.put("CreateDate", now());
        praises.add(praise);
        return "";
    }

    // ---- mistake book ---------------------------------------------------------------------

    /** {userId, chinese, math, english}: per subject the number of mistakes (under that book, if given) and of unseen ones. */
    private Object errorIndex(Call call) {
        JSONObject user = signedIn(call, "userId");
        JSONObject index = new JSONObject(true);
        String[] ids = {call.str("chinese"), call.str("math"), call.str("english")};
        for (int subject = 1; subject <= 3; subject++) {
            String id = ids[subject - 1];
            int s = subject;
            List<JSONObject> mine = filter(mistakes, m -> m.getString("UserId").equals(user.getString("UserId"))
                    && m.getIntValue("subject") == s && (isBlank(id) || under(m, id)));
            index.put(ID_KEYS[subject - 1], id);
            index.put(NUM_KEYS[subject - 1], mine.size());
            index.put(NEW_KEYS[subject - 1], count(mine, m -> !m.getBooleanValue("seen")));
        }
        return index;
    }

    /** {userId, gradeClassId}: the textbook holding that grade code or chapter, with mistakes counted per chapter. */
    private Object textbookTree(Call call) {
        JSONObject user = signedIn(call, "userId");
        JSONObject book = bookOf(call.str("gradeClassId"));
        List<JSONObject> out = new ArrayList<>();
        if (book != null) {
            JSONObject dto = new JSONObject(true);
            for (String key : Arrays.asList("KeNuName", "KeMuCode", "VersionName", "VersionCode", "GradeName", "GradeCode")) {
                dto.put(key, book.get(key));
            }
            dto.put("ClassItems", chapters(book.getJSONArray("Chapters"), user.getString("UserId")));
            out.add(dto);
        }
        return out;
    }

    private JSONArray chapters(JSONArray nodes, String userId) {
        JSONArray out = new JSONArray();
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("Id", node.getString("Id"));
            item.put("Name", node.getString("Name"));
            item.put("IsFree", true);
            item.put("ErrNum", String.valueOf(count(mistakes, m -> m.getString("UserId").equals(userId) && under(m, node.getString("Id")))));
            if (node.containsKey("Children")) {
                item.put("Children", chapters(node.getJSONArray("Children"), userId));
            }
            out.add(item);
        }
        return out;
    }

    /** {classId}: the grades and terms of the same subject and version, to pick another volume. */
    private Object gradeList(Call call) {
        JSONObject book = bookOf(call.str("classId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject other : books) {
            if (book != null && other.getString("KeMuCode").equals(book.getString("KeMuCode"))
                    && other.getString("VersionCode").equals(book.getString("VersionCode"))) {
                JSONObject atom = new JSONObject(true);
                atom.put("Id", other.getString("GradeCode"));
                atom.put("Pid", other.getString("KeMuCode"));
                atom.put("ClassID", other.getString("GradeCode"));
                atom.put("ClassName", other.getString("GradeName"));
                atom.put("VersionName", other.getString("VersionName"));
                out.add(atom);
            }
        }
        return out;
    }

    /** {classId, userId, Focus (-1 all), ps, p}: the user's mistakes under that book or chapter; those shown count as seen. */
    private Object errorQuestions(Call call) {
        JSONObject user = signedIn(call, "userId");
        String classId = call.str("classId");
        int focus = call.integer("Focus", -1);
        List<JSONObject> mine = filter(mistakes, m -> m.getString("UserId").equals(user.getString("UserId"))
                && !isBlank(classId) && under(m, classId) && (focus < 0 || m.getIntValue("Focus") == focus));
        mine.sort(Comparator.comparing((JSONObject m) -> m.getString("CreateTime")).reversed());
        JSONObject page = BackendServer.page(mine, call.integer("p", 1), call.integer("ps", 15));
        List<JSONObject> shown = new ArrayList<>();
        for (Object row : page.getJSONArray("List")) {
            JSONObject mistake = (JSONObject) row;
            mistake.put("seen", true);
            JSONObject view = new JSONObject(true);
            for (Map.Entry<String, Object> field : mistake.entrySet()) {
                if (!Character.isLowerCase(field.getKey().charAt(0))) {
                    view.put(field.getKey(), field.getValue());
                }
            }
            shown.add(view);
        }
        page.put("List", shown);
        return page;
    }

    /** {userId, ids (comma list), type}: stars (1) or unstars (0) mistakes; the reply is the new focus. */
    private Object focusUpdate(Call call) {
        JSONObject user = signedIn(call, "userId");
        int type = call.integer("type", 0);
        List<JSONObject> chosen = mistakesOf(user, call.str("ids"));
        for (JSONObject mistake : chosen) {
            mistake.put("Focus", type);
        }
        return String.valueOf(type);
    }

    /** {userId, ids (comma list)}: deletes the user's mistakes. */
    private Object deleteMistakes(Call call) {
        JSONObject user = signedIn(call, "userId");
        mistakes.removeAll(mistakesOf(user, call.str("ids")));
        return "";
    }

    private List<JSONObject> mistakesOf(JSONObject user, String ids) {
        if (isBlank(ids)) {
            throw Call.fail(-1, "请选择错题");
        }
        List<String> wanted = Arrays.asList(ids.split(","));
        List<JSONObject> chosen = filter(mistakes, m -> wanted.contains(m.getString("_id")) && m.getString("UserId").equals(user.getString("UserId")));
        if (chosen.isEmpty()) {
            throw Call.fail(-1, "错题不存在");
        }
        return chosen;
    }

    /** A mistake lies under a node when the node is its book (grade code) or one of its chapters. */
    private static boolean under(JSONObject mistake, String nodeId) {
        JSONArray path = mistake.getJSONArray("path");
        return path != null && path.contains(nodeId);
    }

    private JSONObject bookOf(String nodeId) {
        if (isBlank(nodeId)) {
            return null;
        }
        for (JSONObject book : books) {
            if (nodeId.equals(book.getString("GradeCode")) || contains(book.getJSONArray("Chapters"), nodeId)) {
                return book;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray nodes, String id) {
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            if (id.equals(node.getString("Id")) || contains(node.getJSONArray("Children"), id)) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The user named by the key (else the session's); guests and unknown users must sign in. */
    private JSONObject signedIn(Call call, String key) {
        String id = call.str(key);
        JSONObject user = isBlank(id) ? call.user() : server.accounts().byId(id);
        if (user == null || "youke".equals(user.getString("kind"))) {
            throw Call.fail(-1, "请先登录");
        }
        return user;
    }

    /** The student's work named by userworkid, else by workid for the given user. */
    private JSONObject userWorkOf(Call call, JSONObject user) {
        JSONObject userWork = find(userWorks, w -> w.getString("Id").equals(call.str("userworkid")));
        if (userWork != null) {
            return userWork;
        }
        int workId = call.integer("workid", -1);
        if (!works.containsKey(workId)) {
            throw Call.fail(-1, "作业不存在");
        }
        return userWork(user.getString("UserId"), workId);
    }

    /** The works of the user's classes (each gets its per-user record on first sight). */
    private List<JSONObject> worksOf(JSONObject user) {
        JSONArray classes = user.getJSONArray("ClassList");
        for (JSONObject work : works.values()) {
            for (int i = 0; classes != null && i < classes.size(); i++) {
                if (Arrays.asList(work.getString("ClassList").split(",")).contains(classes.getString(i))) {
                    userWork(user.getString("UserId"), work.getIntValue("Id")).put("Classcode", classes.getString(i));
                }
            }
        }
        return filter(userWorks, w -> w.getString("UserId").equals(user.getString("UserId")));
    }

    private JSONObject userWork(String userId, int workId) {
        JSONObject found = find(userWorks, w -> w.getString("UserId").equals(userId) && w.getIntValue("WorkId") == workId);
        if (found == null) {
            found = new JSONObject(true);
            found.put("Id", workId + "-" + userId);
            found.put("WorkId", workId);
            found.put("UserId", userId);
            found.put("State", 0);
            found.put("IsRead", 0);
            found.put("Score", 0);
            found.put("Explained", false);
            JSONArray classes = person(userId).getJSONArray("ClassList");
            found.put("Classcode", classes == null || classes.isEmpty() ? "" : classes.getString(0));
            userWorks.add(found);
        }
        return found;
    }

    /** The work as the app's HomeWorkListInfo / HomeWorkTeacherDetail read it, with live counts. */
    private JSONObject workView(JSONObject work, JSONObject userWork) {
        JSONObject view = new JSONObject(true);
        for (Map.Entry<String, Object> field : work.entrySet()) {
            Object value = field.getValue();
            view.put(field.getKey(), value instanceof String ? server.urls((String) value) : value);
        }
        int id = work.getIntValue("Id");
        view.put("JoinUserCount", Math.max(work.getIntValue("JoinUserCount"), count(userWorks, w -> w.getIntValue("WorkId") == id)));
        view.put("BrowseCount", count(userWorks, w -> w.getIntValue("WorkId") == id && w.getIntValue("IsRead") == 1));
        view.put("SubmitCount", count(submissions, s -> s.getIntValue("WorkId") == id));
        view.put("NeedExplainedCount", count(userWorks, w -> w.getIntValue("WorkId") == id && w.getBooleanValue("Explained")));
        view.put("IsAddWorkExplained", userWork.getBooleanValue("Explained"));
        view.put("IsRead", userWork.getIntValue("IsRead"));
        view.put("Score", userWork.getIntValue("Score"));
        view.put("StudentWorkState", userWork.getIntValue("State"));
        return view;
    }

    /** An answer as the app's MissionCompleted reads it, seen by the given user. */
    private JSONObject answerView(JSONObject answer, String viewerId) {
        JSONObject view = new JSONObject(true);
        String id = answer.getString("Id");
        JSONObject author = person(answer.getString("UserId"));
        view.put("Id", id);
        view.put("WorkId", answer.getString("WorkId"));
        view.put("UserId", answer.getString("UserId"));
        view.put("TrueName", author.getString("TrueName"));
        view.put("Avater", author.getString("Avatar"));
        view.put("ClassCode", answer.getString("ClassCode"));
        for (String key : Arrays.asList("PhotoUrl", "SoundUrl", "VideoUrl")) {
            view.put(key, server.urls(answer.getString(key)));
        }
        view.put("CreateDate", answer.getString("CreateDate"));
        view.put("IsRecommend", answer.getBooleanValue("IsRecommend"));
        List<JSONObject> commentList = commentsOn(id, viewerId);
        List<JSONObject> zanList = new ArrayList<>();
        for (JSONObject praise : filter(praises, p -> p.getString("TargetId").equals(id))) {
            JSONObject zan = new JSONObject(true);
            zan.put("UserId", praise.getString("UserId"));
            zan.put("TrueName", person(praise.getString("UserId")).getString("TrueName"));
            zan.put("CreateDate", praise.getString("CreateDate"));
            zanList.add(zan);
        }
        view.put("CommentCount", String.valueOf(commentList.size()));
        view.put("ZanCount", String.valueOf(zanList.size()));
        view.put("IsZan", zanList.stream().anyMatch(z -> z.getString("UserId").equals(viewerId)) ? "1" : "0");
        view.put("CommentList", commentList);
        view.put("ZanList", zanList);
        return view;
    }

    /** The comments on a target, newest first, as the given reader sees them (only the reader's own can be deleted). */
    private List<JSONObject> commentsOn(String targetId, String readerId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject comment : filter(comments, c -> c.getString("TargetId").equals(targetId))) {
            JSONObject view = new JSONObject(true);
            view.putAll(comment);
            JSONObject author = person(comment.getString("UserId"));
            String replied = comment.getString("TargetUserId");
            view.put("TrueName", author.getString("TrueName"));
            view.put("UserAvatar", author.getString("Avatar"));
            view.put("TargetUserName", isBlank(replied) ? "" : person(replied).getString("TrueName"));
            view.put("IsCanDetele", comment.getString("UserId").equals(readerId) ? 1 : 0);
            out.add(0, view);
        }
        return out;
    }

    /** An account, else a seeded classmate or teacher of the "people" section (UserId, TrueName, Avatar, ClassList). */
    private JSONObject person(String userId) {
        JSONObject user = server.accounts().byId(userId);
        if (user == null) {
            user = find(people, c -> c.getString("UserId").equals(userId));
        }
        return user == null ? new JSONObject() : user;
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static List<JSONObject> filter(List<JSONObject> rows, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    private static JSONObject find(List<JSONObject> rows, Predicate<JSONObject> test) {
        List<JSONObject> found = filter(rows, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private static int count(List<JSONObject> rows, Predicate<JSONObject> test) {
        return filter(rows, test).size();
    }

    private static String firstNonBlank(String... values) {
        for (String value : values) {
            if (!isBlank(value)) {
                return value;
            }
        }
        return null;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
