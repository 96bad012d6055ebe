package com.elbevik.app.library.audio.core;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音器
 * <p>
 * Records the microphone as 16 kHz mono 16-bit PCM into a temp file in the cache folder while
 * recording; save writes it out as a WAV file. One recording at a time: start again begins a new
 * one.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private final File pcmFile;
    private AudioRecord audioRecord;
    private Thread readThread;
    private volatile boolean recording;

    public AudioRecorder(Context context) {
        pcmFile = new File(context.getCacheDir(), "audio_recorder.pcm");
    }

    /**
     * False when the microphone cannot be opened.
     */
    public synchronized boolean start() {
        stop();
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                releaseRecord();
                return false;
            }
            final OutputStream out = new BufferedOutputStream(new FileOutputStream(pcmFile));
            final byte[] buffer = new byte[bufferSize];
            audioRecord.startRecording();
            recording = true;
            readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (recording) {
                            int read = audioRecord.read(buffer, 0, buffer.length);
                            if (read > 0) {
                                out.write(buffer, 0, read);
                            }
                        }
                    } catch (IOException e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                    }
                }
            }, TAG);
            readThread.start();
            return true;
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            recording = false;
            releaseRecord();
            return false;
        }
    }

    public synchronized void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            readThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        readThread = null;
        releaseRecord();
    }

    /**
     * Stops a recording still running and writes what was recorded to path as WAV. False when
     * nothing was recorded or the file cannot be written.
     */
    public synchronized boolean save(String path) {
        stop();
        long dataLength = pcmFile.length();
        if (dataLength == 0) {
            return false;
        }
        File target = new File(path);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(pcmFile);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
            out.write(wavHeader(dataLength));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.d(TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    public synchronized void release() {
        stop();
        pcmFile.delete();
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.d(TAG, "not recording");
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * The 44-byte RIFF header of a PCM WAV file (little-endian fields).
     */
    private static byte[] wavHeader(long dataLength) {
        int channels = 1;
        int bitsPerSample = 16;
        int byteRate = SAMPLE_RATE * channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        writeText(header, 0, "RIFF");
        writeInt(header, 4, (int) (dataLength + 36));
        writeText(header, 8, "WAVE");
        writeText(header, 12, "fmt ");
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, channels);
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, channels * bitsPerSample / 8);
        writeShort(header, 34, bitsPerSample);
        writeText(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        return header;
    }

    private static void writeText(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] target, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static void writeShort(byte[] target, int offset, int value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
    }
}
