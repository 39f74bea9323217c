/*
 * Describes one animation keyframe: start and end values, the frame span between them and an
 * optional interpolator. Frame numbers are turned into progress fractions of the composition's
 * length, and a keyframe covers progress from its start fraction up to but not including its end
 * fraction. Both fractions are computed lazily and cached in fields. Start and end values read as
 * float or int are also cached after their first unboxing. A keyframe built from a single value
 * has no composition, so it spans 0 to 1 and holds that value throughout.
 */
package com.vivo.mobilead.lottie.keyframe;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * KeyFrame
 */
public class Keyframe<T> {

    private final LottieComposition composition;

    /**
     * Start value
     */
    public final T startValue;
    /**
     * End value
     */
    public T endValue;

    /**
     * These numbers mean "not yet cached"; a real value equal to one of them is simply unboxed
     * again on each call.
     */
    private float cachedStartFloat = -3987645.8F;
    private float cachedEndFloat = -3987645.8F;
    private int cachedStartInt = 784923401;
    private int cachedEndInt = 784923401;

    /**
     * Interpolator
     */
    public final Interpolator interpolator;
    /**
     * Start frame
     */
    public final float startFrame;
    /**
     * End frame
     */
    public Float endFrame;

    /**
     * Float.MIN_VALUE marks a progress fraction that has not been computed yet.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public PointF startPoint = null;
    public PointF endPoint = null;

    public Keyframe(LottieComposition composition, T startValue, T endValue,
                    Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Without a composition, progress is always 0 to 1, and the null interpolator makes this a
     * hold keyframe.
     */
    public Keyframe(T value) {
        composition = null;
        startValue = value;
        endValue = value;
        interpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    public boolean containsProgress(float progress) {
        // The range is half-open, so the end progress itself belongs to the next keyframe.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // For example, start frame 30 in a composition starting at frame 0 and lasting 60
            // frames gives 0.5.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A missing end frame means this keyframe runs to the end of the composition.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                // Continuing the example, end frame 45 adds (45 - 30) / 60 = 0.25, giving an end
                // progress of 0.75.
                float endFrameProgress = (endFrame - startFrame) /
                        composition.getDurationFrames();
                endProgress = startProgress + endFrameProgress;
            }
        }
        return endProgress;
    }

    /**
     * No tween to the next key frame
     */
    public boolean isHold() {
        return interpolator == null;
    }

    public float getStartValueFloat() {
        if (cachedStartFloat == -3987645.8F) {
            // Unboxing throws ClassCastException if T is not Float and NullPointerException if the
            // value is null.
            cachedStartFloat = (Float) startValue;
        }
        return cachedStartFloat;
    }

    public float getEndValueFloat() {
        // Caching
        if (cachedEndFloat == -3987645.8F) {
            cachedEndFloat = (Float) endValue;
        }
        return cachedEndFloat;
    }

    public int getStartValueInt() {
        if (cachedStartInt == 784923401) {
            // Likewise this needs T to be Integer and a non-null value.
            cachedStartInt = (Integer) startValue;
        }
        return cachedStartInt;
    }

    public int getEndValueInt() {
        if (cachedEndInt == 784923401) {
            cachedEndInt = (Integer) endValue;
        }
        return cachedEndInt;
    }

    @Override
    public String toString() {
        // Joins decoded labels with the values, frames and interpolator into one readable line.
        return new StringBuilder().append(StringDecoder.decode(new byte[]{}, 189)).append(
                startValue).append(EncryptedStringDecoder.decryptString(new byte[]{}, 70)).append(
                endValue).append(EncryptedStringDecoder.decryptString(new byte[]{}, 7)).append(
                startFrame).append(StringDecoder.decode(new byte[]{}, 55)).append(
                endFrame).append(EncryptedStringDecoder.decryptString(new byte[]{}, 225)).append(
                interpolator).append("}").toString();
    }
}
