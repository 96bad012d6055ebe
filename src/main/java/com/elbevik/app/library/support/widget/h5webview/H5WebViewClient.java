/*
 * Filters an H5 page's queued JavaScript bridge calls by handler name before the bridge library
 * handles them. It also turns the WebView's page events into two simpler callbacks. Intercepted
 * queue URLs are decoded, split into messages, passed through isAllowed and handed back to the
 * BridgeWebView as a rebuilt queue URL; any other URL goes to BridgeWebViewClient unchanged. A
 * loadFailed flag is cleared when a page starts and set by a main-frame error, and it decides
 * whether onPageLoadFinished runs when the page finishes.
 */
package com.elbevik.app.library.support.widget.h5webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

/**
 * Bridge client for H5 pages. A page may call only the native handlers named in the first list
 * (every handler when it is null) and never one named in the second (the page's own events, such
 * as apiReady). The first entry of the layer types, if any, is the WebView's layer type. Subclasses
 * get onPageStarted(view, url) when a page starts and onPageLoadFinished(view, url) when it has
 * loaded without a main-frame error.
 */
public class H5WebViewClient extends BridgeWebViewClient {

    /**
     * Prefix of the URLs that carry the page's queued messages; only URLs starting with it are
     * intercepted.
     */
    private static final String FETCH_QUEUE = "yy://return/_fetchQueue/";

    /**
     * Kept to hand the filtered queue back; it is the same view given to super.
     */
    private BridgeWebView webView;
    /**
     * Null means no list; contains compares names with equals, so matching is exact and
     * case-sensitive.
     */
    private List<String> allowedHandlers;
    private List<String> blockedHandlers;
    /**
     * True from a main-frame error until the next page starts.
     */
    private boolean loadFailed;

    public H5WebViewClient(BridgeWebView webView, String[] allowedHandlers, String[] blockedHandlers, int[] layerTypes) {
        super(webView);
        this.webView = webView;
        this.allowedHandlers = allowedHandlers == null ? null : Arrays.asList(allowedHandlers);
        this.blockedHandlers = blockedHandlers == null ? null : Arrays.asList(blockedHandlers);
        // Only the first entry is used; the rest of the array is ignored.
        if (layerTypes != null && layerTypes.length > 0) {
            webView.setLayerType(layerTypes[0], null);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL, or any other URL, takes the library's normal path.
        if (url == null || !url.startsWith(FETCH_QUEUE)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // The page's queued calls: those to a handler it may not use are dropped here.
        String queue;
        try {
            // URLDecoder turns '+' into a space, so a literal plus is escaped first and survives
            // as '+'; a malformed escape throws IllegalArgumentException.
            queue = URLDecoder.decode(url.substring(FETCH_QUEUE.length()).replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Returning true with nothing handed back drops the whole batch.
            return true;
        }
        StringBuilder passed = new StringBuilder("[");
        for (Message message : Message.toArrayList(queue)) {
            if (isAllowed(message.getHandlerName())) {
                // The comma goes before every message but the first. Example: handlers a and b
                // queued with b blocked gives "[" plus a's JSON plus "]".
                passed.append(passed.length() > 1 ? "," : "").append(message.toJson());
            }
        }
        // When nothing passes, "[]" is still handed back.
        webView.handlerReturnData(FETCH_QUEUE + passed.append("]"));
        return true;
    }

    /**
     * Answers (no handler name) always pass.
     */
    private boolean isAllowed(String handlerName) {
        if (handlerName == null || handlerName.isEmpty()) {
            return true;
        }
        // The blocked list is checked first, so a name in both lists is refused; with no allowed
        // list every name not blocked passes.
        if (blockedHandlers != null && blockedHandlers.contains(handlerName)) {
            return false;
        }
        return allowedHandlers == null || allowedHandlers.contains(handlerName);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset after super and before the subclass hook, so every page starts as not failed.
        loadFailed = false;
        onPageStarted(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A null request counts as the main frame; sub-resource failures never mark the page
        // failed.
        if (request == null || request.isForMainFrame()) {
            loadFailed = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A page that had a main-frame error finishes without onPageLoadFinished.
        if (!loadFailed) {
            onPageLoadFinished(view, url);
        }
    }

    /**
     * Empty hook, called after loadFailed has been reset.
     */
    public void onPageStarted(WebView view, String url) {
    }

    public void onPageLoadFinished(WebView view, String url) {
    }
}
