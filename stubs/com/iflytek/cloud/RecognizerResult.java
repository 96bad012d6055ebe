// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.RecognizerResult): one recognition result, as the
// JSON text the cloud sends.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
