/*
 * Static pass-throughs to Glide's process-wide singleton. They cover cache directory lookups,
 * access to the shared Glide instance, test hooks that install or discard that instance, and
 * request-manager factories for a context, activity, fragment or view, each typed as
 * GlideRequests. The private constructor keeps the class from being instantiated.
 */
package com.elbevik.app.library.support.util.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {

    private GlideHelper() {
    }

    /**
     * Glide returns null when it cannot get a usable cache directory, so callers must check the
     * result before using it as a file path.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Glide.get builds the singleton on first use, so the first call from anywhere fixes its
     * configuration unless initGlide ran earlier.
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @Deprecated
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    /**
     * To take effect, this must run before any getGlide or getRequestManager call, because those
     * would otherwise build the singleton with the default configuration.
     */
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Releases the singleton so that the next Glide access builds a fresh one; tests call it
     * between cases so that state does not leak.
     */
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * Each overload casts Glide.with's RequestManager to GlideRequests, which holds only when
     * Glide's configured request manager factory produces GlideRequests; otherwise the call throws
     * ClassCastException. The argument decides whose lifecycle the requests follow: the activity
     * or fragment passed, the one hosting the view, or the application for a non-activity context.
     */
    @NonNull
    public static GlideRequests getRequestManager(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @Deprecated
    @NonNull
    public static GlideRequests getRequestManager(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
