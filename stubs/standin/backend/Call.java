/*
 * Stand-in for the app's backend servers: one request as a command handler sees it. The form
 * field "json" (a signed RequestEntity: Cmd + JsonParts) or the fields Cmd + Data (/api/Values)
 * or the plain form fields give the command and its data; keys are matched ignoring case.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Call {

    /** An error reply: ResultCode code (not 1) with message shown by the app. */
    public static final class Fail extends RuntimeException {
        public final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file part of a multipart upload. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final BackendServer server;
    public final String method;
    public final String path;
    /** Query and form fields as sent. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files by form field name, in the order sent. */
    public final Map<String, Part> files = new LinkedHashMap<>();
    /** The command (Cmd), or null. */
    public String cmd;
    /** The command's fields: JsonParts, Data, the json object itself, or the form fields. */
    public JSONObject data = new JSONObject(true);

    private Call(BackendServer server, String method, String path) {
        this.server = server;
        this.method = method;
        this.path = path;
    }

    public static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** A data field as text (any case of the key), or null. */
    public String str(String key) {
        Object value = get(data, key);
        return value == null ? null : value.toString();
    }

    public int integer(String key, int fallback) {
        String value = str(key);
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The signed-in user named by the request's loginModel.UserId, or null. */
    public JSONObject user() {
        Object model = get(data, "loginModel");
        Object id = model instanceof JSONObject ? get((JSONObject) model, "UserId") : null;
        return id == null ? null : server.accounts().byId(id.toString());
    }

    /** A key of a JSON object, matched ignoring case. */
    public static Object get(JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        if (object.containsKey(key)) {
            return object.get(key);
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    static Call read(BackendServer server, HttpExchange exchange) throws IOException {
        Call call = new Call(server, exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        call.readForm(exchange.getRequestURI().getRawQuery());
        byte[] body = BackendServer.readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            call.readMultipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("json")) {
            call.data = parse(new String(body, StandardCharsets.UTF_8));
        } else {
            call.readForm(new String(body, StandardCharsets.UTF_8));
        }
        String json = call.params.get("json");
        if (json != null) {
            JSONObject entity = parse(json);
            Object cmd = get(entity, "Cmd");
            Object parts = get(entity, "JsonParts");
            call.cmd = cmd == null ? null : cmd.toString();
            call.data = parts instanceof JSONObject ? (JSONObject) parts
                    : parts != null ? parse(parts.toString()) : entity;
        } else if (!type.contains("json")) {
            call.cmd = call.params.get("Cmd");
            String data = call.params.get("Data");
            if (data != null) {
                call.data = parse(data);
            } else {
                call.data.putAll(call.params);
            }
        }
        return call;
    }

    private static JSONObject parse(String text) {
        Object value = JSON.parse(text, Feature.OrderedField);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        JSONObject wrapped = new JSONObject(true);
        wrapped.put("Data", value);
        return wrapped;
    }

    private void readForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void readMultipart(byte[] body, String contentType) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            return;
        }
        String delimiter = "--" + boundary.group(1);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int at = all.indexOf(delimiter);
        while (at >= 0 && !all.startsWith("--", at + delimiter.length())) {
            int start = all.indexOf("\r\n", at) + 2;
            int end = all.indexOf("\r\n" + delimiter, start);
            int split = all.indexOf("\r\n\r\n", start);
            if (end < 0 || split < 0 || split > end) {
                break;
            }
            String head = all.substring(start, split);
            byte[] content = all.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null && fileName != null) {
                files.put(name, new Part(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8), content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = end + 2;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
