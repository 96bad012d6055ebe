/*
 * Runs video compression through a process-wide singleton. init keeps the application context and
 * starts the SDK, and compressAsync runs compressVideo on an AsyncTask with a new CompressEditor
 * for each call. compressVideo writes a uniquely named file into the configured directory,
 * compressing the source or copying it when compression fails, then adds a thumbnail. Editor
 * progress reaches the listener through publishProgress. The task reports success when a VideoInfo
 * comes back and failure when it is null.
 */
package com.elbevik.app.library.video.compress;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.support.util.LogUtil;
import com.elbevik.app.library.video.model.VideoInfo;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 视频压缩
 * 
 * @see CompressEditor
 */
public class VideoCompressor {

	protected static final String LOG_TAG = "FFmpegVideoCompressor";
	private static VideoCompressor instance = null;
	private Context context;

	private VideoCompressor() {
	}

	/**
	 * Double-checked locking creates the single instance on first use.
	 */
	public static VideoCompressor getInstance() {
		if (instance == null) {
			synchronized (VideoCompressor.class) {
				if (instance == null) {
					instance = new VideoCompressor();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// The application context is kept because compressFile needs it for its VideoProcessor
		// fallback, so init must run before any compression.
		this.context = context.getApplicationContext();
		LanSoEditor.initSDK(context);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		LanSoEditor.unInitSo();
	}

	/**
	 * 异步压缩视频
	 * 
	 * @param config
	 * @param listener
	 */
	public void compressAsync(CompressConfig config,
			CompressListener listener) {
		// Each call builds a new task, since an AsyncTask instance can be executed only once.
		new CompressTask(config, listener).execute();
	}

	/**
	 * 在后台线程进行的压缩任务
	 */
	private class CompressTask extends
			AsyncTask<Void, Integer, VideoInfo> {

		private CompressConfig config;
		private CompressListener listener;
		private CompressEditor editor;

		public CompressTask(CompressConfig config,
							CompressListener listener) {
			this.config = config;
			this.listener = listener;
			this.editor = new CompressEditor();
		}

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.onStart();
			}
		}


		@Override
		protected VideoInfo doInBackground(Void... nothing) {
			return runCompress(nothing);
		}

		/**
		 * 在后台线程压缩视频
		 * 
		 * @param nothing
		 * @return 压缩结果, 失败时为null
		 */
		protected VideoInfo runCompress(Void... nothing) {
			// Editor percentages go through publishProgress so that onProgressUpdate can hand them
			// to the listener.
			editor.setOnProgessListener(new onVideoEditorProgressListener() {
				@Override
				public void onProgress(VideoEditor v, int currentPercent) {
					publishProgress(currentPercent);
				}
			});
			return compressVideo(editor, config);
		}

		@Override
		protected void onPostExecute(VideoInfo videoInfo) {
			onCompressResult(videoInfo);
		}

		/**
		 * 压缩结果
		 * 
		 * @param videoInfo
		 */
		protected void onCompressResult(VideoInfo videoInfo) {
			if (listener != null) {
				if (videoInfo != null) {
					listener.onSuccess(videoInfo);
				} else {
					listener.onFailure("compress error");
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			reportProgress(values);
		}

		/**
		 * 实时返回进度给前台
		 */
		protected void reportProgress(Integer... values) {
			if (listener != null) {
				listener.onProgress(values[0]);
			}
		}
	}

	/**
	 * 同步压缩视频, 压缩失败时拷贝源文件
	 * 
	 * @param editor
	 * @param config
	 * @return 输出视频信息, 出错时为null
	 */
	public VideoInfo compressVideo(CompressEditor editor,
			CompressConfig config) {
		long mCompressTime = System.currentTimeMillis();
		VideoInfo output = null;
		VideoInfo inputVideo = config.getInputVideoInfo();
		String inputPath = inputVideo.getPath();
		try {
			String videoName = generateOutputName();
			// The name is appended directly to the directory, so getDestVideoDir must end with a
			// path separator. The thumbnail takes the same name with .jpg in place of .mp4.
			String outputPath = config.getDestVideoDir() + videoName;
			new File(config.getDestVideoDir()).mkdirs();
			String thumbPath = outputPath.replace(".mp4", ".jpg");

			// Software encoding is forced, so the encoder is libx264 unless isForceHWEncoder is
			// also set.
			editor.isForceSoftWareEncoder = true;
			// 对视频文件进行压缩
			int retcode = editor.compressFile(context, inputPath, outputPath);
			output = new VideoInfo();
			// Compressing keeps the length the caller shows.
			output.setDuration(inputVideo.getDuration());
			// Only 0 counts as compressed. Any other code, including 1 from the direct-copy path,
			// takes the branch that copies the source to outputPath.
			if (retcode == 0) {// 压缩成功
				output.setPath(outputPath);
				if (generateThumbnail(editor, outputPath,
						inputVideo.getThumbPath(), thumbPath)) {
					output.setThumbPath(thumbPath);
				} else {
					Log.d(LOG_TAG, String.format(
							"get video[%s] thumbnail error", inputPath));
				}
			} else { // 失败，直接拷贝源文件
				Log.d(LOG_TAG, String.format(
						"compress video[%s] error[retcode:%d]", inputPath,
						retcode));
				// A failed copy throws, and the catch below turns it into a null result. A missing
				// thumbnail only leaves thumbPath unset.
				if (!LanSongFileUtil.copyFile(new File(inputPath), new File(
						outputPath))) {
					throw new IOException(String.format(
							"copy video[%s] error", inputPath));
				}
				output.setPath(outputPath);
				if (generateThumbnail(editor, outputPath,
						inputVideo.getThumbPath(), thumbPath)) {
					output.setThumbPath(thumbPath);
				} else {
					Log.d(LOG_TAG, String.format(
							"get video[%s] thumbnail error", inputPath));
				}
			}
		} catch (Exception e) {
			LogUtil.error(LOG_TAG, Log.getStackTraceString(e));
			output = null;
		} finally {
			// Elapsed time is logged on both success and failure.
			mCompressTime = System.currentTimeMillis() - mCompressTime;
			Log.d(LOG_TAG,
					String.format("compress video[%s] take:%f seconds",
							inputPath,
							mCompressTime / 1000f));
		}
		return output;
	}

	/**
	 * 生成封面
	 * 
	 * @param editor
	 * @param videoPath
	 * @param inputThumbPath
	 * @param destThumbPath
	 * @return
	 * @throws IOException
	 */
	private boolean generateThumbnail(CompressEditor editor,
			String videoPath, String inputThumbPath,
			String destThumbPath) throws IOException {
		// An existing input thumbnail is copied. Otherwise a frame is grabbed from the output
		// video and saved at JPEG quality 100.
		File inputFile = null;
		if (!TextUtils.isEmpty(inputThumbPath)) {
			inputFile = new File(inputThumbPath);
		}
		return inputFile != null && inputFile.exists() ? LanSongFileUtil
				.copyFile(inputFile, new File(destThumbPath)) : editor
				.saveFrame(videoPath, destThumbPath, 100);
	}

	/**
	 * 生成压缩后的视频名字
	 * 
	 * @return
	 */
	private String generateOutputName() {
		// The name uses GMT+08 time to the second plus epoch milliseconds, so names made within
		// the same second still differ, for example VID_<yyyyMMddHHmmss>_<millis>.mp4.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		sDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String sTimeString = sDateFormat.format(new Date());
		return "VID_" + sTimeString + "_" + System.currentTimeMillis() + ".mp4";
	}

}
