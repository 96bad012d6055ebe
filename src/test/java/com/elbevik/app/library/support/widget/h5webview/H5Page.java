package com.elbevik.app.library.support.widget.h5webview;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

/**
 * Plays the page in a bridge WebView: sends its calls the way the bridge script does (a
 * yy://return/_fetchQueue/ URL handed to the WebView's client) and reads what the app sends back.
 */
public final class H5Page {

    /**
     * The start of every script the app runs to answer the page. answer checks for this prefix and
     * cuts it off.
     */
    private static final String ANSWER = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";

    private final WebView webView;
    /**
     * Numbers the calls, so the first gets callbackId cb_1, the next cb_2 and so on.
     */
    private int calls;

    public H5Page(WebView webView) {
        this.webView = webView;
    }

    /** The page calls a native handler with data (a JSON text or plain text). */
    public void call(String handler, Object data) throws Exception {
        // true makes fastjson keep insertion order, so the keys are written as handlerName, data,
        // callbackId.
        JSONObject message = new JSONObject(true);
        message.put("handlerName", handler);
        // Strings are passed as they are and anything else is serialized first, so data is always
        // a string in the message.
        message.put("data", data instanceof String ? data : JSON.toJSONString(data));
        message.put("callbackId", "cb_" + (++calls));
        String queue = "[" + message.toJSONString() + "]";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
    }

    /** The last thing the app loaded: a script calling the page, or a page. */
    public String last() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The app's answer to the page's last call, or null when the last thing loaded is not one. */
    public JSONObject answer() {
        String url = last();
        if (url == null || !url.startsWith(ANSWER)) {
            return null;
        }
        // Removes the prefix and the three trailing characters "');", leaving only the escaped
        // argument.
        String escaped = url.substring(ANSWER.length(), url.length() - "');".length());
        // The argument is a JSON message whose responseData is itself JSON text, hence the two
        // parses.
        return JSON.parseObject(JSON.parseObject(unescape(escaped)).getString("responseData"));
    }

    /** Undoes the escaping of a single-quoted JS string: backslash, quote, n, r, x and u escapes. */
    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char next = text.charAt(++i);
            if (next == 'n') {
                out.append('\n');
            } else if (next == 'r') {
                out.append('\r');
            } else if (next == 'x' || next == 'u') {
                int digits = next == 'x' ? 2 : 4;
                out.append((char) Integer.parseInt(text.substring(i + 1, i + 1 + digits), 16));
                i += digits;
            } else {
                // Any other escape, such as \\, \' or \", stands for the character after the
                // backslash.
                out.append(next);
            }
        }
        return out.toString();
    }
}
