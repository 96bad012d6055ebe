/*
 * Fixed RequestOptions recipes for image loads, differing in whether they set a decode size, which
 * states show the shared drawable, and whether the memory cache is used. Each method builds a new
 * plain RequestOptions per call, so a caller may keep chaining on the result without touching
 * other loads.
 */
package com.elbevik.app.library.support.util.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.elbevik.app.library.support.R;

public class RequestOptionsPresets {

    private RequestOptionsPresets() {
    }

    /**
     * Each preset starts with dontAnimate() and uses disk cache strategy ALL and RGB_565. In this
     * preset, placeholder and error both point at the same drawable.
     */
    public static RequestOptions sizedPlaceholderOptions(int width, int height) {
        // PREFER_RGB_565 uses 2 bytes per pixel instead of 4, so a 400x300 image takes 240000
        // bytes rather than 480000 but loses alpha; "prefer" lets the decoder fall back. ALL keeps
        // both the source data and the transformed result on disk.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.imgscan_pictures_no)
                .error(R.drawable.imgscan_pictures_no)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * The only preset that calls skipMemoryCache(true), with no size and no placeholder drawable.
     */
    public static RequestOptions defaultOptions() {
        // With the memory cache skipped, each load is served from the disk cache or the source,
        // which costs a decode every time.
        return new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions sizedOptions(int width, int height) {
        // Without placeholder or error, no drawable is set while loading or on failure.
        return new RequestOptions()
                .dontAnimate()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * Uses placeholder only; compare placeholderOnlyOptions, which builds the same chain.
     */
    public static RequestOptions placeholderOptions() {
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.imgscan_pictures_no)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * Uses error only, together with a fixed size.
     */
    public static RequestOptions sizedErrorOptions(int width, int height) {
        return new RequestOptions().dontAnimate()
                .error(R.drawable.imgscan_pictures_no)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions sizedPlaceholderErrorOptions(int width, int height) {
        // These setters write independent fields, so the order of the chain does not matter: this
        // builds the same options as sizedPlaceholderOptions.
        return new RequestOptions()
                .dontAnimate()
                .override(width, height)
                .error(R.drawable.imgscan_pictures_no)
                .placeholder(R.drawable.imgscan_pictures_no)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }


    public static RequestOptions placeholderErrorOptions() {
        // Same as sizedPlaceholderErrorOptions without override, so Glide sizes the load to the
        // target view.
        return new RequestOptions().dontAnimate()
                .error(R.drawable.imgscan_pictures_no)
                .placeholder(R.drawable.imgscan_pictures_no)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions placeholderOnlyOptions() {
        return new RequestOptions().dontAnimate()
                .placeholder(R.drawable.imgscan_pictures_no)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }
}
