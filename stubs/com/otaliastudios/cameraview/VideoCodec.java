// Stand-in for CameraView 1.x (com.otaliastudios.cameraview.VideoCodec): video encoder. Part of the camera
// stand-in; only the constants the app uses, with the library's names.
package com.otaliastudios.cameraview;

public enum VideoCodec {
    DEVICE_DEFAULT, H_264
}
