// Stand-in for CameraView 1.x (com.otaliastudios.cameraview.CameraListener): the callbacks of a
// CameraView, called on the main thread. Part of the camera stand-in.
package com.otaliastudios.cameraview;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * The library's picture, focus, zoom and orientation callbacks are absent here.
 */
public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(@NonNull CameraException exception) {
    }

    public void onVideoTaken(File video) {
    }
}
