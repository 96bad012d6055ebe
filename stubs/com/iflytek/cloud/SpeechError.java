// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechError): an error code with its description.
// Only the errors this stand-in can raise are described.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** Nothing was said before the front end point (vad_bos) ran out. */
    public static final int ERROR_NO_SPEECH = 10118;
    /** The recognizer was asked to listen while it already listens. */
    public static final int ERROR_ENGINE_BUSY = 10132;

    private final int errorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        this.errorCode = errorCode;
    }

    private static String describe(int errorCode) {
        switch (errorCode) {
            case ERROR_NO_SPEECH:
                return "您好像没有说话哦.";
            case ERROR_ENGINE_BUSY:
                return "引擎忙";
            default:
                return "未知错误";
        }
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
