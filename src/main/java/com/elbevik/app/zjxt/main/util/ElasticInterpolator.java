/*
 * Maps progress t to 2^(-10t)·sin(2π(t − period/4)/period) + 1. The result is 0 at t = 0 and
 * settles near 1 with shrinking swings spaced by period.
 */
package com.elbevik.app.zjxt.main.util;

import android.view.animation.Interpolator;

public class ElasticInterpolator  implements Interpolator {
    private float period;
    public ElasticInterpolator(float period) {
        this.period=period;
    }

    @Override
    public float getInterpolation(float t) {
        return (float) (Math.pow(2, -10 * t) * Math.sin(2 * Math.PI * (t - period / 4) / period) + 1);
    }
}
