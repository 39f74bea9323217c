/*
 * Wraps a small read-only RatingBar for a template, showing a rating out of five stars.
 */
package com.vivo.mobilead.unified.base.virtualview.lottie;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's five-star rating of the ad's app. */
public class RatingStarView extends NativeViewBase {

    public RatingStarView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // Small indicator style; 0.1 steps let a rating such as 4.3 fill part of a star.
        RatingBar bar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        bar.setNumStars(5);
        bar.setStepSize(0.1f);
        // As an indicator the bar ignores user input, so only setRating changes it.
        bar.setIsIndicator(true);
        __mNative = bar;
    }

    public void setRating(float rating) {
        ((RatingBar) __mNative).setRating(rating);
    }
}
