/*
 * Detects shakes from the accelerometer once start registers it, and calls ShakeView.onShake when
 * one lasts long enough. Each reading is judged a swing or not; shakeStart marks when the current
 * run of swings began and lastShake when the view was last told. stop resets the run but not
 * lastShake, so the interval still holds after a restart.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer: a shake (a swing past the threshold, in m/s², the other two axes within their
 * offsets) held for the duration (ms) is told to the shake view, at most once per interval (ms).
 */
public class ShakeManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private ShakeView shakeView;
    private long duration, interval;
    private float threshold, maxOffsetX, minOffsetX, minOffsetY;
    private long shakeStart, lastShake;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setMaxOffsetX(float maxOffsetX) {
        this.maxOffsetX = maxOffsetX;
    }

    public void setMinOffsetX(float minOffsetX) {
        this.minOffsetX = minOffsetX;
    }

    public void setMinOffsetY(float minOffsetY) {
        this.minOffsetY = minOffsetY;
    }

    public void setShakeView(ShakeView shakeView) {
        this.shakeView = shakeView;
    }

    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        shakeStart = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = Math.abs(event.values[0]), y = Math.abs(event.values[1]);
        // Standard gravity is taken off z, so a phone lying flat at rest, reading about 9.81 on z,
        // counts as 0 there.
        float z = Math.abs(event.values[2] - SensorManager.GRAVITY_EARTH);
        // With threshold 15 and maxOffsetX 5, readings x 3 and y 16 swing, since 16 ≥ 15 and 3 ≤
        // 20; a maxOffsetX of 0 or less lifts the cap on x.
        boolean swing = Math.max(x, Math.max(y, z)) >= threshold && (maxOffsetX <= 0 || x <= maxOffsetX + threshold)
                && x >= minOffsetX && y >= minOffsetY;
        // Sensor timestamps are nanoseconds, so dividing by 1,000,000 gives milliseconds to match
        // duration and interval.
        long now = event.timestamp / 1000000;
        if (!swing) {
            shakeStart = 0;
        } else if (shakeStart == 0) {
            shakeStart = now;
        }
        // With duration 300, swings at 1000, 1100 and 1300 ms fire at 1300; shakeStart is then
        // cleared, so the next shake needs its own full duration.
        if (swing && now - shakeStart >= duration && now - lastShake >= interval && shakeView != null) {
            lastShake = now;
            shakeStart = 0;
            shakeView.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
