/*
 * Uploads homework media and submits answers for a view. submitWithMedia takes one route: compress
 * the images, or else compress a selected video, or else use a file path and audio path as they
 * are. Each route records temporary files with trackTempFiles, then uploads the collected paths
 * through FileUploadCallback, which stores the returned paths and shows them. submitAnswer posts
 * an answer through SubmitCallback, and destroy clears the uploaded list and passes the tracked
 * temporary files to clearTempFiles.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.compress.CompressConfig;
import com.elbevik.app.library.video.compress.CompressListener;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SubmitPresenterImpl extends BasePresenter<SubmitContract.SubmitView> implements SubmitContract.SubmitPresenter {

    private Context context;
    private HomeworkApi homeworkService;
    private AppApi sharedService;
    /**
     * Replaced wholesale by each successful upload, so it holds only the latest batch of returned
     * paths.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Being a set, a path tracked by more than one call is passed on only once.
     */
    private HashSet<String> tempFilePaths = new HashSet<>();    //  需要清除的文件列表

    public SubmitPresenterImpl(SubmitContract.SubmitView view, Context context) {
        super(view);
        this.context = context;
        homeworkService = new HomeworkApi();
        sharedService = AppApi.getInstance();
    }

    class SubmitCallback extends ApiResponseCallback<ApiResponse<String>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<String> data) {
            getView().dismissLoading();
            getView().onSubmitSuccess();
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }

        @Override
        public void onError(int errorCode, String errorTitle, String errorMessage) {
            // Loading is dismissed before the message, which falls back to a generic submit
            // failure text when the server sends none.
            getView().dismissLoading();
            if (!StringUtils.isBlank(errorMessage)) {
                getView().showMessage(ToastHelper.ToastType.ERROR, errorMessage);
            } else {
                getView().showMessage(ToastHelper.ToastType.ERROR, context.getString(R.string.common_submit_data_failure));
            }
        }

    }

    class FileUploadCallback extends ApiRequestCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<List<String>> data) {
            // A null value list makes addAll throw after clear, so uploadedPaths ends empty and
            // showFiles is not called; the exception is only logged.
            try {
                getView().dismissLoading();
                List<String> list = data.getValue();
                uploadedPaths.clear();
                uploadedPaths.addAll(list);
                getView().showFiles(uploadedPaths);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(long completed, long total) {
            // The percent is completed over total as a float, times 100, truncated to int: 512 of
            // 2048 bytes gives 25.
            getView().showLoading(context.getString(R.string.homework_send_file, (int)(completed/(total *1.0f)*100.0f)),false);
        }

        @Override
        public void onError(int errorCode, String errorTitle, String errorMessage) {
            getView().dismissLoading();
            if (!StringUtils.isBlank(errorMessage)) {
                getView().showMessage(ToastHelper.ToastType.ERROR, errorMessage);
            } else {
                getView().showMessage(ToastHelper.ToastType.ERROR, context.getString(R.string.common_submit_data_failure));
            }
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        super.destroy();
        uploadedPaths.clear();
        clearTempFiles();
    }


    @Override
    public void submitWithMedia(final ArrayList<ImageItem> images, final String audioFilePath, final String filePath, final String userId, final String studentId, final String code, final VideoInfo video) {
        // Collects the paths to upload. All three routes share it, and it is filled inside the
        // async callbacks before uploadFiles runs.
        final List<String> paths = new ArrayList<>();
        // Images take priority: when any are present, the video, filePath and audio are not
        // uploaded, though the video and audio are still tracked as temporary files.
        if (images != null && images.size() > 0) {
            getView().showLoading(context.getString(R.string.common_image_compressing),false);
            ArrayList<String> pathList = new ArrayList<>();
            for (ImageItem imageItem : images) {
                pathList.add(imageItem.getPath());
            }
            ImageCompressor.with(context, CommonConstants.getCommonDbPath(context, "medias/image/temp/")).load(pathList).launch(new ImageCompressor.CompressCallback() {
                @Override
                public void onSuccess(List<File> files) {
                    for (ImageItem imageItem : images) {
                        try {
                            // Each item is matched to the compressed file at its index in images,
                            // found via indexOf. If files is shorter, the out-of-range error is
                            // logged and that item is left out of the upload.
                            imageItem.setCompressPath(files.get(images.indexOf(imageItem)).getPath());
                            paths.add(files.get(images.indexOf(imageItem)).getPath());
                        } catch (Exception ignored) {
                            Log.d(tag, Log.getStackTraceString(ignored));
                        }
                    }
                    // Tracking runs after setCompressPath, so the compressed copies are recorded
                    // along with the originals.
                    trackTempFiles(images, video, audioFilePath);
                    sharedService.uploadFiles(tag, UploadFileType.FILE, paths, userId, studentId, code, new FileUploadCallback());
                }

                @Override
                public void onError(Throwable t) {
                    Log.e(tag, Log.getStackTraceString(t));
                    // When compression fails, the original image paths are uploaded instead, and
                    // no compress path is set during this run.
                    trackTempFiles(images, video, audioFilePath);
                    for (ImageItem imageItem : images) {
                        paths.add(imageItem.getPath());
                    }
                    sharedService.uploadFiles(tag, UploadFileType.FILE, paths, userId, studentId, code, new FileUploadCallback());
                }
            });
        } else if (video != null && video.isSelect()) {
            // This route runs only when the video is marked selected; an unselected video falls
            // through to the file and audio route.
            CompressConfig config = new CompressConfig();
            config.setInputVideoInfo(video);
            config.setDestVideoDir(CommonConstants.getCommonDbPath(context, "medias/video/temp/"));
            VideoCompressor.getInstance().compressAsync(config, new CompressListener() {
                @Override
                public void onStart() {
                    getView().showLoading(context.getString(R.string.common_video_compressing, 0),false);
                }

                @Override
                public void onSuccess(VideoInfo inputVideoInfo) {
                    // Tracks and uploads the VideoInfo handed back by the compressor rather than
                    // the input object, so its path and thumbnail are the ones recorded.
                    trackTempFiles(images, inputVideoInfo, audioFilePath);
                    paths.add(inputVideoInfo.getPath());
                    sharedService.uploadFiles(tag, UploadFileType.FILE, paths, userId, studentId, code, new FileUploadCallback());
                }

                @Override
                public void onFailure(String msg) {
                    // Falls back to the original video file.
                    trackTempFiles(images, video, audioFilePath);
                    paths.add(video.getPath());
                    sharedService.uploadFiles(tag, UploadFileType.FILE, paths, userId, studentId, code, new FileUploadCallback());
                }

                @Override
                public void onProgress(int percent) {
                    getView().showLoading(context.getString(R.string.common_video_compressing, percent),false);
                }
            });
        } else {
            // Nothing is compressed here: paths gets filePath and audio when they are not blank,
            // and with both blank an empty list is still sent to uploadFiles.
            trackTempFiles(images, video, audioFilePath);
            if (!StringUtils.isBlank(filePath)) {
                paths.add(filePath);
            }
            if (!StringUtils.isBlank(audioFilePath)) {
                paths.add(audioFilePath);
            }
            sharedService.uploadFiles(tag, UploadFileType.FILE, paths, userId, studentId, code, new FileUploadCallback());
        }
    }


    @Override
    public void trackTempFiles(ArrayList<ImageItem> images, VideoInfo video, String audioFilePath) {
        if(images != null && images.size()>0){
            for (ImageItem imageItem : images) {
                tempFilePaths.add(imageItem.getPath());

                if (!TextUtils.isEmpty(imageItem.getCompressPath())) {
                    tempFilePaths.add(imageItem.getCompressPath());
                }
            }
        }

        // Adds the video path and its thumbnail path together.
        if (video != null) {
            tempFilePaths.add(video.getPath());
            tempFilePaths.add(video.getThumbPath());
        }

        if (!StringUtils.isBlank(audioFilePath)) {
            tempFilePaths.add(audioFilePath);
        }
    }

    @Override
    public void clearTempFiles() {
        // Hands the collected set to DataServiceLauncher.startBasicData and then empties it, so a
        // later call, such as the one in destroy, does not pass the same paths again.
        DataServiceLauncher.startBasicData(context,tempFilePaths);
        tempFilePaths.clear();
    }

    @Override
    public void submitAnswer(HomeworkTaskType homeworkStage, String code, String classCode, String chapterId, String examId, String answer) {
        // Sends the answer with an empty string and null in the two slots before the callback; the
        // result reaches the view through SubmitCallback.
        homeworkService.submitHomeWork(tag,homeworkStage,code,classCode,chapterId,examId,answer,"",null, new SubmitCallback());
    }
}
