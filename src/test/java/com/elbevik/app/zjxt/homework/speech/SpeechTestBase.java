/*
 * Replaces the microphone for tests of recording screens: a shadow AudioRecord source is installed
 * before each test and cleared after it. The source writes a 220 Hz tone as 16-bit samples while
 * speaking is set, and zeros otherwise. It counts the tone samples it has produced in heard, so
 * speak can wait until the recorder really consumed the speech. holdAndSpeak wraps speak in a
 * press-and-release gesture for hold-to-record buttons, and dialogView finds views inside shown
 * dialog fragments.
 */
package com.elbevik.app.zjxt.homework.speech;

import com.elbevik.app.zjxt.homework.HomeworkTestBase;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Homework screens that record: the microphone hears a voice (a loud tone) while the test
 * speaks, and silence otherwise.
 */
public abstract class SpeechTestBase extends HomeworkTestBase {

    /**
     * Volatile because the recorder's reading thread and the test thread both use these two
     * fields.
     */
    private volatile boolean speaking;
    private volatile long heard;
    /**
     * Keeps counting across reads so the tone continues without a jump; only the source uses it.
     */
    private long sample;

    @Before
    public void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Fills 16-bit little-endian samples two bytes at a time; an odd trailing byte is
                // left as it was.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    // At 16000 samples per second this is a 220 Hz wave with peak 8000 out of
                    // 32767; silence is all zeros.
                    short v = speaking ? (short) (8000 * Math.sin(2 * Math.PI * 220 * sample++ / 16000)) : 0;
                    heard += speaking ? 1 : 0;
                    audioData[i] = (byte) v;
                    audioData[i + 1] = (byte) (v >> 8);
                }
                // Always reports the full requested size as read.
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
        // The count restarts so only samples from this call are measured.
        heard = 0;
        speaking = true;
        runFor(millis);
        // At 16 samples per millisecond, 3000 ms needs 48000 heard samples; the wait is capped at
        // 500 × 10 ms, five seconds of real time.
        for (int i = 0; i < 500 && heard < millis * 16; i++) {
            Thread.sleep(10);
        }
        speaking = false;
    }

    /** A view of the dialog the screen shows, or null. */
    protected static View dialogView(FragmentActivity activity, int id) {
        // Returns the first matching view from any dialog fragment that currently has a dialog;
        // fragments without one are skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View view = ((DialogFragment) fragment).getDialog().findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /** The user holds the record button down, speaks for this long, and lets go. */
    protected void holdAndSpeak(View button, long millis) throws InterruptedException {
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The gesture lands on the button's centre in screen coordinates.
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The down time is reused in the up event so both belong to one gesture.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 600 ms of running after the press, before speech starts.
        runFor(600);
        speak(millis);
        // the button measures the hold on the wall clock (System.currentTimeMillis)
        Thread.sleep(600);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
