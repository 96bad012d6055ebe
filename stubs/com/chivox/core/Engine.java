// Stand-in for the Chivox speech-scoring SDK (com.chivox.core.Engine): the handle of a created core.
package com.chivox.core;

public class Engine {

    boolean deleted;

    Engine() {
    }
}
