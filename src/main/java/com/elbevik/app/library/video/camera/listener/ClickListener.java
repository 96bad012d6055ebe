/*
 * No-argument callback; JCameraView calls onClick when its back view is tapped.
 */
package com.elbevik.app.library.video.camera.listener;

/**
 * 按钮点击回调
 */
public interface ClickListener {
    void onClick();
}
