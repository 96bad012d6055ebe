// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the handler for page messages that name no handler. Not the library.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
