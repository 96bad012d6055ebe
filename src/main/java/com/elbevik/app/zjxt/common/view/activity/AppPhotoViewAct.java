/*
 * Photo viewer subclass with two launch helpers that pass the list of image paths and the starting
 * index as extras; one starts it plainly, the other for a result.
 */
package com.elbevik.app.zjxt.common.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.elbevik.app.library.image.activity.PhotoViewAct;

import java.util.ArrayList;

public class AppPhotoViewAct extends PhotoViewAct {

    public static void start2(Activity mContext, ArrayList<String> datas, int position) {
        Intent intent = new Intent(mContext, AppPhotoViewAct.class);
        intent.putExtra("extra.imgPaths", datas);
        // position indexes datas and picks the image shown first.
        intent.putExtra("extra.currentIndex", position);
        mContext.startActivity(intent);
    }

    public static void startForResult(Activity mContext, ArrayList<String> datas, int position, int requestCode) {
        Intent intent = new Intent(mContext, AppPhotoViewAct.class);
        intent.putExtra("extra.imgPaths", datas);
        intent.putExtra("extra.currentIndex", position);
        // Same extras as start2; only the launch differs, so the caller gets an onActivityResult
        // callback.
        mContext.startActivityForResult(intent, requestCode);
    }

}
