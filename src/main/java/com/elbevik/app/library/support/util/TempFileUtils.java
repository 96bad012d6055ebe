/*
 * Prepares files for the camera and the recorder, tests paths for audio extensions and probes
 * whether the microphone can be used. New file names carry the current time in milliseconds, with
 * prefixes and suffixes from StoragePaths, so calls made apart get distinct names.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import com.elbevik.app.library.support.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 临时文件(拍照、录音)工具类
 */
public class TempFileUtils {

    /**
     * Compared with the lower-cased extension from DirUtils.getFileExtension, so "MP3" counts as
     * well.
     */
    private static final String[] AUDIO_EXTENSIONS = {"mp3", "wav", "amr", "aac", "m4a", "pcm", "ogg"};

    /**
     * 16 kHz mono 16-bit PCM is used only for the short probe in checkRecordAudio; nothing is
     * kept.
     */
    private static final int SAMPLE_RATE = 16000;

    private TempFileUtils() {
    }

    /**
     * Creates an empty "IMG_<time>.jpg" in the app's pictures folder for the camera to write to;
     * null when it cannot be created.
     */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is not available; the internal files
        // folder is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The exists check comes first because mkdirs returns false for a folder that already
        // exists.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, StoragePaths.IMAGE_PREFIX + System.currentTimeMillis() + StoragePaths.IMAGE_SUFFIX);
        try {
            // An existing file of the same name is reused rather than counted as a failure, so two
            // calls in the same millisecond get the same file.
            return file.exists() || file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new "AUDIO_<time>.mp3" path in the given folder under the app's data folder; the file
     * itself is not created.
     */
    public static String getTempFilePath(Context context, String dir) {
        String dirPath = StoragePaths.getAppDataPath(context, dir);
        // Adds a separator when the folder path lacks one, so the file name is never glued to the
        // folder name.
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return dirPath + StoragePaths.AUDIO_PREFIX + System.currentTimeMillis() + StoragePaths.AUDIO_SUFFIX;
    }

    /**
     * An audio path or URL by its extension.
     */
    public static boolean isAudio(String path) {
        // The extension is compared as a whole, so "mp3x" is not audio.
        String extension = DirUtils.getFileExtension(path).toLowerCase(Locale.US);
        for (String audioExtension : AUDIO_EXTENSIONS) {
            if (audioExtension.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the microphone for a moment: on systems that grant the permission at install time this
     * is the only way to learn (and have the system ask) whether recording is allowed. True when
     * audio could be read.
     */
    public static boolean checkRecordAudio() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the hardware cannot record with
        // these settings.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A recorder that failed to initialize cannot start, so this counts as not allowed.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            short[] buffer = new short[bufferSize];
            // A positive count means real audio arrived; zero or a negative error code counts as
            // no access.
            return record.read(buffer, 0, buffer.length) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // stop throws IllegalStateException on a recorder that never initialized; ignoring it
            // lets release still run and free the microphone.
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
    }
}
