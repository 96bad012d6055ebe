/*
 * Compresses a video by building an ffmpeg-style argument list, running it through the inherited
 * VideoEditor, and falling back through other encoders and finally to VideoProcessor. compressFile
 * reads the source. It either copies a file that is already small enough or picks a scale ratio
 * and bitrate, then passes the arguments to encodeWithFallback. That method chooses hardware or
 * libx264 encoding and can retry with software decoding. Each attempt goes through
 * executeWithEncoder, which appends output options to a fresh copy of the list. saveFrame and
 * extractFrame grab a frame with MediaMetadataRetriever and write it as a JPEG.
 */
package com.elbevik.app.library.video.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.hw.videoprocessor.util.VideoProgressListener;
import com.hw.videoprocessor.VideoProcessor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompressEditor extends VideoEditor {

	/**
	 * Output is bounded to 720 wide by 1280 high, and a source within both limits keeps its size.
	 */
	public static final int MAX_WIDTH = 720;
	public static final int MAX_HEIGHT = 1280;


	/**
	 * Returns 0 when encoded, 1 when the source was copied unchanged, -2 when that copy failed,
	 * and -1 when the input is missing or unreadable or when every encoder failed.
	 */
	synchronized public int compressFile(Context context, String pathIn, String pathOut) {

		int ret = -1;
		if(LanSongFileUtil.fileExist(pathIn)) {
			MediaInfo info = new MediaInfo(pathIn);
			boolean prepare = info.prepare();
			if (prepare) {
				int width = info.getWidth(); // the real width
				int height = info.getHeight(); // the real height
				float ratio;
				/**Scope the video's size&&bitRate*/
				if (width <= MAX_WIDTH  && height <= MAX_HEIGHT) {
					float originSize = LanSongFileUtil.getFileSize(pathIn);
					// parameters required
					float videoBitRate = (getSuggestBitRate(width * height) + width * height * 1.5f) / 2f;
					float inputBitRate = (videoBitRate + info.aBitRate) / 8f;
					float duration = info.vDuration;
					float suggestSize =  duration  * inputBitRate / (1024 * 1024); 
					float videoSizeTooSmall = 0.2F;

					// 文件已足够小，直接拷贝
					if(originSize <= suggestSize + videoSizeTooSmall) {
						boolean isSuccess = LanSongFileUtil.copyFile(new File(pathIn), new File(pathOut));
						if(isSuccess) {
							ret = 1;
						} else {
							ret = -2;
						}
						return ret;
					}
					// A ratio of 1 means no scale filter is added below.
					ratio = 1f;
				} else {
					// Each branch scales by the limit that is exceeded, and when both are exceeded
					// the width limit sets the ratio. For example, 1080x1920 gives 720/1080, about
					// 0.667, and a 720x1280 frame.
					if (width <= MAX_WIDTH && height > MAX_HEIGHT) {
						ratio = (float) MAX_HEIGHT / height;
					} else if (width > MAX_WIDTH && height <= MAX_HEIGHT) {
						ratio = (float) MAX_WIDTH / width;
					} else {
						ratio = (float) MAX_WIDTH / width;
					}
				}

				int frameWidth = width;
				int frameHeight = height;
				int bitrate;
				List<String> cmdList = new ArrayList<String>();
				float bitRate = 0;
				String scale = null;
				if(ratio > 0 && ratio < 1) {
					frameWidth = (int) (info.getWidth() * ratio);
					frameHeight = (int) (info.getHeight() * ratio);
					// Scaled sides are rounded up to even numbers. For example, 725x1300 uses
					// 720/725 and gives 720x1291, which is padded to 1292.
					if (frameWidth % 2 != 0) {
						frameWidth = frameWidth + 1;
					}
					if (frameHeight % 2 != 0) {
						frameHeight = frameHeight + 1;
					}
					scale = String.format(Locale.getDefault(), "scale=%d:%d",frameWidth, frameHeight);

					float suggestBitRate = getSuggestBitRate(frameWidth * frameHeight) ;

					// The bitrate applies the ratio once to 1.5 times the source pixel count. It
					// is then capped at the suggested rate for the new size, or averaged with that
					// rate when it is lower.
					bitRate = height * width * 1.5f * ratio;
					if(bitRate >= suggestBitRate ) {
						bitRate = suggestBitRate;
					} else {
						bitRate = (suggestBitRate + bitRate) / 2f;  // take the average value.!
					}
				} else {
					// Without scaling, the bitrate uses the same formula as videoBitRate above.
					bitRate = (getSuggestBitRate(width * height) + (width * height * 1.5f)) / 2f;
				}
				bitrate = (int)bitRate ;

				// The "-vcodec" before "-i" names the input decoder, taken from MediaInfo, which
				// encodeWithFallback swaps to h264 for its last retry when it is lansoh264_dec.
				cmdList.add("-vcodec");
				cmdList.add(info.vCodecName);
				cmdList.add("-i");
				cmdList.add(info.filePath);
				if(!TextUtils.isEmpty(scale)) {
					cmdList.add("-vf");
					cmdList.add(scale);
				}
				// Audio is copied as is, and only the video stream is re-encoded.
				cmdList.add("-acodec");
				cmdList.add("copy");

				ret = encodeWithFallback(cmdList, bitrate, pathOut);
				
				// When the encoder attempts return nonzero, VideoProcessor re-encodes with the
				// same frame size and bitrate and scales its progress by 100 for the inherited
				// listener. Any exception makes the result -1.
				if(ret != 0){
					try {
						VideoProcessor.processor(context)
								.input(pathIn)
								.output(pathOut)
								.outWidth(frameWidth)
								.outHeight(frameHeight)
								.bitrate(bitrate)
								.progressListener(new VideoProgressListener() {
									@Override
									public void onProgress(float progress) {
										if (mProgressListener != null)
											mProgressListener.onProgress(CompressEditor.this,
													(int) (progress * 100));
									}
								})
								.process();
						ret = 0;
					} catch (Exception e) {
						ret = -1;
					}
				}

			}
		}
		return ret;
	}

	synchronized public int encodeWithFallback( List<String> cmdList,int mTargetBitrate , String destFile){

		int ret = -1;
		// Forced hardware takes precedence over forced software. Otherwise checkSoftEncoder
		// decides, and a failed hardware run is followed by sendEncoderEnchange and a libx264 run.
		if(this.isForceHWEncoder){

			ret = executeWithEncoder(cmdList,mTargetBitrate,destFile, true);

		}else if(this.isForceSoftWareEncoder){

			ret = executeWithEncoder(cmdList,mTargetBitrate,destFile, false);

		}else{
			boolean isSoft = checkSoftEncoder();
			if(isSoft){
				ret = executeWithEncoder(cmdList,mTargetBitrate,destFile, false);
			}else{
				ret = executeWithEncoder(cmdList,mTargetBitrate,destFile, true);
				if(ret != 0){
					sendEncoderEnchange();
					ret = executeWithEncoder(cmdList,mTargetBitrate,destFile, false);
				}
			}
		}

		// If encoding still failed, every lansoh264_dec argument in the caller's list is replaced
		// in place by h264 and libx264 runs once more. Without such an argument, nothing is
		// retried.
		if( ret != 0){
			// 将硬解码器lansoh264_dec换回h264, 用软解码再试一次
			boolean hasStr = false;
			for(int i=0;i< cmdList.size();i++) {
				if("lansoh264_dec".equals(cmdList.get(i))) {
					cmdList.remove(i);
					cmdList.add(i, "h264");
					hasStr = true;
				}
			}
			if(hasStr){
				Log.d("LanSoJni","开始使用软解码，软编码执行...just do software decoder and encoder");
				ret = executeWithEncoder(cmdList,mTargetBitrate,destFile, false);
			}
		}
		return ret;
	}

	/**
	 * 在命令后追加编码参数并执行
	 * 
	 * @param cmdList
	 * @param mTargetBitrate
	 * @param destFile
	 * @param useHardwareEncoder
	 * @return
	 */
	@Override
	synchronized public int executeWithEncoder(List<String> cmdList, int mTargetBitrate, String destFile, boolean useHardwareEncoder){
		// The caller's list is copied so each attempt appends its own output options and every
		// retry starts from the same input arguments.
		List<String> cmds = new ArrayList<String>();
		for (String cmd : cmdList) {
			cmds.add(cmd);
		}
		cmds.add("-vcodec");
		if(useHardwareEncoder){
			cmds.add("lansoh264_enc");
		}else{
			// libx264 gets the baseline profile, the ultrafast preset, a keyframe every 30 frames
			// and no B-frames.
			cmds.add("libx264");
			cmds.add("-profile:v");
			cmds.add("baseline");
			cmds.add("-preset");
			cmds.add("ultrafast");
            cmds.add("-g");
            cmds.add("30");
            cmds.add("-bf");
            cmds.add("0");
		}
		cmds.add("-pix_fmt");
		cmds.add("yuv420p");
		cmds.add("-b:v");
		cmds.add(String.valueOf(mTargetBitrate));
		cmds.add("-movflags");
		cmds.add("faststart");

		// The -y flag overwrites destFile if it exists, which lets each retry reuse the same path.
		cmds.add("-y");
		cmds.add(destFile);

		String[] cmd = new String[cmds.size()];
		for (int i = 0; i < cmds.size(); i++) {
			cmd[i] = cmds.get(i);
		}

		return executeVideoEditor(cmd);
	}

	/**
	 * pos is the JPEG quality passed to Bitmap.compress. Returns false when no frame could be read
	 * or the write failed, and recycles the bitmap in every case once a frame was read.
	 */
	synchronized public boolean saveFrame(String videoPath, String imagePath, int pos) throws IOException {
		boolean ret = false;
		Bitmap bitmap = extractFrame(videoPath);
		if(bitmap == null) return false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imagePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, pos, baos);
			fos.write(baos.toByteArray());
			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if(!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return ret;
	}
	/**
	 * Returns null instead of throwing when the retriever cannot open the file or read a frame,
	 * and releases the retriever either way.
	 */
	public static Bitmap extractFrame(String videoPath) throws IOException {
		String sourceVideoPath = videoPath;
		Bitmap resultBm;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(sourceVideoPath);
			resultBm = retriever.getFrameAtTime(); // default
		} catch (RuntimeException ex) {
			// ignored
			resultBm = null;
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException ex) { 
				// ignored
			}
		}
		return resultBm;
	}

}
