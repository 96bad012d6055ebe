/*
 * Captures 16-bit mono PCM from the microphone on a background thread into record.pcm in the cache
 * directory; formatAudio then writes a 44-byte WAV header followed by those bytes to the caller's
 * path. startRecord opens the AudioRecord and starts the capture thread. stopRecord clears the
 * shared recording flag, waits up to two seconds for that thread and releases the recorder. The
 * lifecycle methods are synchronized, and recording and volume are volatile because the capture
 * thread writes them while callers poll them.
 */
package com.elbevik.app.library.audio.manager;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the microphone (16 kHz, mono, 16 bit) into a temp file of the app; formatAudio writes
 * what was recorded as a WAV file where the caller wants it. Recording stops by itself after
 * MAX_SECONDS.
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    public static final int SAMPLE_RATE = 16000;
    public static final int MAX_SECONDS = 600;
    /**
     * Two bytes per sample on one channel give 32000 bytes per second, so MAX_SECONDS caps the raw
     * file at 19,200,000 bytes.
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    private final File rawFile;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    private volatile int volume;

    public AudioRecordManager(Context context) {
        // The file name is fixed, so two instances built from the same context write the same
        // file.
        rawFile = new File(context.getCacheDir(), "record.pcm");
    }

    /**
     * Starts a new recording; an earlier one is thrown away. Returns false when the microphone
     * cannot be opened (no permission, or in use).
     */
    public synchronized boolean startRecord() {
        // Joins any running capture thread and releases the old recorder before a new capture
        // truncates the raw file.
        stopRecord();
        // Uses the platform minimum or a tenth of a second (3200 bytes), whichever is larger; a
        // negative error code from getMinBufferSize therefore falls back to 3200.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), BYTES_PER_SECOND / 10);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // Construction can succeed with an unusable recorder; this state check sends that case
            // down the same failure path as an exception.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            Log.e(TAG, "cannot record", e);
            // Leaves audioRecord null, so a later stopRecord has no stale recorder to stop.
            releaseRecord();
            return false;
        }
        // The flag is set before the thread starts, so the capture loop's first check sees true.
        recording = true;
        // The capture thread keeps its own reference, so releaseRecord setting the field to null
        // does not change the recorder it reads from.
        final AudioRecord source = audioRecord;
        final byte[] buffer = new byte[bufferSize];
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture(source, buffer);
            }
        }, "audio-record");
        recordThread.start();
        return true;
    }

    /**
     * Reads the microphone into the raw file, no faster than the clock runs (a source that never
     * blocks would otherwise fill the disk), until stopped or MAX_SECONDS are recorded.
     */
    private void capture(AudioRecord source, byte[] buffer) {
        long start = SystemClock.elapsedRealtime();
        long written = 0;
        // Opening the stream truncates record.pcm, so each recording starts from an empty file.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(rawFile))) {
            while (recording && written < (long) MAX_SECONDS * BYTES_PER_SECOND) {
                int read = source.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code; the loop stops and the file keeps
                // what was already written.
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                written += read;
                volume = peak(buffer, read);
                // Measures how far the recorded audio runs ahead of elapsed time: 64000 bytes
                // after 1500 ms is 2000 - 1500 = 500 ms to sleep.
                long ahead = written * 1000 / BYTES_PER_SECOND - (SystemClock.elapsedRealtime() - start);
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write the recording", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Cleared on every exit, including the time limit, so isRecording turns false when capture
        // stops by itself.
        recording = false;
    }

    private static int peak(byte[] buffer, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Samples are little-endian, cast to short for the sign: bytes 0x34 0x12 give 0x1234,
            // which is 4660; a trailing odd byte is skipped by the loop test.
            max = Math.max(max, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
        }
        return max;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Loudest sample of the last read, 0..32767.
     */
    public int getVolume() {
        return volume;
    }

    public synchronized void stopRecord() {
        // Clearing the flag first lets the capture loop leave at its next check, so the join below
        // normally returns early.
        recording = false;
        if (recordThread != null) {
            try {
                // Waits at most two seconds; after that the thread reference is dropped and the
                // recorder is released anyway.
                recordThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        releaseRecord();
    }

    /**
     * Stops the recording and writes it to filePath as a WAV file. False when nothing was
     * recorded or the file cannot be written.
     */
    public boolean formatAudio(String filePath) {
        stopRecord();
        // A missing or empty raw file, or a null path, returns false without writing anything.
        if (!rawFile.exists() || rawFile.length() == 0 || filePath == null) {
            return false;
        }
        File dest = new File(filePath);
        // Creates missing parent folders; a bare file name has no parent, so this step is skipped.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(rawFile);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(dest))) {
            // The header size comes from the raw file's length, read after stopRecord has joined
            // the capture thread.
            out.write(wavHeader(rawFile.length()));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + filePath, e);
            return false;
        }
    }

    /**
     * Readies the microphone once the user has allowed it (opens it, records a moment, lets it
     * go), so that the first real recording starts at once. False when it cannot be opened.
     */
    public boolean prepare() {
        // Returns startRecord's result; release then stops that recording at once and deletes the
        // raw file.
        boolean ready = startRecord();
        release();
        return ready;
    }

    public synchronized void release() {
        stopRecord();
        // After this, formatAudio returns false until something is recorded again.
        rawFile.delete();
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            try {
                // stop() throws IllegalStateException on a recorder that never started; release
                // runs either way.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private static byte[] wavHeader(long dataLength) {
        byte[] header = new byte[44];
        put(header, 0, "RIFF");
        // The RIFF size covers everything after the first 8 bytes, that is 36 header bytes plus
        // the data: 32000 data bytes give 32036.
        putInt(header, 4, (int) (dataLength + 36));
        put(header, 8, "WAVEfmt ");
        // A 16-byte fmt chunk follows: format 1 (PCM) at offset 20, one channel at 22, block align
        // 2 at 32 and 16 bits per sample at 34.
        putInt(header, 16, 16);
        header[20] = 1;
        header[22] = 1;
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, BYTES_PER_SECOND);
        header[32] = 2;
        header[34] = 16;
        put(header, 36, "data");
        putInt(header, 40, (int) dataLength);
        return header;
    }

    private static void put(byte[] target, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] target, int at, int value) {
        for (int i = 0; i < 4; i++) {
            // Writes the lowest byte first, as WAV needs: 16000 (0x3E80) becomes 80 3E 00 00.
            target[at + i] = (byte) (value >> (8 * i));
        }
    }
}
