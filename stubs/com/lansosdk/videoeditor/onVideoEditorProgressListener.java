// Stand-in for the LanSo video SDK (com.lansosdk.videoeditor.onVideoEditorProgressListener):
// progress of a running edit, in percent.
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {

    void onProgress(VideoEditor v, int percent);
}
