// Stand-in for the Chivox speech-scoring SDK (com.chivox.cube.param.CoreLaunchParam): one scoring
// request (kind and reference text).
package com.chivox.cube.param;

import com.chivox.core.CoreType;

public class CoreLaunchParam {

    private final CoreType coreType;
    private final String refText;

    public CoreLaunchParam(boolean online, CoreType coreType, String refText, boolean vadLoad) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public CoreType getCoreType() {
        return coreType;
    }

    public String getRefText() {
        return refText;
    }
}
