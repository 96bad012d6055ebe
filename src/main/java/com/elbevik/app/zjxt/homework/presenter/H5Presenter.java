/*
 * Serves a page that talks to a web view through a JS bridge. uploadImages compresses the picked
 * images into a temp folder and uploads the compressed files, or the original ones when
 * compression fails, and the returned ids reach the view through showUploadedPaths. Every image
 * path it touches is recorded in filePaths and passed to DataServiceLauncher.startBasicData in
 * destroy. loadH5Page parses a KeHouH5 from JSON on the task queue, then sends its request with
 * the json parameter either in the URL query or as a form parameter, and hands the result or error
 * back to the view together with the same KeHouH5. sendResult answers a bridge callback with a ret
 * flag.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.KeHouH5;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class H5Presenter extends BasePresenter<H5Contract.View2> implements H5Contract.Presenter {

    private Context context;
    private UserInfo user;
    private HomeworkApi model;

    /**
     * Because this is a set, a path recorded twice is kept only once. It collects paths over every
     * upload until destroy.
     */
    private HashSet<String> filePaths = new HashSet<>();

    public H5Presenter(H5Contract.View2 view, Context context, UserInfo user) {
        super(view);
        this.context = context;
        this.user = user;
        model = new HomeworkApi();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        super.destroy();

        deleteTempFiles();
    }

    /**
     * 上传图片
     */
    @Override
    public void uploadImages(final ArrayList<ImageItem> imgList, String missionId, String chapterCode) {
        // Stays empty if compression fails; that branch uploads the original paths instead.
        final List<String> filesList = new ArrayList<>();

        // A null or empty selection returns before any loading indicator appears, and the view
        // gets no callback.
        if (imgList == null || imgList.size() == 0) {
            return;
        }

        //构建原始图片地址列表
        List<String> originPathList = new ArrayList<>();
        for (ImageItem img : imgList) {
            originPathList.add(img.getPath());
        }

        //压缩图片
        getView().showLoading(context.getString(R.string.common_image_compressing));

        // Compressed copies are written under the app storage path "medias/image/temp/".
        ImageCompressor.with(context, CommonConstants.getStoragePath(context, "medias/image/temp/"))
                .load(originPathList).launch(new ImageCompressor.CompressCallback() {


            @Override
            public void onSuccess(List<File> list) {
                getView().dismissLoading(); //压缩结束

                //更新压缩图片地址
                for (ImageItem imgItem : imgList) {
                    try {
                        // Each image is matched to the compressed file at its own index; indexOf
                        // returns the first match, so an item object listed twice gets the first
                        // file both times. If the result list is too short, the exception is
                        // logged, that image keeps no compressed path, and it is left out of the
                        // upload.
                        imgItem.setCompressPath(list.get(imgList.indexOf(imgItem)).getPath());
                        filesList.add(list.get(imgList.indexOf(imgItem)).getPath());
                    } catch (Exception e) {
                        Log.d(tag, Log.getStackTraceString(e));
                    }
                }

                //记录文件路径（用于删除）
                recordFilePaths(imgList);

                // Only the compressed paths collected above are uploaded, never the originals.
                model.uploadFiles(tag, UploadFileType.FILE, filesList, missionId, chapterCode,"", new UploadCallback());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(tag, Log.getStackTraceString(throwable));
                // A failed compression still records the paths and uploads the original files.
                getView().dismissLoading(); //压缩结束（即使是失败的，也进行提交）

                //记录文件路径（用于删除）
                recordFilePaths(imgList);

                //压缩失败时直接上传
                model.uploadFiles(tag, UploadFileType.FILE, originPathList, missionId,chapterCode,"", new UploadCallback());
            }
        });


    }

    /**
     * 根据json数据加载H5页面
     */
    @Override
    public <T> void loadH5Page(final String missDetail) {
        // Without a task queue nothing is parsed or requested.
        if (taskQueue == null) {
            return;
        }

        taskQueue.execute(new TaskExecutor.Task<KeHouH5>() {

            @Override
            protected void onPostExecute(KeHouH5 keHouH5) {
                super.onPostExecute(keHouH5);
                requestH5(keHouH5);
            }

            @Override
            protected KeHouH5 doInBackground2() {
                // Parsing runs in the background step; bad JSON gives null, which requestH5 then
                // ignores.
                return parseH5Json();
            }

            protected KeHouH5 parseH5Json() {
                KeHouH5 h5 = null;
                try {
                    h5 = JSON.parseObject(missDetail, KeHouH5.class);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                return h5;
            }

            protected void requestH5(KeHouH5 h5) {
                // An unparsable description ends silently, with no error shown in the view.
                if (h5 == null) {
                    return;
                }

                StringBuilder url = new StringBuilder();
                url.append(h5.getUrl());
                // A missing params object gives a null json parameter.
                final String jsonParam = h5.getParams() == null ? null : h5.getParams().getJson();

                // An empty json parameter or URL also ends silently.
                if (TextUtils.isEmpty(jsonParam) || TextUtils.isEmpty(url)) {
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                if (h5.isGetHttp()) {
                    // Adds "?" when there is no query yet, and "&" after an existing query string.
                    if (!url.toString().contains("?")) {
                        url.append("?");
                    } else if (!url.toString().endsWith("?") && !url.toString().endsWith("&")) {
                        url.append("&");
                    }

                    // The JSON is percent-encoded. A URL "x" becomes "x?json=…", "x?a=1" becomes
                    // "x?a=1&json=…", and "x?" or "x?a=1&" take the parameter directly.
                    url.append("json=" + Uri.encode(jsonParam));
                } else {
                    // For requests other than GET, the URL is left unchanged and json is sent as a
                    // body parameter.
                    params.put("json", h5.getParams().getJson());
                }
                // Request code 3009 and the parsed h5 go to the callback, so the view gets back
                // the same description it asked for.
                model.requestByMode(tag, h5.getMethod(), url.toString(), params, new TypeToken<ApiResponse<T>>() {
                }, new H5RequestCallback(3009, h5));

            }
        });
    }

    /**
     * 发送执行结果
     */
    @Override
    public void sendResult(CallBackFunction callBackFunction, boolean success) {
        JSONObject data = new JSONObject();
        data.put("ret", success ? 1 : 0);
        callBackFunction.onCallBack(JSON.toJSONString(data));
    }


    /**
     * 记录文件路径（用于删除）
     */
    private void recordFilePaths(ArrayList<ImageItem> imgList) {
        // Original paths are always recorded, and compressed paths only when compression set one.
        if (imgList != null && imgList.size() > 0) {
            for (ImageItem info : imgList) {
                filePaths.add(info.getPath()); //原始路径
                if (!TextUtils.isEmpty(info.getCompressPath())) {
                    filePaths.add(info.getCompressPath()); //压缩路径
                }
            }
        }
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFiles() {
        // The recorded set is cleared after the hand-off, so a later call starts with no paths.
        DataServiceLauncher.startBasicData(context, filePaths);
        filePaths.clear();
    }

    /**
     * The upload response value is read as the list of ids that showUploadedPaths receives.
     */
    class UploadCallback extends ApiRequestCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String desc, String error) {
            getView().dismissLoading();

            // A blank server error is replaced with the generic submit-failure string.
            String errorInfo = StringUtils.isBlank(error) ?
                    context.getString(R.string.common_submit_data_failure) : error;

            getView().showMessage(ToastHelper.ToastType.ERROR, errorInfo);
            getView().hideLoading();
        }

        @Override
        public void onResponse(ApiResponse<List<String>> tApiResponse) {
            try {
                getView().dismissLoading();
                List<String> attMainIds = tApiResponse.getValue();
                getView().showUploadedPaths(attMainIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(long total, long current) {
            // Each progress tick shows the submit message again; total and current are not used.
            getView().showLoading(context.getString(R.string.common_submit_data_start), false);
        }
    }

    class H5RequestCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;
        private KeHouH5 h5Data;

        public H5RequestCallback(int requestCode, KeHouH5 h5Data) {
            this.requestCode = requestCode;
            this.h5Data = h5Data;
        }

        @Override
        public void onStart() {
            // Loading starts when the request starts, and both onError and onResponse dismiss it.
            getView().showLoading();
        }

        @Override
        public void onError(int errorCode, String desc, String error) {
            getView().dismissLoading();

            if (requestCode == 3009) {
                // The message joins the three error parts, e.g.
                // "errorCode:500/errorDetail:…/errorMsg…", with the error text following
                // "errorMsg" directly.
                getView().showH5Error(h5Data, "errorCode:" + errorCode + "/errorDetail:" + desc + "/errorMsg" + error);
            }
        }

        @Override
        public void onResponse(ApiResponse<T> tApiResponse) {
            getView().dismissLoading();

            if (requestCode == 3009) {
                getView().showH5Result(h5Data, tApiResponse);
            }
        }
    }
}
