// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the speech cloud cannot be had here.
// createUtility sets the SDK up with its parameters (e.g. "appid=...") and returns the utility;
// recognizers can be created only after it.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        // The context and params are ignored here, while the SDK reads its appid from params.
        utility = new SpeechUtility();
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
