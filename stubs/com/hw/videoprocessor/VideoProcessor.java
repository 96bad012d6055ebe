// Stand-in for VideoProcessor (com.hw.videoprocessor), which re-encodes a video with the device's
// MediaCodec hardware. This host has no video codec: process checks its input and then fails
// with an IOException, as the library does when no encoder can be made, and the caller takes its
// own fallback (the app copies the input as it is).
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private String input;
        private String output;
        private int outWidth;
        private int outHeight;
        private int bitrate;
        private VideoProgressListener listener;

        Processor(Context context) {
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            this.outWidth = outWidth;
            return this;
        }

        public Processor outHeight(int outHeight) {
            this.outHeight = outHeight;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        /**
         * The listener is stored but never called, where the library reports progress through it
         * while it encodes.
         */
        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            if (input == null || !new File(input).exists()) {
                throw new FileNotFoundException("input not found: " + input);
            }
            throw new IOException("no video/avc encoder for " + outWidth + "x" + outHeight
                    + " at " + bitrate + " bit/s on this host; " + output + " not written");
        }
    }
}
