// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a native handler the page can call by name. Not the library.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
