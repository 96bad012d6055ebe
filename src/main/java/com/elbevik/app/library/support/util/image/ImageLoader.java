package com.elbevik.app.library.support.util.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.util.StringUtils;

/**
 * description：Glide 图片加载
 */
public class ImageLoader {

    /**
     * 加载网络图片，可以进行异常处理
     */
    public static void loadImage(Context context, String url, ImageView imageView,
            RequestOptions options) {
        // Skips the load while the hosting Activity is finishing, and when called off the main
        // thread; in either case the view keeps its current image and no error is reported.
        if (!isActivityDestroyed(context) && Util.isOnMainThread()) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * 加载网络图片，可以进行异常处理
     */
    public static void loadImage(Context context, String url, ImageView imageView,
            RequestOptions options, RequestListener listener) {
        if (!isActivityDestroyed(context) && Util.isOnMainThread()) {
            Glide.with(context).load(url).apply(options).listener(listener).into(imageView);
        }
    }

    /**
     * 加载网络图片，可以进行异常处理
     */
    public static void loadImage(Context context, String url, String thumbnail,
                                 RequestOptions options, Target target, RequestListener listener) {
        // Stays null when thumbnail is blank, and that null is passed on to thumbnail(...).
        RequestBuilder thumbnailRequest = null;
        if (!StringUtils.isBlank(thumbnail)) {
            // The thumbnail request is built before the destroyed check, so it is created even
            // when the main load is then skipped.
            thumbnailRequest = Glide.with(context).load(thumbnail);
        }
        if (!isActivityDestroyed(context) && Util.isOnMainThread()) {
            Glide.with(context).load(url).apply(options).listener(listener).thumbnail(thumbnailRequest).into(target);
        }
    }

    /**
     * 加载默认图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Shows the same drawable as placeholder and error; RGB_565 keeps no alpha, so transparent
        // parts of a source image are lost.
        RequestOptions options = new RequestOptions()
                .placeholder(
                        com.elbevik.app.library.support.R.drawable.imgscan_pictures_no)
                .error(
                        com.elbevik.app.library.support.R.drawable.imgscan_pictures_no)
                .dontAnimate()
                .priority(Priority.HIGH)
                .format(DecodeFormat.PREFER_RGB_565);
        if (!isActivityDestroyed(context) && Util.isOnMainThread()) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * 加载规定图片
     */
    public static void loadImage(Context context, String url, ImageView imageView, int loading,
            int error) {
        RequestOptions options = new RequestOptions()
                .placeholder(loading)
                .error(error)
                .dontAnimate()
                .priority(Priority.HIGH);
        if (!isActivityDestroyed(context) && Util.isOnMainThread()) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }


    /**
     * Loads a drawable resource id instead of a URL, with no placeholder or error image.
     */
    public static void loadImage(Context context, int drawId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .priority(Priority.HIGH)
                .format(DecodeFormat.PREFER_RGB_565);
        if (!isActivityDestroyed(context) && Util.isOnMainThread()) {
            Glide.with(context).load(drawId).apply(options).into(imageView);
        }
    }

    /**
     * 加载gif
     */
    public static void loadGif(Context context, String url, ImageView imageView,
            RequestOptions options) {
        if (!isActivityDestroyed(context) && Util.isOnMainThread()) {
            // asGif() is called before the URL so the request is configured for animated content.
            Glide.with(context).asGif().load(url).apply(options).into(imageView);
        }
    }

    /**
     * Only an Activity context can count as destroyed; an application or service context always
     * returns false, and a null context returns false too.
     */
    private static boolean isActivityDestroyed(Context content) {
        boolean isDestroy = false;
        if (content instanceof Activity) {
            // isFinishing is true once finish() has been called, before onDestroy, so loads stop
            // early in teardown.
            isDestroy = ((Activity) content).isFinishing();
        }
        return isDestroy;
    }
}
