/*
 * Draws a loading indicator: a center circle, two rings animated in a repeating cycle, a centered
 * label and three dots with a repeating 40-step animation. The constructor creates the children
 * without sizes. The first onMeasure pass that has both an exact width and an exact height
 * computes a cluster size, lays out every child once and starts all animations. Their AnimatorSets
 * are kept in one list so onDetachedFromWindow can cancel them. setRingColor and setCenterColor
 * fill the circles, and getLabel exposes the label for text.
 */
package com.welvatia;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.DensityUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;
import com.widget.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带扩散圆环和移动圆点的加载视图
 */

public class PulseLoadingView extends RelativeLayout {
    private RoundedCornerImageView centerCircle, innerRing, outerRing;
    private TextView label;
    private ImageView firstIcon, secondIcon, thirdIcon;
    private List<AnimatorSet> animators = new ArrayList<>();

    /**
     * Only updated from EXACTLY measure specs, so under wrap_content they stay 0 and no layout or
     * animation ever happens.
     */
    private int viewWidth, viewHeight;

    public PulseLoadingView (Context context) {
        this (context, null);
    }

    public PulseLoadingView (Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public PulseLoadingView (Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        initViews ();
    }

    /**
     * Makes layoutViews run once; without it every later measure pass would add and start another
     * full set of animators.
     */
    private boolean sizeApplied;

    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure (widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode (widthMeasureSpec);
        int measuredWidth = MeasureSpec.getSize (widthMeasureSpec);
        int heightMode = MeasureSpec.getMode (heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize (heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = measuredWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = measuredHeight;
        }

        if (!sizeApplied && viewWidth > 0 && viewHeight > 0) {
            sizeApplied = true;
            // For example, 1000x150 gives circleSize 100 and clusterWidth min(500, 800) = 500.
            int circleSize = viewHeight * 2 / 3;
            int clusterWidth = Math.min (circleSize * 5, viewWidth * 4 / 5);
            layoutViews (clusterWidth, circleSize);
        }
    }

    /**
     * 初始化所有子 View 并加入容器
     */
    private void initViews () {
        innerRing = new RoundedCornerImageView (getContext ());
        outerRing = new RoundedCornerImageView (getContext ());
        centerCircle = new RoundedCornerImageView (getContext ());
        label = new TextView (getContext ());
        firstIcon = new ImageView (getContext ());
        secondIcon = new ImageView (getContext ());
        thirdIcon = new ImageView (getContext ());

        // Children draw in index order, so the center circle covers both rings and the label and
        // dots draw on top of it.
        addView (innerRing);
        addView (outerRing);
        addView (centerCircle);
        addView (label);
        addView (firstIcon);
        addView (secondIcon);
        addView (thirdIcon);

        label.setBackgroundColor (Color.TRANSPARENT);
        label.setId (R.id.pulse_label);
        label.setGravity (Gravity.CENTER);
        label.setTypeface (Typeface.DEFAULT_BOLD);
        label.setTextColor (Color.WHITE);
        // Sized in pixels from a dp value, so the text follows screen density but not the user's
        // font scale.
        label.setTextSize (android.util.TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx (getContext (), 9));
    }

    public void setRingColor (int color) {
        ColorDrawable drawable = new ColorDrawable (color);

        // Both rings share one drawable instance.
        innerRing.setImageDrawable (drawable);
        outerRing.setImageDrawable (drawable);
    }

    public void setCenterColor (int color) {
        ColorDrawable drawable = new ColorDrawable (color);

        centerCircle.setImageDrawable (drawable);
    }

    public TextView getLabel () {
        return label;
    }

    @Override
    public void onDetachedFromWindow () {
        super.onDetachedFromWindow ();
        try {
            // sizeApplied stays true after this, so reattaching the view does not rebuild or
            // restart the animations.
            for (AnimatorSet animatorSet : animators) {
                animatorSet.cancel ();
            }
            animators.clear ();
        } catch (Exception e) {
            // ignore cancellation errors
        }
    }

    private void layoutViews (int clusterWidth, int clusterHeight) {
        centerRing (centerCircle, clusterWidth, clusterHeight);
        centerRing (innerRing, clusterWidth, clusterHeight);
        // The outer ring starts 1000ms later, half of the 2000ms cycle, so the two rings pulse
        // alternately.
        animators.add (createRingAnimator (innerRing, 0, clusterWidth, clusterHeight));
        centerRing (outerRing, clusterWidth, clusterHeight);
        animators.add (createRingAnimator (outerRing, 1000, clusterWidth, clusterHeight));
        // The cast holds because addView gave each child RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams ();
        labelLayoutParams.height = clusterHeight;
        labelLayoutParams.width = clusterWidth;
        labelLayoutParams.addRule (RelativeLayout.CENTER_IN_PARENT);
        label.setLayoutParams (labelLayoutParams);

        firstIcon.setImageResource (R.drawable.pulse_dot);
        secondIcon.setImageResource (R.drawable.pulse_dot);
        thirdIcon.setImageResource (R.drawable.pulse_dot);

        placeIcon (firstIcon, 0, clusterWidth, clusterHeight);
        placeIcon (secondIcon, 400, clusterWidth, clusterHeight);
        placeIcon (thirdIcon, 800, clusterWidth, clusterHeight);

        for (AnimatorSet animatorSet : animators) {
            animatorSet.start ();
        }
    }

    /**
     * 居中并设置圆角的小圆 View
     */
    private void centerRing (RoundedCornerImageView ring, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ring.getLayoutParams ();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule (RelativeLayout.CENTER_IN_PARENT);
        ring.setLayoutParams (layoutParams);
        // The radius is half the height, for example 50 for a 500x100 cluster.
        ring.setCornerRadius (height / 2);
    }

    /**
     * 初始化加载动画
     */
    private AnimatorSet createRingAnimator (RoundedCornerImageView ring, long delay, int clusterWidth, int clusterHeight) {
        AnimatorSet animatorSet = new AnimatorSet ();
        // Both axes grow by the same pixel amount. With viewHeight 150, clusterHeight 100 and
        // clusterWidth 500, maxGrow is 33, giving end scales 533/500 = 1.066 and 133/100 = 1.33,
        // with middle keyframes two thirds of the way there.
        int maxGrow = (viewHeight - clusterHeight) * 2 / 3;
        float scaleXEnd = (clusterWidth + maxGrow) * 1.0f / clusterWidth;
        float scaleYEnd = (clusterHeight + maxGrow) * 1.0f / clusterHeight;
        ObjectAnimator outerRingAnimationX = ObjectAnimator.ofFloat (ring, EncryptedStringDecoder.decryptString (new byte[]{}, 131), 1f, 1f + (scaleXEnd - 1f) * 2f / 3f, scaleXEnd);
        ObjectAnimator outerRingAnimationY = ObjectAnimator.ofFloat (ring, EncryptedStringDecoder.decryptString (new byte[]{}, 95), 1f, 1f + (scaleYEnd - 1f) * 2f / 3f, scaleYEnd);
        ObjectAnimator outerRingAnimationAlpha = ObjectAnimator.ofFloat (ring, StringDecoder.decode (new byte[]{}, 19), 1f, 0.7f, 0);
        // A count of -1 is infinite and is set on each child. The set's start delay applies only
        // before the first cycle, after which the children repeat back to back.
        outerRingAnimationX.setRepeatCount (-1);
        outerRingAnimationY.setRepeatCount (-1);
        outerRingAnimationAlpha.setRepeatCount (-1);
        // The set's duration overrides each child animator's own duration.
        animatorSet.setDuration (2000);
        animatorSet.setStartDelay (delay);
        animatorSet.play (outerRingAnimationX)
                .with (outerRingAnimationY)
                .with (outerRingAnimationAlpha);
        return animatorSet;
    }

    private void placeIcon (ImageView icon, long delay, int clusterWidth, int clusterHeight) {
        int iconGap = DensityUtils.dpToPx (getContext (), 10);
        int iconSize = clusterHeight / 5;
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams (iconSize, iconSize);
        // Example with viewWidth 1000, clusterWidth 500 and clusterHeight 100: the icon is 20px
        // and rightMargin is (1000-250)/2 - 25 = 350.
        iconLayoutParams.rightMargin = (viewWidth - clusterWidth / 2) / 2 - clusterHeight / 4;
        iconLayoutParams.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.addRule (RelativeLayout.CENTER_VERTICAL);
        icon.setLayoutParams (iconLayoutParams);
        // Continuing the example at density 2, where the gap is 20px, distance is 350 - 250 - 20 =
        // 80.
        int distance = iconLayoutParams.rightMargin - (viewWidth - clusterWidth) / 2 - iconGap;
        animators.add (createDotAnimator (icon, delay, distance));
    }

    /**
     * 初始化圆点动画
     */
    private AnimatorSet createDotAnimator (View dot, long delay, int distance) {
        AnimatorSet animatorSet = new AnimatorSet ();
        // 总距离分成 30 段，每段的距离
        float single = distance / 30.0f;
        // 向右,每一帧移动的距离
        float translation = (single * 29.0f) / 35;
        // 动画数据源:前进 35 帧 + 最后 5 帧
        float[] translations = new float[40];
        for (int i = 0; i < 35; i ++) {
            translations[i] = translation * i;
        }
        // :: 把最后一段距离分割为5帧展示
        float translationIn = single / 5;
        int i = 1;
        // The tail starts from distance - single and steps single/5, so the last value, at i = 5,
        // is exactly distance; for 80 it goes 77.87 through 80.
        for (int h = 35; h < 40; h ++) {
            translations [h] = (distance - single) + i * translationIn;
            i ++;
        }
        ObjectAnimator translationXAnimation = ObjectAnimator.ofFloat (dot, StringDecoder.decode (new byte[]{}, 90), translations);
        // Forty values match the forty translation frames, and because keyframes are spaced evenly
        // over the same duration, each value lines up with one translation step.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat (dot, StringDecoder.decode (new byte[]{}, 109),
                0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f,
                0.8f, 0.9f, 1f, 1f, 1f, 1f, 1f, 1f,
                0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f,
                0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f,
                0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f,
                0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0f);
        translationXAnimation.setRepeatCount (-1);
        alphaAnimation.setRepeatCount (-1);
        animatorSet.setDuration (2000);
        animatorSet.setStartDelay (delay);
        animatorSet.play (translationXAnimation).with (alphaAnimation);
        return animatorSet;
    }
}
