/*
 * Declares the contract between the H5 page screen and H5Presenter: the view shows loading,
 * uploaded file ids, and the result or error of a request described by a KeHouH5, while the
 * presenter uploads images, loads that request from JSON, and answers a JS bridge callback.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.model.KeHouH5;

import java.util.ArrayList;
import java.util.List;

public interface H5Contract {

    interface View2 extends MvpContract.View2<H5Presenter> {

        void showLoading();

        void showUploadedPaths(List<String> paths);

        void showH5Result(KeHouH5 data, ApiResponse tApiResponse);

        void showH5Error(KeHouH5 data, String error);

        void hideLoading();
    }

    interface Presenter {

        void uploadImages(ArrayList<ImageItem> images,String missionId, String chapterCode);

        <T> void loadH5Page(final String missDetail);

        /**
         * The presenter answers with {"ret":1} for success and {"ret":0} otherwise.
         */
        void sendResult(CallBackFunction callback, boolean success);
    }
}
