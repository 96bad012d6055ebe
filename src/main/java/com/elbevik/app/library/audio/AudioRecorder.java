package com.elbevik.app.library.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Readies the microphone once the user has allowed it: opens it, reads one short buffer and lets
 * it go, so that the first real recording (the speech engines record themselves) starts at once.
 * prepare() does it here; start() does it on a thread of its own.
 */
public class AudioRecorder extends Thread {

    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 16000;

    public AudioRecorder() {
        super(TAG);
    }

    /**
     * False when the microphone cannot be opened (no permission, or in use).
     */
    public boolean prepare() {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            return record.read(new byte[size], 0, size) >= 0;
        } catch (Exception e) {
            Log.w(TAG, "microphone not available", e);
            return false;
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                record.release();
            }
        }
    }

    @Override
    public void run() {
        prepare();
    }
}
