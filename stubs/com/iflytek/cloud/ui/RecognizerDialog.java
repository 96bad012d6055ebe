// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui.RecognizerDialog): the dictation dialog. It
// listens through a SpeechRecognizer (see there: silence, so it ends with "no speech"), shows what happens
// and reports to its listener, then closes.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog {

    private final SpeechRecognizer recognizer;
    private final TextView stateView;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        // A single centred text is all this dialog shows, unlike the SDK's dialog with its own
        // layout and volume display.
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(48, 48, 48, 48);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(stateView);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        stateView.setText("请说话...");
        if (recognizer != null) {
            recognizer.startListening(new RecognizerListener() {
                @Override
                public void onVolumeChanged(int volume, byte[] data) {
                }

                @Override
                public void onBeginOfSpeech() {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onResult(RecognizerResult results, boolean isLast) {
                    if (listener != null) {
                        listener.onResult(results, isLast);
                    }
                    if (isLast) {
                        dismiss();
                    }
                }

                @Override
                public void onError(SpeechError error) {
                    stateView.setText(error.getPlainDescription(true));
                    if (listener != null) {
                        listener.onError(error);
                    }
                    dismiss();
                }

                @Override
                public void onEvent(int eventType, int arg1, int arg2, android.os.Bundle obj) {
                }
            });
        }
    }

    @Override
    public void dismiss() {
        if (recognizer != null) {
            recognizer.cancel();
        }
        super.dismiss();
    }
}
