/*
 * Typed option builder for Glide requests. Static factories start a new options object with one
 * setting, and final overrides of each chained setter call the matching RequestOptions method and
 * cast the returned object back. Six factories build their object once, keep it in a static field
 * and return that same instance on every call; autoClone lets them share it, because any later
 * setter call works on a copy. Every other factory creates a new instance per call, so callers may
 * keep chaining on it freely.
 */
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
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every option method is overridden to call super and cast the result, so chained calls keep the
 * GlideRequestOptions type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Each field stays null until its matching factory first runs, then holds the auto-cloning
     * instance returned to all later callers.
     */
    private static GlideRequestOptions fitCenterTransform;
    private static GlideRequestOptions centerInsideTransform;
    private static GlideRequestOptions centerCropTransform;
    private static GlideRequestOptions circleCropTransform;
    private static GlideRequestOptions noTransformation;
    private static GlideRequestOptions noAnimation;

    /**
     * Unlike the cached transform factories, this and the other value-taking factories allocate
     * per call, since their setting depends on the argument.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0D, to = 1.0D) float value) {
        return new GlideRequestOptions().sizeMultiplier(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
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

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorOf(@Nullable Drawable drawable) {
        return new GlideRequestOptions().error(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorResOf(@DrawableRes int id) {
        return new GlideRequestOptions().error(id);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new GlideRequestOptions().skipMemoryCache(skipMemoryCache);
    }

    /**
     * Fixes the decode size in pixels instead of letting Glide measure the target view.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideOf(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        return new GlideRequestOptions().override(width, height);
    }

    /**
     * The single-value form uses the number for both sides: overrideOf(200) loads at 200x200.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideOf(@IntRange(from = 0L) int value) {
        return new GlideRequestOptions().override(value);
    }

    /**
     * The signature is mixed into the cache keys, so changing it makes Glide treat the same model
     * as a new cache entry.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions signatureOf(@NonNull Key signature) {
        return new GlideRequestOptions().signature(signature);
    }

    /**
     * Built once and cached; the chain ends in autoClone(), whose result is the object stored and
     * shared by every caller.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions fitCenterTransform() {
        // Calling a setter on the returned object never changes the cached value; because of
        // autoClone, the first modification returns an edited clone.
        if (fitCenterTransform == null) {
            fitCenterTransform = new GlideRequestOptions().fitCenter().autoClone();
        }

        return fitCenterTransform;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerInsideTransform() {
        if (centerInsideTransform == null) {
            centerInsideTransform = new GlideRequestOptions().centerInside().autoClone();
        }

        return centerInsideTransform;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerCropTransform() {
        if (centerCropTransform == null) {
            centerCropTransform = new GlideRequestOptions().centerCrop().autoClone();
        }

        return centerCropTransform;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions circleCropTransform() {
        if (circleCropTransform == null) {
            circleCropTransform = new GlideRequestOptions().circleCrop().autoClone();
        }

        return circleCropTransform;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().transform(transformation);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions noTransformation() {
        if (noTransformation == null) {
            noTransformation = new GlideRequestOptions().dontTransform().autoClone();
        }

        return noTransformation;
    }

    /**
     * The value is stored under the Option and read back by whichever decoder or encoder declares
     * that Option.
     */
    @NonNull
    @CheckResult
    public static <T> GlideRequestOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
        return new GlideRequestOptions().set(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return new GlideRequestOptions().decode(clazz);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions formatOf(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().format(format);
    }

    /**
     * The value is a time in microseconds selecting which video frame is decoded as the still
     * image.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions frameOf(@IntRange(from = 0L) long value) {
        return new GlideRequestOptions().frame(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new GlideRequestOptions().downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions timeoutOf(@IntRange(from = 0L) int value) {
        return new GlideRequestOptions().timeout(value);
    }

    /**
     * Quality from 0 to 100 applies when Glide re-encodes a bitmap with a lossy format;
     * compressFormatOf selects that format.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions qualityOf(@IntRange(from = 0L,to = 100L) int value) {
        return new GlideRequestOptions().encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions compressFormatOf(@NonNull Bitmap.CompressFormat value) {
        return new GlideRequestOptions().encodeFormat(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions noAnimation() {
        if (noAnimation == null) {
            noAnimation = new GlideRequestOptions().dontAnimate().autoClone();
        }

        return noAnimation;
    }

    /**
     * RequestOptions rejects values outside 0 to 1 with IllegalArgumentException; 0.5 on a 400x300
     * target loads at about 200x150.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * With true, a load that misses the memory and disk caches fails instead of fetching from the
     * source.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    /**
     * The fallback is shown when the model is null; error covers failed loads, and Glide uses the
     * error drawable for null models if no fallback is set.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fallback(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    /**
     * The theme resolves the resource-id forms of placeholder, error and fallback, so themed
     * attributes in those drawables pick up its values.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions override(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions signature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    /**
     * The copy has its lock and auto-clone flags cleared, so it can be edited in place even when
     * the source is a shared cached instance.
     */
    @CheckResult
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions encodeQuality(@IntRange(from = 0L,to = 100L) int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    /**
     * Hardware bitmaps cannot have their pixels read or be drawn on a software canvas, so this is
     * needed when the loaded bitmap is processed afterwards.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions timeout(@IntRange(from = 0L) int timeout) {
        return (GlideRequestOptions) super.timeout(timeout);
    }

    /**
     * The optional forms skip resource types with no matching transformation, while the plain
     * forms make such a load fail.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * SafeVarargs is allowed here because the method is final; the array is passed as it is to
     * super.transforms.
     */
    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // The transformations are combined and run in the order passed, each working on the
        // previous one's output.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions optionalTransform(@NonNull Class<T> clazz, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions) super.optionalTransform(clazz, transformation);
    }

    /**
     * Binds the transformation to one resource class only, so other decoded types are left as they
     * are.
     */
    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions transform(@NonNull Class<T> clazz, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(clazz, transformation);
    }

    /**
     * Removes any transformations set earlier, including those Glide would add from an ImageView's
     * scale type.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * Copies only the options set on the other object onto this one, and each value it copies
     * replaces this object's own.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * Once locked, every setter throws IllegalStateException; autoClone instead makes setters act
     * on a clone, which is why the cached factories use it.
     */
    @NonNull
    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }
}
