// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.InitListener): told when a recognizer is set up
// (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
