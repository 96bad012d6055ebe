/*
 * Subclass of the library image selector that swaps in this app's layout and offers one static
 * helper to launch it for a result, with its options packed into Intent extras.
 */
package com.elbevik.app.zjxt.common.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.elbevik.app.library.image.activity.ImageSelectorAct;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.R;

import java.util.ArrayList;

public class AppPhotoSelectorAct extends ImageSelectorAct {

    @Override
    protected int getLayoutId() {
        return R.layout.common_act_app_image_selector;
    }

    public static void startSelector(Activity activity,
                                     boolean isShowCamera,
                                     int maxSelectCount,
                                     int selectCountMode,
                                     boolean isEditHeadImage,
                                     boolean isFreeStyleEdit,
                                     ArrayList<ImageItem> defaultImageDatas,
                                     boolean isShowClip,
                                     int REQUEST_IMAGE_CODE,
                                     float aspectRatio,
                                     int requestCode) {
        Intent intent = new Intent(activity, AppPhotoSelectorAct.class);
        intent.putExtra("show_camera", isShowCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("select_count_mode", selectCountMode);
        intent.putExtra("edit_image", isEditHeadImage);
        // Images go under a fixed relative root directory that callers cannot change through this
        // helper.
        intent.putExtra("extra.imageRootDir", "medias/image/temp/");
        intent.putExtra("edit_show_clip", isShowClip);
        // The preselected list is added only when non-empty, so a null or empty list leaves that
        // extra absent.
        if (!StringUtils.isEmpty(defaultImageDatas)) {
            intent.putExtra("default_list2", defaultImageDatas); //默认选择
        }
        // The selector's result returns to the caller's onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

}
