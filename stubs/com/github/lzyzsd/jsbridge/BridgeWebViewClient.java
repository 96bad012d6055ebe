// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the WebViewClient that carries the page's bridge URLs
// (yy://...) to the BridgeWebView and sets the bridge up when a page has loaded. Not the library.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.YY_OVERRIDE_SCHEMA)) {
            try {
                url = URLDecoder.decode(url.replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return true;
            }
            if (url.startsWith(BridgeWebView.YY_RETURN_DATA)) {
                webView.handlerReturnData(url);
            } else {
                webView.flushMessageQueue();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
