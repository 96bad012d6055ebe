/*
 * Callbacks for plain completion and for a finish with success flag and message.
 */
package com.elbevik.app.zjxt.homework.util.speech;

public interface CompletionListener {
        void onCompleted();
        void onFinish(boolean success, String msg);
}
