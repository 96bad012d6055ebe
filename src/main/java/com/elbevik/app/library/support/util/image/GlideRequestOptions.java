package com.elbevik.app.library.support.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.b.b.i;
import com.bumptech.glide.b.h;
import com.bumptech.glide.b.j;
import com.bumptech.glide.b.n;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every inherited short-named method forwards to a long-named final method, which calls back into
 * super and casts the result, so chained calls keep the GlideRequestOptions type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * These cached presets are created lazily without locking; two threads can each build one, and
     * the later write is the one kept.
     */
    private static GlideRequestOptions dontAnimateOptions;
    private static GlideRequestOptions dontTransformOptions;
    private static GlideRequestOptions noCacheOptions;
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions circleCropOptions;

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@Nullable Resources.Theme theme) {
        return themeOf(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull RequestOptions options) {
        return apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull Class clazz, @NonNull n transformation) {
        return optionalTransform(clazz, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull n[] transformations) {
        return transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(int width, int height) {
        return override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@IntRange(from = 0L) long frameTimeMicros) {
        return frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Bitmap.CompressFormat format) {
        return compressFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull i diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull DecodeFormat format) {
        return format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull com.bumptech.glide.b.d.a.n strategy) {
        return downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull h option) {
        return option(option);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull j option, @NonNull Object value) {
        return option(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull n transformation) {
        return transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Priority priority) {
        return priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Class clazz) {
        return decodeType(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Class clazz, @NonNull n transformation) {
        return transform(clazz, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(boolean flag) {
        return skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions c(@Nullable Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions c(@NonNull n transformation) {
        return optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions c(boolean flag) {
        return onlyRetrieveFromCache(flag);
    }

    /**
     * Returns the same result as g(), through cloneOptions.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions d(@Nullable Drawable drawable) {
        return error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions d(boolean flag) {
        return disallowHardwareConfig(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions e(@Nullable Drawable drawable) {
        return fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions e(boolean flag) {
        // e(boolean) goes to skipMemoryCacheOptions, which calls super.e, not super.b as the
        // skipMemoryCache method does.
        return skipMemoryCacheOptions(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions f(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    @CheckResult
    public RequestOptions g() {
        return cloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions g(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions h(@DrawableRes int resourceId) {
        // h(int) and g(int) map to different super methods, errorRes and error, so they are not
        // interchangeable.
        return errorRes(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions i(int timeout) {
        return timeout(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions j(@IntRange(from = 0L, to = 100L) int quality) {
        return quality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions k() {
        return skipMemoryCacheOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions k(@IntRange(from = 0L) int retry) {
        return retry(retry);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions l() {
        return onlyRetrieveFromCacheOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions m() {
        return disallowHardwareConfigOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions n() {
        return autoCloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions o() {
        return dontAnimateOptions2();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions p() {
        return lockedOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions q() {
        return dontTransformOptions2();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions r() {
        return optionalTransformOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions s() {
        return timeoutOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions t() {
        return downsampleOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions u() {
        return frameOptions();
    }

    @Override
    @NonNull
    public RequestOptions v() {
        return lockedOptions2Options();
    }

    @Override
    @NonNull
    public RequestOptions w() {
        return autoCloneOptions2Options();
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0D, to = 1.0D) float value) {
        return new GlideRequestOptions().sizeMultiplier(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull i strategy) {
        return new GlideRequestOptions().diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions priorityOf(@NonNull Priority priority) {
        return new GlideRequestOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return new GlideRequestOptions().placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderResOf(@DrawableRes int id) {
        return new GlideRequestOptions().placeholder(id);
    }

    /**
     * Despite its name, errorOf sets the value through fallback, that is super.e, not error.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions errorOf(@Nullable Drawable drawable) {
        return new GlideRequestOptions().fallback(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorResOf(@DrawableRes int id) {
        return new GlideRequestOptions().errorRes(id);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        // skipMemoryCacheOf uses super.e, not super.b; pick the matching instance method when
        // changing this.
        return new GlideRequestOptions().skipMemoryCacheOptions(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideOf(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        return new GlideRequestOptions().override(width, height);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions timeoutOf(@IntRange(from = 0L) int value) {
        return new GlideRequestOptions().timeout(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions optionOf(@NonNull h option) {
        return new GlideRequestOptions().option(option);
    }

    /**
     * Built once and cached; the chain ends in w(), whose result is the object stored and shared
     * by every caller.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions dontAnimateOptions() {
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new GlideRequestOptions().dontAnimateOptions2().autoCloneOptions2Options();
        }

        return dontAnimateOptions;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions dontTransformOptions() {
        if (dontTransformOptions == null) {
            dontTransformOptions = new GlideRequestOptions().dontTransformOptions2().autoCloneOptions2Options();
        }

        return dontTransformOptions;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions noCacheOptions() {
        if (noCacheOptions == null) {
            // The method name does not match the chain: this preset is built with
            // disallowHardwareConfigOptions, that is super.m().
            noCacheOptions = new GlideRequestOptions().disallowHardwareConfigOptions().autoCloneOptions2Options();
        }

        return noCacheOptions;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerCropOptions() {
        if (centerCropOptions == null) {
            // This preset is built with timeoutOptions, that is super.s(), whatever that sets.
            centerCropOptions = new GlideRequestOptions().timeoutOptions().autoCloneOptions2Options();
        }

        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions transformOf(@NonNull n<Bitmap> transformation) {
        return new GlideRequestOptions().transform(transformation);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions fitCenterOptions() {
        if (fitCenterOptions == null) {
            // This preset is built with downsampleOptions, that is super.t().
            fitCenterOptions = new GlideRequestOptions().downsampleOptions().autoCloneOptions2Options();
        }

        return fitCenterOptions;
    }

    @NonNull
    @CheckResult
    public static <T> GlideRequestOptions optionOf(@NonNull j<T> option, @NonNull T value) {
        return new GlideRequestOptions().option(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return new GlideRequestOptions().decodeType(clazz);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions formatOf(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().format(format);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions frameOf(@IntRange(from = 0L) long value) {
        return new GlideRequestOptions().frame(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions downsampleOf(@NonNull com.bumptech.glide.b.d.a.n strategy) {
        return new GlideRequestOptions().downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions retryOf(@IntRange(from = 0L) int value) {
        return new GlideRequestOptions().retry(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions qualityOf(@IntRange(from = 0L,to = 100L) int value) {
        return new GlideRequestOptions().quality(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions compressFormatOf(@NonNull Bitmap.CompressFormat value) {
        return new GlideRequestOptions().compressFormat(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions circleCropOptions() {
        if (circleCropOptions == null) {
            // This preset is built with frameOptions, that is super.u(), the same call every
            // preset in RequestOptionsPresets starts with.
            circleCropOptions = new GlideRequestOptions().frameOptions().autoCloneOptions2Options();
        }

        return circleCropOptions;
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // Each cast relies on super returning this same object or a clone of it; any other
        // RequestOptions type throws ClassCastException.
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.b(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.c(flag);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions disallowHardwareConfig(boolean flag) {
        return (GlideRequestOptions) super.d(flag);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(@NonNull i diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.c(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.f(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.d(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.g(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.e(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions errorRes(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.h(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions themeOf(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.a(theme);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCacheOptions(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.e(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions timeout(int timeout) {
        return (GlideRequestOptions) super.i(timeout);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions option(@NonNull h option) {
        return (GlideRequestOptions) super.b(option);
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.g();
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions option(@NonNull j<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions decodeType(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.b(clazz);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions compressFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.b(format);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions quality(@IntRange(from = 0L,to = 100L) int quality) {
        return (GlideRequestOptions) super.j(quality);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideRequestOptions) super.b(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.b(format);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCacheOptions() {
        return (GlideRequestOptions) super.k();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions downsample(@NonNull com.bumptech.glide.b.d.a.n strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions retry(@IntRange(from = 0L) int retry) {
        return (GlideRequestOptions) super.k(retry);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCacheOptions() {
        return (GlideRequestOptions) super.l();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions disallowHardwareConfigOptions() {
        return (GlideRequestOptions) super.m();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions autoCloneOptions() {
        return (GlideRequestOptions) super.n();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions dontAnimateOptions2() {
        return (GlideRequestOptions) super.o();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions lockedOptions() {
        return (GlideRequestOptions) super.p();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions dontTransformOptions2() {
        return (GlideRequestOptions) super.q();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalTransformOptions() {
        return (GlideRequestOptions) super.r();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions timeoutOptions() {
        return (GlideRequestOptions) super.s();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions transform(@NonNull n<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    /**
     * SafeVarargs is allowed here because the method is final; the array is passed as it is to
     * super.a.
     */
    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequestOptions transforms(@NonNull n<Bitmap>... transformations) {
        return (GlideRequestOptions) super.a(transformations);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalTransform(@NonNull n<Bitmap> transformation) {
        return (GlideRequestOptions) super.c(transformation);
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions optionalTransform(@NonNull Class<T> clazz, @NonNull n<T> transformation) {
        return (GlideRequestOptions) super.a(clazz, transformation);
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions transform(@NonNull Class<T> clazz, @NonNull n<T> transformation) {
        return (GlideRequestOptions) super.b(clazz, transformation);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions downsampleOptions() {
        return (GlideRequestOptions) super.t();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions frameOptions() {
        return (GlideRequestOptions) super.u();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions apply(@NonNull RequestOptions options) {
        return (GlideRequestOptions) super.a(options);
    }

    @NonNull
    public final GlideRequestOptions lockedOptions2Options() {
        return (GlideRequestOptions) super.v();
    }

    @NonNull
    public final GlideRequestOptions autoCloneOptions2Options() {
        return (GlideRequestOptions) super.w();
    }
}
