// Stand-in for the LanSo video SDK (com.lansosdk.videoeditor.MediaInfo), which reads a media
// file's streams natively. Here prepare reads what Android's own MediaMetadataRetriever and
// MediaExtractor give; it is false when the file has no readable video stream.
package com.lansosdk.videoeditor;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class MediaInfo {

    public final String filePath;
    public int vWidth;
    public int vHeight;
    public int vRotateAngle;
    /** Duration of the video stream in seconds. */
    public float vDuration;
    public String vCodecName;
    /** Bit rate of the audio stream in bits per second, 0 when unknown. */
    public int aBitRate;

    public MediaInfo(String path) {
        this.filePath = path;
    }

    public boolean prepare() {
        if (filePath == null || !new File(filePath).exists()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            vWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            vRotateAngle = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // This is the file's duration from the metadata (12500 ms gives 12.5), not the video
            // stream's own, which can be shorter when the audio runs longer.
            vDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
        readStreams();
        return vWidth > 0 && vHeight > 0 && vCodecName != null;
    }

    /** Codec name of the video stream and bit rate of the audio stream. */
    private void readStreams() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/") && vCodecName == null) {
                    // Only AVC, HEVC and MPEG-4 get ffmpeg's codec names; any other video type
                    // keeps the rest of its MIME type, so VP8 (video/x-vnd.on2.vp8) comes out as
                    // x-vnd.on2.vp8 where ffmpeg says vp8.
                    vCodecName = "video/avc".equals(mime) ? "h264"
                            : "video/hevc".equals(mime) ? "hevc"
                            : "video/mp4v-es".equals(mime) ? "mpeg4" : mime.substring(6);
                } else if (mime.startsWith("audio/") && format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    aBitRate = format.getInteger(MediaFormat.KEY_BIT_RATE);
                }
            }
        } catch (Exception e) {
            // streams stay unknown
        } finally {
            extractor.release();
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Width as shown, after the stream's rotation. */
    public int getWidth() {
        return vRotateAngle == 90 || vRotateAngle == 270 ? vHeight : vWidth;
    }

    /** Height as shown, after the stream's rotation. */
    public int getHeight() {
        return vRotateAngle == 90 || vRotateAngle == 270 ? vWidth : vHeight;
    }
}
