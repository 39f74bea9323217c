/*
 * Draws a circular countdown: a filled disc, a clockwise progress arc starting at the top, and the
 * remaining whole seconds as centered text. The constructor reads colors, stroke width, text and
 * text size from XML attributes and builds the paints. startTimer then drives a CountDownTimer
 * whose 50 ms ticks recompute the arc angle and label from totalMillis and call invalidate, so
 * onDraw repaints. totalMillis is 5000 by default and has to be set through setTotalMillis before
 * startTimer for the angle to match the intended duration. A CountdownListener, if set, is told
 * when a countdown starts and when it finishes.
 */
package com.ixletro;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jh.qhdzz.vivo.R;

public class CircleCountdownView extends View {
    private static final String TAG = CircleCountdownView.class.getSimpleName();

    private static final int DEFAULT_CIRCLE_COLOR = 0x50555555;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_ARC_COLOR = 0xff6adbfe;
    private static final float DEFAULT_STROKE_WIDTH = 5f;
    private static final float DEFAULT_TEXT_SIZE = 50f;

    private int circleColor;
    private int textColor;
    private int arcColor;
    private float strokeWidth;
    private float textSize;
    private String text;

    /**
     * Used when the countdownText attribute is absent; it is already assigned when the constructor
     * body reads it, because field initializers run right after the super call.
     */
    private String defaultText = "";

    private Paint circlePaint;
    private TextPaint textPaint;
    private Paint arcPaint;
    private StaticLayout textLayout;
    private float sweepAngle = 0;
    /**
     * Denominator of every sweep angle computation; zero makes the float division yield NaN or
     * infinity instead of throwing.
     */
    private long totalMillis = 5000;

    public CircleCountdownView(Context context) {
        this(context, null);
    }

    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The getters below use indices that follow this array's order: 0 is circle color, 1 arc
        // color, 2 stroke width, 3 text, 4 text color and 5 text size. Reordering the array means
        // changing every index.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.countdownCircleColor,
                R.attr.countdownArcColor,
                R.attr.countdownStrokeWidth,
                R.attr.countdownText,
                R.attr.countdownTextColor,
                R.attr.countdownTextSize
        });
        circleColor = a.getColor(0, DEFAULT_CIRCLE_COLOR);
        strokeWidth = a.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = a.getColor(1, DEFAULT_ARC_COLOR);
        text = a.getString(3);
        if (text == null) {
            text = defaultText;
        }
        textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(4, DEFAULT_TEXT_COLOR);

        a.recycle();

        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout is as wide as the constructor-time text measures in pixels, and onMeasure
        // uses its size whenever the spec is not EXACTLY; later text changes do not rebuild it.
        int w = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    public void setText(String text) {
        this.text = text;
        // The text size drops to 35 pixels only when the new text is non-empty and equals a
        // decoded constant; nothing here restores the earlier size.
        if (textPaint != null && !TextUtils.isEmpty(this.text) && this.text.equals(EncryptedStringDecoder.decryptString(new byte[0], 234))) {
            textPaint.setTextSize(35);
        }
        invalidate();
    }

    /**
     * Resets the label to whole seconds, so 5000 becomes "5" and 4999 becomes "4"; sweepAngle is
     * left as it was.
     */
    public void setTotalMillis(long totalTime) {
        this.totalMillis = totalTime;
        this.text = String.valueOf(totalTime / 1000);
        invalidate();
    }

    public CountDownTimer timer = null;

    /**
     * endTime is the remaining time in milliseconds. The listener's start callback runs first, and
     * any running timer is cancelled so that two timers never update the same view.
     */
    public void startTimer(long endTime) {
        if (listener != null) {
            listener.onCountdownStart();
        }

        if (timer != null) {
            timer.cancel();
        }

        if (endTime > 0) {
            // Shows progress already elapsed: with totalMillis 5000 and endTime 2000, (5000 -
            // 2000) / 5000 * 360 gives 216 degrees, drawn before the first tick.
            this.sweepAngle = ((float) (totalMillis - endTime) / (float) totalMillis) * 360;
            text = String.valueOf(endTime / 1000);
            // When the seconds text equals a decoded constant and at least 50 ms remain, a
            // different decoded label is shown; the same substitution runs on each tick.
            if (text.equals(StringDecoder.decode(new byte[]{-93}, 147)) && (endTime / 50) > 0) {
                text = StringDecoder.decode(new byte[]{5}, 52);
            }
            invalidate();
        } else {
            // A non-positive endTime is clamped to 0, so the timer created below has no time to
            // run and goes straight to onFinish, which fills the arc.
            this.sweepAngle = 0;
            endTime = 0;
        }

        Logger.logMessage(TAG, EncryptedStringDecoder.decryptString(new byte[0], 221) + this.totalMillis + EncryptedStringDecoder.decryptString(new byte[0], 103) + endTime);

        // Ticks every 50 ms; the anonymous timer reads and writes the view's fields through the
        // static accessors further down.
        timer = new CountDownTimer(endTime, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                sweepAngle = ((float) (getTotalMillis(CircleCountdownView.this) - millisUntilFinished) / (float) getTotalMillis(CircleCountdownView.this)) * 360;
                setTextValue(CircleCountdownView.this, String.valueOf(millisUntilFinished / 1000));
                if (getText(CircleCountdownView.this).equals(EncryptedStringDecoder.decryptString(new byte[0], 170)) && (millisUntilFinished / 50) > 0) {
                    setTextValue(CircleCountdownView.this, EncryptedStringDecoder.decryptString(new byte[0], 166));
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces a full circle whatever angle the last tick left, then notifies the
                // listener.
                setSweepAngle(CircleCountdownView.this, 360);
                invalidate();

                if (getListener(CircleCountdownView.this) != null) {
                    getListener(CircleCountdownView.this).onCountdownFinished();
                }
            }
        };

        timer.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private CountdownListener listener;

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public interface CountdownListener {
        void onCountdownStart();

        void onCountdownFinished();
    }

    /**
     * Static accessors used by the timer callbacks; setSweepAngle and setTextValue return the
     * value they assign.
     */
    public static long getTotalMillis(CircleCountdownView view) {
        return view.totalMillis;
    }

    public static CountdownListener getListener(CircleCountdownView view) {
        return view.listener;
    }

    public static String getText(CircleCountdownView view) {
        return view.text;
    }

    public static float setSweepAngle(CircleCountdownView view, float angle) {
        return view.sweepAngle = angle;
    }

    public static String setTextValue(CircleCountdownView view, String text) {
        return view.text = text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int actualWidth = getMeasuredWidth();
        int actualHeight = getMeasuredHeight();
        // Holds the smaller side, which is the disc's diameter: for a 200 by 100 view it is 100,
        // so the disc has radius 50 and is centered at (100, 50).
        int radius = Math.min(actualWidth, actualHeight);
        int centerX = actualWidth / 2;
        int centerY = actualHeight / 2;

        canvas.drawCircle(centerX, centerY, (float) (radius / 2), circlePaint);

        // The arc's square bounds are inset by half the stroke on every side so that the stroke
        // stays inside the view. For 200 by 100 with stroke 5, the rectangle runs from (52.5, 2.5)
        // to (147.5, 97.5). The branch only picks which axis is centered.
        RectF rectF = actualWidth > actualHeight ? new RectF(centerX - (radius / 2) + (strokeWidth / 2), 0 + (strokeWidth / 2),
                centerX + (radius / 2) - (strokeWidth / 2), actualHeight - (strokeWidth / 2)) :
                new RectF(strokeWidth / 2, centerY - (radius / 2) + (strokeWidth / 2),
                        actualWidth - (strokeWidth / 2), centerY - (strokeWidth / 2) + (radius / 2));

        // -90 starts the arc at twelve o'clock, and a positive sweep goes clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, arcPaint);

        // Moves the baseline down by half the text size minus the descent, which places the digits
        // roughly centered on centerY.
        canvas.drawText(text, centerX, centerY - textPaint.descent() + (textPaint.getTextSize() / 2), textPaint);

        // Translates to the horizontal center and half the layout height above centerY before
        // drawing it; the translation is not undone, so anything drawn after this line would be
        // offset.
        canvas.translate(centerX, centerY - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // An EXACTLY spec keeps the given size. For AT_MOST or UNSPECIFIED the view takes the
        // layout's size, which is zero wide when the constructor text was empty.
        int measuredWidth = widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : textLayout.getWidth();
        int measuredHeight = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : textLayout.getHeight();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
