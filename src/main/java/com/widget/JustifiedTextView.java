/*
 * Draws a TextView's text itself, one character at a time, so that wrapped lines fill the measured
 * width. onDraw walks the lines of the platform Layout. It sends each line to a justified,
 * indented or spaced drawing routine and moves the baseline down by a computed line height. The
 * gap chosen for a justified line is kept in a shared field and reused for later unjustified
 * lines, so a paragraph's last line keeps similar letter spacing. When the final line is very
 * short, one character is moved down into it from the line above.
 */
package com.widget;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class JustifiedTextView extends TextView {

    /**
     * The right edge that justification stretches lines to reach, taken from the measured width in
     * onDraw.
     */
    private int viewWidth;
    private int lineCount;
    /**
     * Kept as a field because drawIndentedLine reads it to tell whether it is drawing the last
     * layout line.
     */
    private int lineIndex = 0;

    private float lineWidth;


    /**
     * The y position of the current line; onDraw adds to it with +=, so it must start from zero on
     * each draw.
     */
    private int baseline;
    private int lineHeight;
    /**
     * The per-character gap returned by the last justified line, which drawSpacedLine then reuses
     * and may shrink.
     */
    private float extraSpacing = 0;
    private String currentLine;
    private int lineStart;
    private int lineEnd;
    private int nextLineIndex = 0;
    private String nextLine;
    private int nextLineStart;
    private int nextLineEnd;


    /**
     * Clears all per-draw fields; without this the baseline and spacing left from the previous
     * frame would shift or stretch the next one.
     */
    private void resetState() {
        lineIndex = 0;
        nextLineIndex = 0;
        baseline = 0;
        extraSpacing = 0;
        lineStart = lineEnd = 0;
        nextLineStart = nextLineEnd = 0;
        lineWidth = 0;
        currentLine = "";
        nextLine = "";
        lineHeight = 0;
    }

    /**
     * Draws the line so its last character lands near viewWidth. It spreads the leftover width
     * (viewWidth − lineWidth) evenly over the gaps between characters and returns that gap. For
     * example, viewWidth 300, lineWidth 280 and an 11-character remainder give 10 gaps of 2px
     * each.
     */
    private float drawJustifiedLine(Canvas canvas, String line, float lineWidth, int baseline, float startX) {
        String remaining = line;
        float x = startX;
        // Lines starting with two spaces get a fixed prefix drawn first
        if (startsWithIndent(remaining)) {
            TextPaint paint = getPaint();
            canvas.drawText(EncryptedStringDecoder.decryptString(new byte[]{}, 143), x, baseline, paint);
            x += StaticLayout.getDesiredWidth(EncryptedStringDecoder.decryptString(new byte[]{}, 95), paint);

            // The two leading spaces were replaced by the prefix drawn above, so they must not be
            // drawn again.
            remaining = remaining.substring(2); // Remove indent for subsequent processing
        }
        int xSpaceCharCount = remaining.length() - 1;
        int gapIndex = 0;
        // Two leading ideographic spaces (U+3000) are drawn together as one indent, and the loop
        // below starts after them so no gap is added inside the indent.
        if (remaining.length() > 2 && remaining.charAt(0) == '\u3000' && remaining.charAt(1) == '\u3000') {
            gapIndex = 2;
            String indent = remaining.substring(0, gapIndex);
            float indentWidth = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, x, baseline, getPaint());
            x += indentWidth;
        }
        // Negative when the line is wider than the view, which pulls the characters closer
        // together.
        float spaceWidth = (viewWidth - lineWidth) / (float) xSpaceCharCount;
        for (int j = gapIndex; j < remaining.length(); j++) {
            char c = remaining.charAt(j);
            String charStr = String.valueOf(c);
            float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
            canvas.drawText(charStr, x, baseline, getPaint());
            x += (charWidth + spaceWidth);
        }
        return spaceWidth;
    }

    /**
     * Simulates drawing the line from x with the given gap and does not paint anything. If the end
     * plus one more last-character width reaches viewWidth, the gap is cut by a third, for example
     * from 3 to 2. The cut is applied once, without a second check. A null or empty line returns
     * the gap unchanged.
     */
    private float computeSpacing(String line, float x, float spacing) {
        if (line != null && !TextUtils.isEmpty(line))
        {
            float lastCharWidth = StaticLayout.getDesiredWidth(line.substring(line.length() - 1), getPaint());
            for (int j = 0; j < line.length(); j++) {
                char c = line.charAt(j);
                String charStr = String.valueOf(c);
                float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
                x += (charWidth + spacing);
            }
            // If the spaced line plus one more character would overflow, reduce spacing
            if (x + lastCharWidth >= viewWidth) {
                spacing -= spacing / 3f; // tighten spacing by ~33%
            }
        }
        return spacing;
    }

    /**
     * Draws the first two characters, such as "1.", at x 0. It then draws the rest after them,
     * justifying the rest only if it is a wrapped line that is not the last layout line. Lines
     * shorter than two characters draw nothing.
     */
    private void drawIndentedLine(Canvas canvas, String line, float baseline) {
        if (line != null && !line.isEmpty() && line.length() >= 2) {
            String indent = line.substring(0, 2);
            String rest = line.substring(2);
            canvas.drawText(indent, 0, baseline, getPaint());
            // The indent width is the sum of the two single-character widths, matching how the
            // characters after it are measured one at a time.
            float indentWidth = StaticLayout.getDesiredWidth(indent.substring(0, 1), getPaint()) +
                    StaticLayout.getDesiredWidth(indent.substring(1, 2), getPaint());
            if (isWrappedLine(rest) && lineIndex != lineCount - 1) {
                // Justification uses the whole line's width stored in the field, and this line's
                // own baseline field for y.
                extraSpacing = drawJustifiedLine(canvas, rest, this.lineWidth, this.baseline, indentWidth);
            } else {
                drawSpacedLine(canvas, rest, indentWidth);
            }
        }
    }

    private boolean startsWithIndent(String line) { return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' '; }

    /**
     * Draws the line with the gap left over from the previous justified line, so it does not
     * stretch to the edge.
     */
    private void drawSpacedLine(Canvas canvas, String line, float startX) {
        int index = 0;
        float x = startX;
        // A negative gap comes from an over-wide justified line; it is clamped to 0 so this line
        // is never squeezed.
        if (extraSpacing < 0) {
            extraSpacing = 0;
        }
        float spacing = extraSpacing;
        extraSpacing = computeSpacing(line, x, spacing);
        while (index < line.length()) {
            char c = line.charAt(index);
            String charStr = String.valueOf(c);
            float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
            canvas.drawText(charStr, x, baseline, getPaint());

            x += (charWidth + extraSpacing);
            index++;
        }
    }

    /**
     * Matches only a single digit followed by '.', as in "1. item"; "10. item" does not match
     * because its second character is a digit.
     */
    private boolean isNumberedItem(String line) {
        if (line == null) return false;
        return !line.isEmpty()
                && line.length() > 2 // e.g., "1. item"
                && Character.isDigit(line.charAt(0))
                && line.charAt(1) == '.';
    }

    /**
     * A layout line that does not end in '\n' was broken by width rather than by the text, so it
     * is a candidate for justification.
     */
    private boolean isWrappedLine(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    /**
     * super.onDraw is not called, so all the text on screen comes from the drawing below. That is
     * why the paint colour and drawable state are copied from the view first.
     */
    @Override
    public void onDraw(Canvas canvas) {
        resetState();
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        // The first baseline sits one text size below the top of the canvas.
        baseline += getTextSize();
        Logger.log(StringDecoder.decode(new byte[]{}, 205),
                StringDecoder.decode(new byte[]{}, 124) + (text != null ? "" + text.length() : EncryptedStringDecoder.decryptString(new byte[]{}, 38)));
        Layout layout = getLayout();

        // Before the first layout pass there is no Layout, so nothing is drawn.
        if(layout == null) return;

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // For example, ascent −20 and descent 5 give 25; with a multiplier of 1.2 and an add of 2
        // this becomes 32.
        lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        lineCount = layout.getLineCount();
        String msg = StringDecoder.decode(new byte[]{}, 128) + lineCount;
        Logger.log(EncryptedStringDecoder.decryptString(new byte[]{}, 136), msg);

        if (lineCount == 1) {
            // A single line is drawn as one string at x 0 with no extra spacing.
            canvas.drawText(text, 0, baseline, getPaint());
        } else if (lineCount > 1) {
            // A numbered item on the second-to-last line gets the indented treatment only when the
            // text has exactly two lines.
            boolean justify = (lineCount == 2);
            for (; lineIndex < lineCount; lineIndex++) {
                nextLineIndex = lineIndex + 1;
                // The second-to-last line is handled together with the last line, after which the
                // loop ends.
                if (nextLineIndex == lineCount - 1) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 218), EncryptedStringDecoder.decryptString(new byte[]{}, 63));
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);
                     msg = StringDecoder.decode(new byte[]{}, 109) + lineStart +
                            EncryptedStringDecoder.decryptString(new byte[]{}, 148) + lineEnd;
                    Logger.log(EncryptedStringDecoder.decryptString(new byte[]{}, 73), msg);

                    msg = StringDecoder.decode(new byte[]{}, 168) + nextLineStart +
                        EncryptedStringDecoder.decryptString(new byte[]{}, 123) + nextLineEnd +
                        StringDecoder.decode(new byte[]{}, 62) +  (nextLineEnd - nextLineStart);
                        Logger.log(StringDecoder.decode(new byte[]{}, 101), msg);

                    // A last line of fewer than 3 characters takes one character from the line
                    // above. With line ranges [0,20) and [20,22), the current line becomes
                    // text[0,19) and the last line becomes text[19,22).
                    if (nextLineEnd - nextLineStart < 3) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 218), EncryptedStringDecoder.decryptString(new byte[]{}, 181));
                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd - 1, getPaint());
                        currentLine = text.substring(lineStart, lineEnd - 1);
                        nextLine = text.substring(nextLineStart - 1, nextLineEnd);
                        msg = StringDecoder.decode(new byte[]{}, 98) + nextLine + StringDecoder.decode(new byte[]{}, 122) + currentLine +
                                EncryptedStringDecoder.decryptString(new byte[]{}, 252) + this.lineWidth;
                        Logger.log(EncryptedStringDecoder.decryptString(new byte[]{}, 153), msg);
                    } else {
                        Logger.log(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 19));

                        this.lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        currentLine = text.substring(lineStart, lineEnd);
                        nextLine = text.substring(nextLineStart, nextLineEnd);
                        msg = StringDecoder.decode(new byte[]{}, 152) + nextLine +
                                StringDecoder.decode(new byte[]{}, 69) + currentLine +
                            EncryptedStringDecoder.decryptString(new byte[]{}, 109) + this.lineWidth;
                        Logger.log(EncryptedStringDecoder.decryptString(new byte[]{}, 222), msg);
                    }

                    if (justify && isNumberedItem(currentLine)) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 228));
                        msg = EncryptedStringDecoder.decryptString(new byte[]{}, 3) + currentLine +
                                StringDecoder.decode(new byte[]{}, 48) +
                                this.lineWidth +
                                StringDecoder.decode(new byte[]{}, 214) + baseline;
                        Logger.log(StringDecoder.decode(new byte[]{}, 209), msg);
                        drawIndentedLine(canvas, currentLine, baseline);
                    } else {
                        this.extraSpacing = drawJustifiedLine(canvas, currentLine, lineWidth, baseline,0);
                    }
                    this.baseline += lineHeight;
                    // The last line is drawn with the gap just returned by the line above, shrunk
                    // if it would overflow.
                    drawSpacedLine(canvas, nextLine, 0);
                    // Leaving here skips the baseline step below, which is not needed once the
                    // last line is drawn.
                    break;
                } else {
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                    msg = EncryptedStringDecoder.decryptString(new byte[]{}, 212) + (lineEnd - lineStart) + StringDecoder.decode(new byte[]{}, 244) + lineStart +
                            StringDecoder.decode(new byte[]{}, 215) + lineEnd;
                    Logger.log(EncryptedStringDecoder.decryptString(new byte[]{}, 96), msg);
                    currentLine = text.substring(lineStart, lineEnd);
                    // The number-indent check applies only to the first line.
                    if (lineIndex == 0 && isNumberedItem(currentLine)) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 141), EncryptedStringDecoder.decryptString(new byte[]{}, 188));
                        msg = StringDecoder.decode(new byte[]{}, 62) + currentLine +
                                StringDecoder.decode(new byte[]{}, 160) + this.lineWidth + EncryptedStringDecoder.decryptString(new byte[]{}, 59) + baseline;
                        Logger.log(StringDecoder.decode(new byte[]{}, 85), msg);
                        drawIndentedLine(canvas, currentLine, baseline);
                    } else if (isWrappedLine(currentLine) && lineIndex != lineCount - 1) {
                        this.extraSpacing = drawJustifiedLine(canvas, currentLine, lineWidth, baseline, 0);
                    } else {
                        drawSpacedLine(canvas, currentLine, 0);
                    }
                }
                baseline += lineHeight;
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) { super.onLayout(changed, left, top, right, bottom); }

    public JustifiedTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public JustifiedTextView(Context context) { super(context); }
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
}
