// Stand-in for CameraView 1.x (com.otaliastudios.cameraview.CameraOptions): what the opened camera
// supports, handed to CameraListener.onCameraOpened. Part of the camera stand-in; the app reads
// none of it.
package com.otaliastudios.cameraview;

public class CameraOptions {

    CameraOptions() {
    }
}
