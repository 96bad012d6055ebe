// Stand-in for CameraView 1.x (com.otaliastudios.cameraview.CameraException): the error handed to
// CameraListener.onCameraError. Part of the camera stand-in.
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    CameraException(Throwable cause) {
        super(cause);
    }
}
