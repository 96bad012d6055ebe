// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu.setting.RecordSetting): one scoring
// request (kind such as "word.eval"/"sent.eval" and the reference text).
package com.stkouyu.setting;

public class RecordSetting {

    private final String coreType;
    private final String refText;

    public RecordSetting(String coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public String getCoreType() {
        return coreType;
    }

    public String getRefText() {
        return refText;
    }
}
