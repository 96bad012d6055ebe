/*
 * Declares the avatar screen's view and presenter sides. The presenter compresses and uploads an
 * image, tracks cache paths, and loads or saves user info. The view gets a loading state plus a
 * success or error callback for each of those requests.
 */
package com.elbevik.app.zjxt.account.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface AvatarContract {

    interface AvatarView extends MvpContract.View2<AvatarPresenterImpl> {

        void showGetInfoLoading();

        void showUpdating();

        void onAvatarUploaded(String imageUrl);

        void onGetInfoSuccess(UserInfo userInfo);

        void onGetInfoError();

        void onUpdateSuccess();

        void onUpdateError();
    }

    interface AvatarPresenter {

        void compressAndUpload(ImageItem imageItem);

        void recordCachePaths(ArrayList<ImageItem> images);

        void clearCache();

        void loadUserInfo();

        void updateUserInfo(UserInfo userInfo);
    }
}
