// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a WebView that lets the page and the app call each other by
// handler name. When a page has loaded, a small script gives it window.WebViewJavascriptBridge (registerHandler,
// callHandler, send, init) and fires 'WebViewJavascriptBridgeReady'. The page queues its messages and signals
// yy://__QUEUE_MESSAGE__/; the app then fetches the queue, which comes back as
// yy://return/_fetchQueue/<JSON array of messages> and is handed to handlerReturnData: each call reaches the
// registered handler (or the default one) with the page's data, and the handler's answer goes back to the page
// through WebViewJavascriptBridge._handleMessageFromNative. Calls from the app (callHandler, send) go the other
// way the same route. Not the library.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = "yy://return/";
    private static final String FETCH_QUEUE = "_fetchQueue";
    private static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    private static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";

    /** The page side of the bridge. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var iframe,sendQueue=[],handlers={},callbacks={},uid=1,receiveQueue=[];"
            + "function doSend(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "sendQueue.push(m);iframe.src='yy://__QUEUE_MESSAGE__/';}"
            + "function fetchQueue(){var s=JSON.stringify(sendQueue);sendQueue=[];"
            + "iframe.src='yy://return/_fetchQueue/'+encodeURIComponent(s);}"
            + "function dispatch(json){var m=JSON.parse(json),cb;"
            + "if(m.responseId){cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "if(m.callbackId){var rid=m.callbackId;cb=function(d){doSend({responseId:rid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:bridge._messageHandler;"
            + "if(h){h(m.data,cb||function(){});}}"
            + "function fromNative(json){if(receiveQueue){receiveQueue.push(json);}else{dispatch(json);}}"
            + "var bridge=window.WebViewJavascriptBridge={"
            + "init:function(h){bridge._messageHandler=h;var q=receiveQueue||[];receiveQueue=null;"
            + "for(var i=0;i<q.length;i++){dispatch(q[i]);}},"
            + "send:function(d,cb){doSend({data:d},cb);},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){doSend({handlerName:n,data:d},cb);},"
            + "_fetchQueue:fetchQueue,_handleMessageFromNative:fromNative};"
            + "iframe=document.createElement('iframe');iframe.style.display='none';"
            + "document.documentElement.appendChild(iframe);"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;"
            + "document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages for the page that wait until its bridge is there. */
    private List<Message> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(generateBridgeWebViewClient());
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler of that name; its answer reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    /** Sends data to the page's default handler (the one given to init). */
    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            String callbackId = String.format("JAVA_CB_%s", (++uniqueId) + "_" + SystemClock.uptimeMillis());
            responseCallbacks.put(callbackId, responseCallback);
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /** Hands one message to the page (on the main thread, whichever thread answered). */
    void dispatchMessage(Message m) {
        String json = m.toJson();
        // a single-quoted JS string; no bare % so the javascript: URL is not percent-decoded
        String escaped = json.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("%", "\\x25");
        final String command = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, escaped);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(command);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(command);
                }
            });
        }
    }

    /** A page has loaded: it gets the bridge, then the messages that waited for it. */
    void onPageLoaded() {
        // The page side of the bridge is injected from the BRIDGE_JS string, where the library
        // loads its script from an asset file. The script's own guard makes any later injection
        // (from dispatchPageMessages) do nothing.
        evaluateJavascript(BRIDGE_JS, null);
        List<Message> waiting = startupMessage;
        startupMessage = null;
        if (waiting != null) {
            for (Message m : waiting) {
                dispatchMessage(m);
            }
        }
    }

    /** The page signalled queued messages: ask it for them. */
    void flushMessageQueue() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(JS_FETCH_QUEUE_FROM_JAVA);
        }
    }

    /**
     * Data the page returns, as yy://return/NAME/DATA (already URL-decoded). For NAME _fetchQueue, DATA is the
     * page's message queue (a JSON array of {handlerName, data, callbackId} calls and {responseId, responseData}
     * answers), which is dispatched here.
     */
    public void handlerReturnData(String url) {
        String rest = url.startsWith(YY_RETURN_DATA) ? url.substring(YY_RETURN_DATA.length()) : url;
        int split = rest.indexOf('/');
        String functionName = split < 0 ? rest : rest.substring(0, split);
        String data = split < 0 ? null : rest.substring(split + 1);
        // The fetched queue is handled directly here, where the library registers a _fetchQueue
        // callback in responseCallbacks when it asks for the queue. So responseCallbacks only ever
        // holds callbacks made by doSend.
        if (FETCH_QUEUE.equals(functionName)) {
            dispatchPageMessages(data);
            return;
        }
        CallBackFunction function = responseCallbacks.remove(functionName);
        if (function != null) {
            function.onCallBack(data);
        }
    }

    private void dispatchPageMessages(String data) {
        if (startupMessage != null) {
            // the page talks, so its bridge is there
            onPageLoaded();
        }
        for (Message m : Message.toArrayList(data)) {
            String responseId = m.getResponseId();
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(m.getResponseData());
                }
                continue;
            }
            final String callbackId = m.getCallbackId();
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String responseData) {
                    if (TextUtils.isEmpty(callbackId)) {
                        return;
                    }
                    Message response = new Message();
                    response.setResponseId(callbackId);
                    response.setResponseData(responseData);
                    queueMessage(response);
                }
            };
            BridgeHandler handler = TextUtils.isEmpty(m.getHandlerName()) ? defaultHandler : messageHandlers.get(m.getHandlerName());
            if (handler != null) {
                handler.handler(m.getData(), responseFunction);
            }
        }
    }
}
