/*
 * Stand-in for the app's backend servers: the message commands (message/api/MessageApi). Push
 * messages are kept per user and kind (where 0 = system, 1 = activity); topic blogs and their
 * comments give each user the comments that answer them ("@me"), and a posted reply is a new
 * comment that the answered user's later reads see. Seeded from the "message" section of seed.json.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Loads the seeded push messages, blogs and comments into lists that live as long as the server.
 * nextComment starts one past the seeded comment count, so a new comment's id is "c" plus the next
 * number. Each comment that PostTopicBlogComment adds is appended to the comments list, which
 * GetCallMeTopicBlogComment filters by toUser. A reply therefore shows up in the answered user's
 * later reads. Both read commands build views and sort them newest first by comparing the time
 * strings as text. They then pass the result to BackendServer.page with page 1 and size 15 as
 * defaults.
 */
final class MessageCommands {

    private final BackendServer server;
    private final List<JSONObject> push = new ArrayList<>();
    private final List<JSONObject> blogs = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private int nextComment = 1;

    MessageCommands(BackendServer server) {
        this.server = server;
        JSONObject seed = server.seed("message");
        addAll(push, seed.getJSONArray("push"));
        addAll(blogs, seed.getJSONArray("blogs"));
        addAll(comments, seed.getJSONArray("comments"));
        nextComment += comments.size();
        server.command("GetUserPushMessageList", this::pushMessages);
        server.command("GetCallMeTopicBlogComment", this::callMeComments);
        server.command("PostTopicBlogComment", this::postComment);
    }

    /** usercode, where (0 system, 1 activity), pageindex, pagesize: the user's messages, newest first. */
    private Object pushMessages(Call call) {
        String userCode = call.str("usercode");
        int where = call.integer("where", 0);
        user(userCode);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : push) {
            if (userCode.equals(message.getString("user")) && where == message.getIntValue("where")) {
                found.add(messageView(message, where));
            }
        }
        found.sort(Comparator.comparing((JSONObject m) -> m.getString("CreateDate")).reversed());
        return BackendServer.page(found, call.integer("pageindex", 1), call.integer("pagesize", 15));
    }

    /** userid, pageindex, pagesize: comments answering the user, newest first. */
    private Object callMeComments(Call call) {
        String userId = call.str("userid");
        user(userId);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (userId.equals(comment.getString("toUser"))) {
                found.add(replyView(comment));
            }
        }
        found.sort(Comparator.comparing((JSONObject r) -> r.getString("OrderTime")).reversed());
        return BackendServer.page(found, call.integer("pageindex", 1), call.integer("pagesize", 15));
    }

    /** userid answers comment commentId (by commentuid) on blog blogid with content; returns the new comment's id. */
    private Object postComment(Call call) {
        JSONObject author = user(call.str("userid"));
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw Call.fail(-1, "回复内容不能为空");
        }
        JSONObject blog = blog(call.str("blogid"));
        if (blog == null) {
            throw Call.fail(-1, "话题内容不存在");
        }
        JSONObject answered = comment(call.str("commentId"));
        String toUser = answered != null ? answered.getString("user") : call.str("commentuid");
        user(toUser);
        JSONObject comment = new JSONObject(true);
        comment.put("id", "c" + nextComment++);
        comment.put("blog", blog.getString("BlogId"));
        comment.put("user", author.getString("UserId"));
        comment.put("toUser", toUser);
        comment.put("content", content);
        comment.put("answers", answered != null ? answered.getString("content") : blog.getString("content"));
        comment.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comments.add(comment);
        return comment.getString("id");
    }

    private JSONObject messageView(JSONObject message, int where) {
        JSONObject out = capitalised(message);
        out.put("Subscriber", message.getString("user"));
        out.put("WhereFrom", where);
        String url = out.getString("Url");
        if (url != null && url.startsWith("/")) {
            out.put("Url", server.url(url));
        }
        return out;
    }

    private JSONObject replyView(JSONObject comment) {
        JSONObject blog = blog(comment.getString("blog"));
        JSONObject author = server.accounts().byId(comment.getString("user"));
        JSONObject out = new JSONObject(true);
        out.put("UserId", author.getString("UserId"));
        out.put("UserName", author.getString("TrueName"));
        out.put("UserAvatar", author.getString("Avatar"));
        out.put("RecommentId", comment.getString("id"));
        out.put("ReContent", comment.getString("content"));
        out.put("MyContent", comment.getString("answers"));
        out.put("TopicId", blog.getString("TopicId"));
        out.put("TopicTitle", blog.getString("TopicTitle"));
        out.put("BlogId", blog.getString("BlogId"));
        out.put("Bloguid", blog.getString("Bloguid"));
        out.put("Blogtime", blog.getString("Blogtime"));
        out.put("OrderTime", comment.getString("time"));
        return out;
    }

    private JSONObject user(String userId) {
        JSONObject user = server.accounts().byId(userId);
        if (user == null) {
            throw Call.fail(-1, "用户不存在");
        }
        return user;
    }

    private JSONObject blog(String blogId) {
        for (JSONObject blog : blogs) {
            if (blog.getString("BlogId").equals(blogId)) {
                return blog;
            }
        }
        return null;
    }

    private JSONObject comment(String commentId) {
        for (JSONObject comment : comments) {
            if (comment.getString("id").equals(commentId)) {
                return comment;
            }
        }
        return null;
    }

    private static JSONObject capitalised(JSONObject record) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> field : record.entrySet()) {
            if (Character.isUpperCase(field.getKey().charAt(0))) {
                out.put(field.getKey(), field.getValue());
            }
        }
        return out;
    }

    private static void addAll(List<JSONObject> into, JSONArray items) {
        for (int i = 0; items != null && i < items.size(); i++) {
            into.add(items.getJSONObject(i));
        }
    }
}
