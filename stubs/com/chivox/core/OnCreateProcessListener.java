// Stand-in for the Chivox speech-scoring SDK (com.chivox.core.OnCreateProcessListener).
package com.chivox.core;

public interface OnCreateProcessListener {

    void onCompletion(int code, Engine engine);
}
