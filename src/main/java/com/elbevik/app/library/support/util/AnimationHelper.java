/*
 * Loads a view animation from a resource and plays it on a view, loading it first if that has not
 * been done. The loaded animation is kept and reused by later start calls.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Plays a view animation from an anim resource: new AnimationHelper(ctx, res).load().start(view).
 */
public class AnimationHelper {

    private final Context context;
    private final int animRes;
    private Animation animation;

    public AnimationHelper(Context context, @AnimRes int animRes) {
        this.context = context;
        this.animRes = animRes;
    }

    public AnimationHelper load() {
        // Each call loads a new Animation object and replaces the one kept before.
        animation = AnimationUtils.loadAnimation(context, animRes);
        return this;
    }

    /**
     * Loads the animation first if load() was not called.
     */
    public void start(View view) {
        if (animation == null) {
            load();
        }
        // A null view is skipped, but the animation is still loaded and kept.
        if (view != null) {
            view.startAnimation(animation);
        }
    }
}
