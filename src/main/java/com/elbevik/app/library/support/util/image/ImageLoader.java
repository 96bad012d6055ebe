package com.elbevik.app.library.support.util.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.f.a.o;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.k;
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
        // Skips the load while the hosting Activity is finishing, and when k.c() is false; in
        // either case the view keeps its current image and no error is reported.
        if (!isActivityDestroyed(context) && k.c()) {
            Glide.c(context).b(url).a(options).a(imageView);
        }
    }

    /**
     * 加载网络图片，可以进行异常处理
     */
    public static void loadImage(Context context, String url, ImageView imageView,
            RequestOptions options, com.bumptech.glide.f.f listener) {
        if (!isActivityDestroyed(context) && k.c()) {
            Glide.c(context).b(url).a(options).a(listener).a(imageView);
        }
    }

    /**
     * 加载网络图片，可以进行异常处理
     */
    public static void loadImage(Context context, String url, String thumbnail,
                                 RequestOptions options, o target, com.bumptech.glide.f.f listener) {
        // Stays null when thumbnail is blank, and that null is passed on to b(...) as the
        // thumbnail request.
        RequestBuilder thumbnailRequest = null;
        if (!StringUtils.isBlank(thumbnail)) {
            // The thumbnail request is built before the destroyed check, so it is created even
            // when the main load is then skipped.
            thumbnailRequest = Glide.c(context).b(thumbnail);
        }
        if (!isActivityDestroyed(context) && k.c()) {
            Glide.c(context).b(url).a(options).a(listener).b(thumbnailRequest).a(target);
        }
    }

    /**
     * 加载默认图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Shows the same drawable for both f and h; RGB_565 keeps no alpha, so transparent parts
        // of a source image are lost.
        RequestOptions options = new RequestOptions()
                .f(
                        com.elbevik.app.library.support.R.drawable.imgscan_pictures_no)
                .h(
                        com.elbevik.app.library.support.R.drawable.imgscan_pictures_no)
                .u()
                .b(Priority.HIGH)
                .b(DecodeFormat.PREFER_RGB_565);
        if (!isActivityDestroyed(context) && k.c()) {
            Glide.c(context).b(url).a(options).a(imageView);
        }
    }

    /**
     * 加载规定图片
     */
    public static void loadImage(Context context, String url, ImageView imageView, int loading,
            int error) {
        RequestOptions options = new RequestOptions()
                .f(loading)
                .h(error)
                .u()
                .b(Priority.HIGH);
        if (!isActivityDestroyed(context) && k.c()) {
            Glide.c(context).b(url).a(options).a(imageView);
        }
    }


    /**
     * Loads a drawable resource id instead of a URL, with no placeholder or error image.
     */
    public static void loadImage(Context context, int drawId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .u()
                .b(Priority.HIGH)
                .b(DecodeFormat.PREFER_RGB_565);
        if (!isActivityDestroyed(context) && k.c()) {
            Glide.c(context).b(drawId).a(options).a(imageView);
        }
    }

    /**
     * 加载gif
     */
    public static void loadGif(Context context, String url, ImageView imageView,
            RequestOptions options) {
        if (!isActivityDestroyed(context) && k.c()) {
            // k() is called before the URL so the request is configured for animated content.
            Glide.c(context).k().b(url).a(options).a(imageView);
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
