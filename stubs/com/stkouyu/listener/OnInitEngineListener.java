// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu.listener.OnInitEngineListener).
package com.stkouyu.listener;

public interface OnInitEngineListener {

    void onInitEngineSuccess();

    void onInitEngineFailed();
}
