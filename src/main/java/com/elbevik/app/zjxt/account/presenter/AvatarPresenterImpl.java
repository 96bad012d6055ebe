/*
 * Compresses a chosen avatar image, uploads it, and fetches or saves the user's profile through
 * AccountApi, reporting each stage to the AvatarView. compressAndUpload resets the per-upload
 * lists and runs ImageCompressor; on either compressor outcome it records the file paths in
 * cachePaths and starts the upload. Its UploadCallback hands the first returned URL to the view.
 * loadUserInfo and updateUserInfo share one ResponseCallback class that picks view callbacks by
 * request code. destroy hands off the collected cache paths through clearCache, then empties both
 * lists and clears temp images.
 */
package com.elbevik.app.zjxt.account.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageCacheHelper;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AvatarPresenterImpl extends BasePresenter<AvatarContract.AvatarView>
        implements AvatarContract.AvatarPresenter {

    private Context context;
    private UserInfo userInfo;
    private AccountApi accountApi;
    /**
     * Holds only the image of the current upload; compressAndUpload clears and refills it, and the
     * compress callback reads it to pair each item with its output file.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Compressed file paths passed to uploadFiles, rebuilt from empty on each compressAndUpload
     * call.
     */
    private List<String> compressedPaths = new ArrayList<>();
    /**
     * Original and compressed paths of images handled since the last clearCache; being a set, a
     * path added twice is kept once.
     */
    private HashSet<String> cachePaths = new HashSet<>();

    public AvatarPresenterImpl(AvatarContract.AvatarView view, Context context, UserInfo userInfo) {
        super(view);
        this.context = context;
        this.userInfo = userInfo;
        this.accountApi = new AccountApi();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        super.destroy();
        clearCache();
        imageList.clear();
        compressedPaths.clear();
        ImageCacheHelper.clearTempImages(context);
    }

    @Override
    public void compressAndUpload(final ImageItem imageItem) {
        // Both lists are emptied before the new item is added, so a later call never carries the
        // previous image's paths into its upload.
        compressedPaths.clear();
        imageList.clear();
        imageList.add(imageItem);

        ArrayList<String> pathList = new ArrayList<>();
        // The item's current compress path, not its original path, is the compressor input.
        pathList.add(imageItem.getCompressPath());
        getView().showLoading(context.getString(R.string.common_image_compressing));

        // Output files go to the medias/image/temp/ folder under the app storage path.
        ImageCompressor.with(context, CommonConstants.getStoragePath(context, "medias/image/temp/"))
                .load(pathList)
                .setQuality(95)
                .launch(new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(List<File> files) {
                getView().dismissLoading();

                for (ImageItem item : imageList) {
                    try {
                        // indexOf pairs each item with the output file at the same position; with
                        // the one item added above that is files.get(0). If files has no such
                        // entry, the exception is caught and logged, the item keeps its old
                        // compress path, and nothing is added to compressedPaths for it.
                        item.setCompressPath(files.get(imageList.indexOf(item)).getPath());
                        compressedPaths.add(item.getCompressPath());
                    } catch (Exception e) {
                        Log.d(tag, Log.getStackTraceString(e));
                    }
                }

                // Recording happens after the compress path was replaced, so both the original
                // file and the new compressed file end up in cachePaths.
                recordCachePaths(imageList);

                // imageList is empty here only if it was cleared, for example by destroy, before
                // the compressor finished; then no upload starts.
                if (imageList.size() > 0) {
                    accountApi.uploadFiles(tag, UploadFileType.AVATAR, compressedPaths,
                            userInfo.getSchoolCode(), userInfo.getUserId(), "",
                            new UploadCallback());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(tag, Log.getStackTraceString(e));
                getView().dismissLoading();

                // A compressor failure still records the item's paths and reaches the same upload
                // call as the success branch.
                recordCachePaths(imageList);

                if (imageList.size() > 0) {
                    accountApi.uploadFiles(tag, UploadFileType.AVATAR, compressedPaths,
                            userInfo.getSchoolCode(), userInfo.getUserId(), "",
                            new UploadCallback());
                }
            }
        });
    }

    @Override
    public void recordCachePaths(ArrayList<ImageItem> images) {
        // Null or empty input is ignored; each item adds its original path and, only when
        // non-empty, its compressed path.
        if (images != null && images.size() > 0) {
            for (ImageItem item : images) {
                cachePaths.add(item.getPath());
                if (!TextUtils.isEmpty(item.getCompressPath())) {
                    cachePaths.add(item.getCompressPath());
                }
            }
        }
    }

    @Override
    public void clearCache() {
        // Hands the collected paths to DataServiceLauncher.startBasicData, then empties the set so
        // the next uploads start a fresh collection.
        DataServiceLauncher.startBasicData(context, cachePaths);
        cachePaths.clear();
    }

    @Override
    public void loadUserInfo() {
        // Uses the user id from the userInfo given at construction; code 1026 routes the result to
        // the get-info view callbacks.
        accountApi.getUserInfo(tag, userInfo.getUserId(), new ResponseCallback(1026));
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        // The parameter shadows the field, so the caller's object is sent and the userInfo field
        // stays unchanged; code 2005 routes the result to the update callbacks.
        accountApi.updateUserInfo(tag, userInfo, new ResponseCallback(2005));
    }

    private class UploadCallback extends ApiRequestCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long numerator, long denominator) {
            // The ratio is computed in float so it is not truncated to zero before scaling: 512 of
            // 2048 bytes gives 0.25 × 100 = 25, shown as 25%.
            getView().showLoading("上传中..."
                    + (int) ((float) numerator / denominator * 100) + "%");
        }

        @Override
        public void onError(int errCode, String message, String rawData) {
            // Any upload error ends the loading state and shows the same failure message used for
            // an unusable success response.
            getView().dismissLoading();
            getView().showMessage(ToastHelper.ToastType.ERROR2,
                    context.getString(R.string.account_setting_upload_head_error));
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> response) {
            getView().dismissLoading();
            try {
                List<String> images = response.getValue();
                // Only the first URL is used. These cases show the failure message instead of
                // calling onAvatarUploaded: a list that StringUtils.isEmpty treats as empty, a
                // list with no items, a blank first URL, or any exception while reading the
                // response.
                if (!StringUtils.isEmpty(images) && images.size() > 0) {
                    String imageUrl = images.get(0);
                    if (!StringUtils.isBlank(imageUrl)) {
                        // The change time is saved as current epoch milliseconds before the view
                        // is told about the new URL.
                        PrefsHelper.saveAvatarChangeTime(context, System.currentTimeMillis());
                        getView().onAvatarUploaded(imageUrl);
                    } else {
                        getView().showMessage(ToastHelper.ToastType.ERROR2,
                                context.getString(R.string.account_setting_upload_head_error));
                    }
                } else {
                    getView().showMessage(ToastHelper.ToastType.ERROR2,
                            context.getString(R.string.account_setting_upload_head_error));
                }
            } catch (Exception e) {
                getView().showMessage(ToastHelper.ToastType.ERROR2,
                        context.getString(R.string.account_setting_upload_head_error));
                Log.d(tag, Log.getStackTraceString(e));
            }
        }
    }

    // Request codes: 1026 loads the user info, 2005 updates it
    class ResponseCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        /**
         * Fixed per instance; only 1026 and 2005 reach view callbacks, and any other code just
         * dismisses loading when the request ends.
         */
        private int requestCode;

        public ResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 1026) {
                getView().showGetInfoLoading();
            } else if (requestCode == 2005) {
                getView().showUpdating();
            }
        }

        @Override
        public void onError(int errCode, String message, String rawData) {
            // Loading is dismissed first for either code, then the request-specific error callback
            // runs.
            getView().dismissLoading();
            if (requestCode == 1026) {
                getView().onGetInfoError();
            } else if (requestCode == 2005) {
                getView().onUpdateError();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().dismissLoading();

            try {
                if (requestCode == 1026) {
                    // The generic value is cast to UserInfo; a wrong type throws
                    // ClassCastException, which is caught and logged. A null value reaches no view
                    // callback at all.
                    UserInfo userInfo = (UserInfo) response.getValue();
                    if (userInfo != null) {
                        getView().onGetInfoSuccess(userInfo);
                    }
                } else if (requestCode == 2005) {
                    // Update success ignores the response body.
                    getView().onUpdateSuccess();
                }
            } catch (Exception e) {
                Log.d(tag, Log.getStackTraceString(e));
            }
        }
    }
}
