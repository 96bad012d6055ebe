/*
 * Stand-in for the app's backend servers: the real hosts cannot be had, so this one small HTTP
 * server on 127.0.0.1 answers every endpoint the app calls, routed by path only (the app rewrites
 * scheme, host and port to getOrigin()). State is in memory, seeded from seed.json; each area adds
 * its commands in its own class (see the constructor). Replies use the app's ApiResponse shape
 * {"ResultCode":1,"ResultMessage":...,"Value":...}; any request signature is accepted. Each file
 * the seed names ("/files/..."; a video's cover beside it) is served in the plainest working form
 * of its type, unless a stored upload or a real file stands at that path.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    /** Answers one request: returns the reply's Value, or throws Call.fail(code, message). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> commands = new HashMap<>();
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    /** Each "/files/..." path the seed names, with the seed object naming it. */
    private final Map<String, JSONObject> named = new HashMap<>();
    private final JSONObject seed;
    private final Accounts accounts;
    private final int port;
    private HttpServer http;
    private ExecutorService pool;
    private File storeDir;
    private File filesDir;
    private int stored;

    public BackendServer() {
        this(0);
    }

    public BackendServer(int port) {
        this(port, loadSeed());
    }

    public BackendServer(int port, JSONObject seed) {
        this.port = port;
        this.seed = seed;
        String files = System.getProperty("standin.files");
        filesDir = files == null ? null : new File(files);
        accounts = new Accounts(this, seed("accounts"));
        name(seed, seed);
        route("/api/Transport/EventHandle", this::event);
        route("/v1/rat/EventHandle", this::event);
        route("/api/Values", this::event);
        route("/api/Transport/UploadFile", this::upload);
        route("/api/Transport/UploadFileV2", this::upload);
        // One line per area; each class registers its own commands and routes.
        new AccountCommands(this);
        new CommonCommands(this);
        new WebCommands(this);
        new HomeworkCommands(this);
        new SpeechCommands(this);
        new MessageCommands(this);
        new MainCommands(this);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[backend] stand-in listening on " + server.getOrigin() + " (Ctrl-C stops it)");
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
        if (storeDir != null) {
            deleteTree(storeDir);
            storeDir = null;
        }
    }

    public String getOrigin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Absolute URL of a path on this server, e.g. url("/files/a.png"). */
    public String url(String path) {
        return getOrigin() + path;
    }

    /** A path, or paths joined by '|', with each "/files/..." made absolute. */
    public String urls(String value) {
        if (value == null || !value.contains("/files/")) {
            return value;
        }
        List<String> out = new ArrayList<>();
        for (String path : value.split("\\|", -1)) {
            out.add(path.startsWith("/files/") ? url(path) : path);
        }
        return String.join("|", out);
    }

    /** Adds an endpoint by path (GET or POST). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Adds a command of the EventHandle endpoints (form field json) and of /api/Values (Cmd, Data). */
    public void command(String cmd, Handler handler) {
        commands.put(cmd, handler);
    }

    /** The handler registered for a command, or null (an area may wrap another area's command). */
    Handler handler(String cmd) {
        return commands.get(cmd);
    }

    /** An area's section of seed.json (an empty object when it has none). */
    public JSONObject seed(String area) {
        JSONObject section = seed.getJSONObject(area);
        return section == null ? new JSONObject(true) : section;
    }

    public Accounts accounts() {
        return accounts;
    }

    /** Records kept by kind (e.g. "HeartBeat", "AddErrorMsg", "upload"), in arrival order. */
    public synchronized List<JSONObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Marks a user as paid (VIP) or not; every user is unpaid until this is called. */
    public void setVip(String userId, boolean vip) {
        accounts.setVip(userId, vip);
    }

    /** The last SMS code this server sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        return accounts.lastSmsCode(phone);
    }

    /** Static files (H5 packages, images) are also looked up in this directory (or -Dstandin.files). */
    public void setFilesDir(File dir) {
        filesDir = dir;
    }

    /** Stores bytes and returns the absolute URL that serves them back. */
    public synchronized String store(String folder, String name, byte[] bytes) throws IOException {
        if (storeDir == null) {
            storeDir = Files.createTempDirectory("backend-standin").toFile();
        }
        String safe = (++stored) + "-" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        File dir = new File(storeDir, folder.replaceAll("[^A-Za-z0-9_-]", "_"));
        dir.mkdirs();
        Files.write(new File(dir, safe).toPath(), bytes);
        return url("/files/" + dir.getName() + "/" + safe);
    }

    public void log(String message) {
        System.out.println("[backend] " + message);
    }

    private Object event(Call call) throws Exception {
        Handler handler = call.cmd == null ? null : commands.get(call.cmd);
        log(call.path + " " + call.cmd + " " + abbreviate(call.data.toJSONString()));
        if (handler == null) {
            throw Call.fail(-1, "未知命令：" + call.cmd);
        }
        return handler.handle(call);
    }

    private Object upload(Call call) throws IOException {
        List<String> urls = new ArrayList<>();
        String folder = call.cmd == null ? "file" : call.cmd;
        for (Call.Part part : call.files.values()) {
            urls.add(store(folder, part.fileName, part.bytes));
        }
        log(call.path + " " + folder + " " + urls);
        if (urls.isEmpty()) {
            throw Call.fail(-1, "没有收到文件");
        }
        JSONObject record = new JSONObject(true);
        record.put("path", call.path);
        record.put("data", call.data);
        record.put("urls", urls);
        records("upload").add(record);
        return urls;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject reply = new JSONObject(true);
        try {
            Handler handler = routes.get(path);
            if (handler == null) {
                if (serveFile(exchange, path)) {
                    return;
                }
                status = 404;
                throw Call.fail(-404, "没有这个地址：" + path);
            }
            Call call = Call.read(this, exchange);
            synchronized (this) {
                Object value = handler.handle(call);
                if (value instanceof byte[]) { // a file a command class makes (e.g. an H5 package)
                    write(exchange, 200, (byte[]) value);
                    return;
                }
                reply.put("ResultCode", 1);
                reply.put("ResultMessage", "成功");
                reply.put("Value", value);
                send(exchange, status, reply);
            }
        } catch (Call.Fail fail) {
            reply.put("ResultCode", fail.code);
            reply.put("ResultMessage", fail.getMessage());
            log(path + " -> " + fail.code + " " + fail.getMessage());
            send(exchange, status, reply);
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("ResultCode", -500);
            reply.put("ResultMessage", "服务器异常：" + e);
            send(exchange, 500, reply);
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        byte[] body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(exchange, status, body);
    }

    /** GET of a stored upload (/files/...), then of the files dir, then of class path standin/backend/files, then of a file the seed names. */
    private boolean serveFile(HttpExchange exchange, String path) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            return false;
        }
        File file = null;
        if (path.startsWith("/files/") && storeDir != null) {
            file = inside(storeDir, path.substring("/files/".length()));
        }
        if ((file == null || !file.isFile()) && filesDir != null) {
            file = inside(filesDir, path);
        }
        byte[] body = null;
        if (file != null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else if (!path.contains("..")) {
            InputStream in = BackendServer.class.getResourceAsStream("files" + path);
            body = in == null ? null : readAll(in);
        }
        if (body == null && named.containsKey(path)) {
            body = plainFile(path, named.get(path));
        }
        if (body == null) {
            return false;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        write(exchange, 200, body);
        log("GET " + path + " (" + body.length + " bytes)");
        return true;
    }

    /** Notes each "/files/..." path (alone or '|'-joined) under the node, with the object holding it. */
    private void name(Object node, JSONObject owner) {
        if (node instanceof JSONObject) {
            for (Object value : ((JSONObject) node).values()) {
                name(value, (JSONObject) node);
            }
        } else if (node instanceof JSONArray) {
            for (Object value : (JSONArray) node) {
                name(value, owner);
            }
        } else if (node instanceof String) {
            for (String path : ((String) node).split("\\|")) {
                if (path.startsWith("/files/")) {
                    named.putIfAbsent(path, owner);
                    if (path.endsWith(".mp4")) { // the app looks for a video's cover beside it (.mp4 -> .jpg)
                        named.putIfAbsent(path.replace(".mp4", ".jpg"), owner);
                    }
                }
            }
        }
    }

    /**
     * A page with the title of the seed object naming it, a one-colour picture, a second of
     * silence, a second of a one-colour clip; any other type (JSON, the update package) is the
     * naming object's JSON.
     */
    private static byte[] plainFile(String path, JSONObject owner) throws IOException {
        String type = path.substring(path.lastIndexOf('.') + 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type.equals("html")) {
            String title = path.substring(path.lastIndexOf('/') + 1);
            for (String key : Arrays.asList("Title", "AppName", "Name", "Alt", "Description")) {
                if (owner.getString(key) != null) {
                    title = owner.getString(key);
                    break;
                }
            }
            title = title.replace("&", "&amp;").replace("<", "&lt;");
            out.write(("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h3>"
                    + title + "</h3></body></html>\n").getBytes(StandardCharsets.UTF_8));
        } else if (type.equals("png") || type.equals("jpg")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[48 * 48];
            Arrays.fill(pixels, path.hashCode() & 0xFFFFFF);
            image.setRGB(0, 0, 48, 48, pixels, 0, 48);
            ImageIO.write(image, type, out);
        } else if (type.equals("mp3")) { // MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono) of silence
            for (int frame = 0; frame < 38; frame++) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4});
                out.write(new byte[413]);
            }
        } else if (type.equals("mp4")) { // clip.mp4: one second of a plain green 32x32 picture (H.264)
            out.write(readAll(BackendServer.class.getResourceAsStream("clip.mp4")));
        } else {
            out.write(JSON.toJSONString(owner).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static void write(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static File inside(File dir, String relative) throws IOException {
        File file = new File(dir, relative).getCanonicalFile();
        return file.getPath().startsWith(dir.getCanonicalPath() + File.separator) ? file : null;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** {CurrentPage, TotalItemCount, TotalPage, List}; a page past the end has an empty List. */
    static JSONObject page(List<JSONObject> all, int index, int size) {
        index = Math.max(index, 1);
        size = size > 0 ? size : 15;
        JSONObject out = new JSONObject(true);
        out.put("CurrentPage", index);
        out.put("TotalItemCount", all.size());
        out.put("TotalPage", (all.size() + size - 1) / size);
        int from = Math.min((index - 1) * size, all.size());
        out.put("List", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String abbreviate(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "…" : text;
    }

    /** seed.json from -Dstandin.seed, else the class path, else stubs/ seen from the repo root or app/. */
    static JSONObject loadSeed() {
        String path = System.getProperty("standin.seed");
        try {
            InputStream in = path != null ? new FileInputStream(path)
                    : BackendServer.class.getResourceAsStream("seed.json");
            for (String candidate : new String[]{"stubs/standin/backend/seed.json", "../stubs/standin/backend/seed.json"}) {
                if (in == null && new File(candidate).isFile()) {
                    in = new FileInputStream(candidate);
                }
            }
            if (in == null) {
                throw new IllegalStateException("seed.json not found (set -Dstandin.seed=PATH)");
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }
}
