/*
 * Shows one Lottie animation through a single LottieDrawable kept for the view's whole life:
 * loadAnimation parses a JSON file and starts it, loop, pause and resume steer playback, and
 * release cancels it. An attached ShakeManager shares the animation's lifetime, so pause and
 * release both unregister its sensor listener as well.
 */
package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.TextDelegate;

import java.io.FileInputStream;
import java.io.IOException;

/** An ad's Lottie animation (Lottie's drawable), read from a file in the material cache; its shake manager stops with it. */
public class AdPausableView extends ImageView {
    private final LottieDrawable drawable = new LottieDrawable();
    private int type;
    private ShakeManager shakeManager;

    public AdPausableView(Context context) {
        super(context);
        setImageDrawable(drawable);
    }

    public LottieDrawable getLottieDrawable() {
        return drawable;
    }

    /**
     * Parses the file synchronously on the calling thread, with cacheKey as Lottie's composition
     * cache key; a failed parse gives a null value, and its exception is rethrown wrapped in an
     * IOException.
     */
    public void loadAnimation(String filePath, String cacheKey) throws IOException {
        LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(filePath), cacheKey);
        if (result.getValue() == null) {
            throw new IOException(result.getException());
        }
        drawable.setComposition(result.getValue());
        // ImageView ignores being given the drawable it already holds, so clearing it first makes
        // the view take up the new composition's size.
        setImageDrawable(null);
        setImageDrawable(drawable);
        drawable.playAnimation();
    }

    public void loop(boolean loop) {
        // A repeat count of 0 means the animation plays once and stops.
        drawable.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void pauseAnimation() {
        drawable.pauseAnimation();
    }

    public void resumeAnimation() {
        drawable.resumeAnimation();
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        drawable.setTextDelegate(textDelegate);
    }

    /** The interaction the animation asks for (the template's action type). */
    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    public void pause() {
        pauseAnimation();
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    public void release() {
        drawable.cancelAnimation();
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }
}
