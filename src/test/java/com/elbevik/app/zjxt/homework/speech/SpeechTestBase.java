package com.elbevik.app.zjxt.homework.speech;

import com.elbevik.app.zjxt.homework.HomeworkTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Homework screens that record: the microphone hears a voice (a loud tone) while the test
 * speaks, and silence otherwise.
 */
public abstract class SpeechTestBase extends HomeworkTestBase {

    private volatile boolean speaking;
    private volatile long heard;
    private long sample;

    @Before
    public void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    short v = speaking ? (short) (8000 * Math.sin(2 * Math.PI * 220 * sample++ / 16000)) : 0;
                    heard += speaking ? 1 : 0;
                    audioData[i] = (byte) v;
                    audioData[i + 1] = (byte) (v >> 8);
                }
                return sizeInBytes;
            }
        });
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    /** The user speaks into the microphone for this long (clock time), until the recorder has heard it. */
    protected void speak(long millis) throws InterruptedException {
        heard = 0;
        speaking = true;
        runFor(millis);
        for (int i = 0; i < 500 && heard < millis * 16; i++) {
            Thread.sleep(10);
        }
        speaking = false;
    }
}
