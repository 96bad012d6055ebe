/*
 * Callbacks for one asynchronous compression: start, progress as a percent, then either the output
 * VideoInfo or an error message.
 */
package com.elbevik.app.library.video.compress;

import com.elbevik.app.library.video.model.VideoInfo;

/**
 * 视频压缩回调
 * 
 * @see VideoCompressor
 */
public interface CompressListener {

	public void onStart();

	/**
	 * 实时返回转码的进度
	 * 
	 * @param percent
	 */
	public void onProgress(int percent);

	public void onSuccess(VideoInfo videoInfo);

	public void onFailure(String error);
}
