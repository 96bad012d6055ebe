// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechRecognizer). The speech cloud and a
// microphone are not to be had here: a recognizer listens to silence, so after the front end point
// (parameter "vad_bos", ms) it ends with "no speech" as the real one does when nobody talks.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final long DEFAULT_VAD_BOS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listening;

    private SpeechRecognizer(final InitListener initListener) {
        if (initListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    /** Null until SpeechUtility.createUtility has been called, as in the SDK. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        return new SpeechRecognizer(initListener);
    }

    /** "params" with null clears all parameters. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** 0 when listening started, else the error code. */
    public int startListening(final RecognizerListener listener) {
        if (listening != null) {
            return SpeechError.ERROR_ENGINE_BUSY;
        }
        listening = listener;
        long vadBos = DEFAULT_VAD_BOS;
        try {
            vadBos = Long.parseLong(params.get("vad_bos"));
        } catch (Exception ignored) {
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening == listener) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        // Only onBeginOfSpeech and then this error ever reach the listener here; the SDK also
        // calls onVolumeChanged again and again while it records.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listening == listener) {
                    listening = null;
                    listener.onError(new SpeechError(SpeechError.ERROR_NO_SPEECH));
                }
            }
        }, vadBos);
        return 0;
    }

    public void cancel() {
        listening = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
