/*
 * Detects shakes from the accelerometer by tracking the magnitude of the acceleration vector and
 * accumulating its changes with decay. The constructor fetches the sensor manager through the
 * context, start registers for readings and stop unregisters. Each reading updates a damped
 * acceleration value, and a reading above the threshold notifies the listener only if the previous
 * above-threshold reading was more than 700 ms earlier.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

/**
 * 摇一摇
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * Fraction of the accumulated acceleration kept per reading, so past jolts fade over
     * successive readings.
     */
    private static final float DAMPING = 0.9f;

    private static final int SHAKE_THRESHOLD = 12;

    private static final int SHAKE_INTERVAL_MS = 700;

    /**
     * Both magnitudes start at Earth gravity, so a device at rest gives a change near zero on its
     * first reading.
     */
    private float previousGravity;
    private float currentGravity;
    private float acceleration;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    private WeakReference<Context> contextRef;
    private OnShakeListener listener;

    private long lastShakeTime = 0;
    /**
     * Time of the previous above-threshold reading; 0 at first, so the first shake always fires.
     */
    private long previousShakeTime = 0;

    public ShakeDetector(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        init();
    }

    private void init() {
        sensorManager = (SensorManager) contextRef.get().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        acceleration = 0.00f;
        currentGravity = SensorManager.GRAVITY_EARTH;
        previousGravity = SensorManager.GRAVITY_EARTH;
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        acceleration = computeAcceleration(event);
        if (acceleration > SHAKE_THRESHOLD) {
            // Updated on every above-threshold reading, so a run of such readings less than 700 ms
            // apart fires only once, at its start.
            previousShakeTime = lastShakeTime;
            lastShakeTime = System.currentTimeMillis();
            if (lastShakeTime - previousShakeTime > SHAKE_INTERVAL_MS) {
                // The listener must be set before readings arrive, since it is called without a
                // null check.
                listener.onShake();
            }
        }
    }

    /**
     * 根据传感器参数计算加速度
     */
    private float computeAcceleration(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        previousGravity = currentGravity;
        currentGravity = (float) Math.sqrt(x * x + y * y + z * z);

        float delta = currentGravity - previousGravity;

        // At rest the value stays near 0. If the magnitude jumps from 9.81 to 25, delta is about
        // 15.2, which exceeds the threshold of 12.
        return acceleration * DAMPING + delta;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
        void onShake();
    }

}
