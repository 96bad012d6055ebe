/*
 * Stand-in for the app's backend servers: the web pages. It serves the after-class homework H5
 * package as the app's NativeHtmlLoader fetches it (a version file, then the zip of that version,
 * built here from the page in the "web" section of seed.json; every GET is recorded as
 * records("h5package")), and answers the commands that page sends through the app
 * (appHttpApi -> H5Presenter.requestByMode): the after-class work of a user, and its submission,
 * which later reads see.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WebCommands {

    private final BackendServer server;
    private final Map<String, JSONObject> works = new HashMap<>();
    /** Submissions by user id + "/" + work id. */
    private final Map<String, JSONObject> answers = new HashMap<>();

    WebCommands(BackendServer server) {
        this.server = server;
        JSONObject seed = server.seed("web");
        JSONObject h5 = seed.getJSONObject("h5package");
        if (h5 != null) {
            servePackage(h5);
        }
        JSONArray seeded = seed.getJSONArray("afterClassWorks");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject work = seeded.getJSONObject(i);
            works.put(work.getString("WorkId"), work);
        }
        server.command("GetAfterClassWork", this::work);
        server.command("SubmitAfterClassWork", this::submit);
    }

    /**
     * dir + "ver.txt" gives the version N, dir + "vN.zip" the package of that version: its files
     * in a folder vN/, where the app looks for the page once unzipped.
     */
    private void servePackage(JSONObject h5) {
        String dir = h5.getString("path");
        int version = h5.getIntValue("version");
        byte[] zip = zip(h5.getJSONObject("files"), "v" + version + "/");
        byte[] versionText = String.valueOf(version).getBytes(StandardCharsets.UTF_8);
        server.route(dir + "ver.txt", call -> download(call, versionText));
        server.route(dir + "v" + version + ".zip", call -> download(call, zip));
    }

    private Object download(Call call, byte[] bytes) {
        JSONObject record = new JSONObject(true);
        record.put("path", call.path);
        server.records("h5package").add(record);
        return bytes;
    }

    /** Each file is a list of lines (the page) joined with "\n". */
    private static byte[] zip(JSONObject files, String folder) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : files.keySet()) {
                zip.putNextEntry(new ZipEntry(folder + name));
                zip.write(String.join("\n", files.getJSONArray(name).toJavaList(String.class)).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The work with the user's submission, if any ({Answer, Images, SubmitDate}), and Submitted 0/1. */
    private Object work(Call call) {
        JSONObject work = works.get(call.str("workId"));
        if (work == null) {
            throw Call.fail(-1, "作业不存在");
        }
        JSONObject reply = (JSONObject) work.clone();
        JSONObject answer = answers.get(call.str("userId") + "/" + call.str("workId"));
        reply.put("Submitted", answer == null ? 0 : 1);
        if (answer != null) {
            reply.put("Answer", answer);
        }
        return reply;
    }

    private Object submit(Call call) {
        String userId = call.str("userId");
        if (userId == null || userId.isEmpty()) {
            throw Call.fail(-1, "请先登录");
        }
        if (!works.containsKey(call.str("workId"))) {
            throw Call.fail(-1, "作业不存在");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("Answer", call.str("answer"));
        answer.put("Images", call.data.get("images"));
        answer.put("SubmitDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        answers.put(userId + "/" + call.str("workId"), answer);
        return answer;
    }
}
