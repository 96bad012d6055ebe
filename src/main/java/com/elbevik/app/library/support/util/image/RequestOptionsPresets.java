package com.elbevik.app.library.support.util.image;

import com.bumptech.glide.b.b.i;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.elbevik.app.library.support.R;

/**
 * Factories that return a fresh RequestOptions on every call, so callers may change the result
 * without affecting others.
 */
public class RequestOptionsPresets {

    private RequestOptionsPresets() {
    }

    /**
     * Each preset starts with u() and uses disk cache strategy i.a and RGB_565. In this preset, h
     * and f both point at the same drawable.
     */
    public static RequestOptions sizedPlaceholderOptions(int width, int height) {
        return new RequestOptions()
                .u()
                .h(R.drawable.imgscan_pictures_no)
                .f(R.drawable.imgscan_pictures_no)
                .b(i.a)
                .b(width, height)
                .b(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * The only preset that calls e(true), with no size and no placeholder drawable.
     */
    public static RequestOptions defaultOptions() {
        return new RequestOptions()
                .u()
                .b(i.a)
                .e(true)
                .b(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions sizedOptions(int width, int height) {
        return new RequestOptions()
                .u()
                .b(width, height)
                .b(i.a)
                .b(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * Uses h only; compare placeholderOnlyOptions, which builds the same chain.
     */
    public static RequestOptions placeholderOptions() {
        return new RequestOptions()
                .u()
                .h(R.drawable.imgscan_pictures_no)
                .b(i.a)
                .b(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * Uses f only, together with a fixed size.
     */
    public static RequestOptions sizedErrorOptions(int width, int height) {
        return new RequestOptions().u()
                .f(R.drawable.imgscan_pictures_no)
                .b(width, height)
                .b(i.a)
                .b(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions sizedPlaceholderErrorOptions(int width, int height) {
        return new RequestOptions()
                .u()
                .b(width, height)
                .f(R.drawable.imgscan_pictures_no)
                .h(R.drawable.imgscan_pictures_no)
                .b(i.a)
                .b(DecodeFormat.PREFER_RGB_565);
    }


    public static RequestOptions placeholderErrorOptions() {
        return new RequestOptions().u()
                .f(R.drawable.imgscan_pictures_no)
                .h(R.drawable.imgscan_pictures_no)
                .b(i.a)
                .b(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions placeholderOnlyOptions() {
        return new RequestOptions().u()
                .h(R.drawable.imgscan_pictures_no)
                .b(i.a)
                .b(DecodeFormat.PREFER_RGB_565);
    }
}
