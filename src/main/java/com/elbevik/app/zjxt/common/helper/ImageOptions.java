/*
 * Builds preset Glide RequestOptions for the app's image loads, creating a fresh options object on
 * each call. Most presets disable animation, decode as RGB_565 and cache all variants on disk.
 * They differ in cropping, placeholder and error drawables, corner rounding and whether the memory
 * cache is skipped. The avatar presets add a signature built from the stored avatar change time,
 * so cached avatars stop matching once that time changes.
 */
package com.elbevik.app.zjxt.common.helper;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.R;

public class ImageOptions {

    private ImageOptions() {
    }

    /**
     * 圆圈头像
     */
    public static RequestOptions getCircleHeadOptions() {
        // The signature is part of Glide's cache key, so a new avatar change time makes earlier
        // cached avatars miss. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and has no
        // alpha.
        return new RequestOptions().dontAnimate().signature(new MediaStoreSignature("1", PrefsHelper.getAvatarChangeTime(BaseAppContext.instance), 1))
                .circleCrop().placeholder(R.drawable.common_circle_head_student).error(R.drawable.common_circle_head_student).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * 占位图
     */
    public static RequestOptions getPlaceholderOptions() {
        // centerCrop scales the image to fill the target and crops whatever overflows.
        return new RequestOptions().dontAnimate().centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder)
                .error(R.drawable.common_ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 默认图与出错图
     */
    public static RequestOptions getSmallPlaceholderOptions() {
        // No transformation is set, so Glide picks one from the ImageView's scale type.
        return new RequestOptions().dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder)
                .error(R.drawable.common_ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getDefaultPlaceholderOptions(){
        // Builds the same settings as getSmallPlaceholderOptions.
        return new RequestOptions().dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder)
                .error(R.drawable.common_ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 占位图（大图）
     */
    public static RequestOptions getBigPlaceholderOptions() {
        // Same as getPlaceholderOptions but with the large placeholder and error drawables.
        return new RequestOptions().dontAnimate().centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder_big)
                .error(R.drawable.common_ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getNoFadePlaceholderOptions() {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is decoded at its own
        // pixel size rather than the view's; fitCenter fits it inside the bounds, and no error
        // drawable is set.
        return new RequestOptions().dontAnimate().fitCenter()
                .override(Integer.MIN_VALUE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 默认图
     */
    public static RequestOptions getBasicPlaceholderOptions() {
        // Sets no error drawable, unlike getPlaceholderOptions.
        return new RequestOptions().dontAnimate().centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 圆圈头像
     */
    public static RequestOptions getCircleHeadSimpleOptions() {
        // Like getCircleHeadOptions but with no disk cache strategy, so Glide's default strategy
        // applies.
        return new RequestOptions().circleCrop()
                .signature(new MediaStoreSignature("1", PrefsHelper.getAvatarChangeTime(BaseAppContext.instance), 1))
                .dontAnimate()
                .placeholder(R.drawable.common_circle_head_student)
                .error(R.drawable.common_circle_head_student)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * 占位图（大图）
     */
    public static RequestOptions getBigPlaceholderNoCropOptions() {
        // No crop is set, so the view's scale type decides fitting.
        return new RequestOptions().dontAnimate()
                .placeholder(R.drawable.common_ic_placeholder_big)
                .error(R.drawable.common_ic_placeholder_big)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 图片四角圆角
     */
    public static RequestOptions getRoundedCornerOptions(Context context) {
        // A fixed 10 dp radius is converted to pixels through AppUtil.dip2px, and the transform
        // replaces any scale-type-based fitting. Skipping the memory cache makes each display
        // reload from the disk cache.
        return new RequestOptions().dontAnimate()
                .transform(new RoundedCorners(AppUtil.dip2px(context, 10.0F)))
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder_big)
                .error(R.drawable.common_ic_placeholder_big)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getFitCenterOptions() {
        // Unlike most presets, this sets no decode format, no error drawable and no dontAnimate.
        return new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.common_ic_placeholder_big)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 图片底部圆角
     */
    public static RequestOptions getBottomRoundedOptions(Context context) {
        // Radius 20 dp and margin 0; CornerType.BOTTOM rounds only the two bottom corners.
        return new RequestOptions().dontAnimate()
                .transform(new RoundedCornersTransformation(AppUtil.dip2px(context, 20.0F), 0, RoundedCornersTransformation.CornerType.BOTTOM))
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder_big)
                .error(R.drawable.common_ic_placeholder_big)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 默认图，可设置圆角
     */
    public static RequestOptions getRoundedOptions(Context context, int dp) {
        // The caller's dp value is the radius, applied to all four corners.
        return new RequestOptions()
                .dontAnimate()
                .transform(new RoundedCornersTransformation(AppUtil.dip2px(context, dp), 0, RoundedCornersTransformation.CornerType.ALL))
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.common_ic_placeholder)
                .error(R.drawable.common_ic_placeholder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 有默认颜色的显示
     */
    public static RequestOptions getColorPlaceholderOptions() {
        // A colour resource serves as both placeholder and error image.
        return new RequestOptions().dontAnimate()
                .placeholder(R.color.common_color_ebeef2)
                .error(R.color.common_color_ebeef2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * 使用加载颜色
     */
    public static RequestOptions getColorOptions() {
        // Unlike its neighbours, this set names no PREFER_RGB_565 format and uses
        // DiskCacheStrategy.NONE rather than ALL.
        return new RequestOptions().placeholder(R.color.common_color_ebeef2)
                .error(R.color.common_color_ebeef2)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public static RequestOptions getColorNoFadeOptions() {
        // skipMemoryCache(false) is Glide's default, stated here explicitly.
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.color.common_color_ebeef2)
                .error(R.color.common_color_ebeef2)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
