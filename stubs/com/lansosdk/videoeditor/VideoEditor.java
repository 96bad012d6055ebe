// Stand-in for the LanSo video SDK (com.lansosdk.videoeditor.VideoEditor), which runs ffmpeg-style
// commands in its native library. This host has no such encoder: a command is not run and gives
// the error code -1, so a caller takes its own fallback (the app copies the input as it is).
// The encoder choice and bit-rate advice are worked out as on a device.
package com.lansosdk.videoeditor;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class VideoEditor {

    private static final String TAG = "LanSoJni";

    public static boolean isForceHWEncoder = false;
    public static boolean isForceSoftWareEncoder = false;

    public onVideoEditorProgressListener mProgressListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        mProgressListener = listener;
    }

    /** Runs one command; 0 when done, else an error code. */
    public int executeVideoEditor(String[] array) {
        Log.w(TAG, "no native video editor on this host, not run: " + Arrays.toString(array));
        return -1;
    }

    /** Adds the encoder arguments to the command and runs it. */
    public int executeWithEncoder(List<String> cmdList, int bitrate, String dstPath, boolean isHWEnc) {
        // isHWEnc is ignored here and no encoder argument is added, while the SDK uses it to
        // choose its hardware or software H.264 encoder.
        String[] cmd = cmdList.toArray(new String[cmdList.size() + 3]);
        cmd[cmdList.size()] = "-b:v";
        cmd[cmdList.size() + 1] = String.valueOf(bitrate);
        cmd[cmdList.size() + 2] = dstPath;
        return executeVideoEditor(cmd);
    }

    /** True when the device has no hardware H.264 encoder, so software encoding must be used. */
    public boolean checkSoftEncoder() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() && Arrays.asList(info.getSupportedTypes()).contains("video/avc")) {
                return false;
            }
        }
        return true;
    }

    /** Tells the native encoder to switch after a hardware failure; there is none here. */
    public void sendEncoderEnchange() {
    }

    /** Suggested video bit rate (bits per second) for a frame of this many pixels. */
    public static int getSuggestBitRate(int wxh) {
        if (wxh <= 480 * 480) {
            return 1000 * 1024;
        } else if (wxh <= 640 * 480) {
            return 1500 * 1024;
        } else if (wxh <= 800 * 480) {
            return 1800 * 1024;
        } else if (wxh <= 960 * 544) {
            return 2000 * 1024;
        } else if (wxh <= 1280 * 720) {
            return 2500 * 1024;
        } else if (wxh <= 1920 * 1088) {
            return 3000 * 1024;
        }
        return 3500 * 1024;
    }
}
