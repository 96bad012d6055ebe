// Stand-in for VideoProcessor (com.hw.videoprocessor.util.VideoProgressListener): progress of a
// run, from 0 to 1.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {

    void onProgress(float progress);
}
