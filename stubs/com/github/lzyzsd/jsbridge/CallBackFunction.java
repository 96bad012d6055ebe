// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the answer to a call (native to page or page to native). Not the library.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
