/*
 * Holds the two inputs one compression run needs, the source video's details and the output
 * directory, with setters that return this so calls can be chained.
 */
package com.elbevik.app.library.video.compress;

import com.elbevik.app.library.video.model.VideoInfo;

import java.io.Serializable;

/**
 * 视频压缩配置(压缩视频信息, 目标目录);
 *
 */
public class CompressConfig implements Serializable {

	private VideoInfo inputVideoInfo;//压缩视频信息
	private String destVideoDir;//目标文件夹
	
	public VideoInfo getInputVideoInfo() {
		return inputVideoInfo;
	}

	public CompressConfig setInputVideoInfo(VideoInfo inputVideoInfo) {
		this.inputVideoInfo = inputVideoInfo;
		return this;
	}

	public String getDestVideoDir() {
		return destVideoDir;
	}

	public CompressConfig setDestVideoDir(String destVideoDir) {
		this.destVideoDir = destVideoDir;
		return this;
	}
}
