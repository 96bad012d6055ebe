// Stand-in for CameraView 1.x (com.otaliastudios.cameraview.Flash): flash mode. Part of the camera
// stand-in; only the constants the app uses, with the library's names.
package com.otaliastudios.cameraview;

public enum Flash {
    OFF, ON
}
