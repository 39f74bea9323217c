/*
 * Builds one overlay made of four views: a full-size white background, a full-size H5 ad view, an
 * ad tag in the top-left corner and a rounded text label in the top-right corner. The views are
 * created once in the constructor and reused. addViewsTo attaches them to a caller's
 * RelativeLayout and removeViewsFrom detaches them. loadAd, setCallback and setTagInfo configure
 * the content. The pause, resume and destroy methods pass lifecycle calls on to the H5 view.
 */
package com.vivo.mobilead.unified.base.view.corner;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceScreenInfo;

public class AdOverlay {

    private H5AdView h5View;
    private AdTagView tagView;
    private TextView textLabel;
    private View backgroundView;
    /**
     * Decoded when the field is initialized, which runs before the constructor body, so initViews
     * can already place this text on the label.
     */
    private String labelText = EncryptedStringDecoder.decryptString(new byte[]{}, 128);

    public AdOverlay(Context context) {
        initViews(context);
    }

    /**
     * Creates and styles each view and gives it layout params, but attaches none of them. Sizes
     * are given in dp and converted to pixels so they scale with screen density.
     */
    private void initViews(Context context) {
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(bgParams);
        RelativeLayout.LayoutParams h5Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        h5View = new H5AdView(context);
        h5View.setLayoutParams(h5Params);
        textLabel = new TextView(context);
        GradientDrawable labelBackground = new GradientDrawable();
        labelBackground.setShape(GradientDrawable.RECTANGLE);
        labelBackground.setColor(ColorUtils.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 249)));
        labelBackground.setStroke(1, ColorUtils.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 60)));
        // A 12.67 dp radius is about half of the 25.33 dp label height, so the label's short ends
        // are almost fully rounded.
        labelBackground.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        textLabel.setText(labelText);
        textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textLabel.setGravity(Gravity.CENTER);
        textLabel.setTextColor(ColorUtils.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 109), textLabel.getCurrentTextColor()));
        textLabel.setBackground(labelBackground);
        // The label is a fixed 54.67 by 25.33 dp box with its text centred inside, so longer text
        // is not given more room.
        int labelWidth = DensityUtils.dp2px(context, 54.67f);
        int labelHeight = DensityUtils.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Right margin depends on the screen orientation
        if (!DeviceScreenInfo.isLandscape(context)) {
            labelParams.rightMargin = DensityUtils.dp2px(context, 20f);
        } else {
            labelParams.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        labelParams.topMargin = DensityUtils.dip2px(context, 19.33f);
        textLabel.setLayoutParams(labelParams);
        tagView = new AdTagView(context);
        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setShape(GradientDrawable.RECTANGLE);
        tagBackground.setColor(ColorUtils.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 101)));
        tagBackground.setStroke(1, ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 206)));
        tagBackground.setCornerRadius(DensityUtils.dp2px(context, 3f));
        tagView.setTagBackground(tagBackground);
        // The tag text is size 10 and white, drawn over the small 3 dp-rounded background built
        // above.
        tagView.setTagSize(10, Color.WHITE);
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // These offsets pin the tag 20 dp from the left and 25 dp from the top, on the opposite
        // side from the label.
        tagParams.leftMargin = DensityUtils.dip2px(context, 20f);
        tagParams.topMargin = DensityUtils.dip2px(context, 25f);
        tagView.setLayoutParams(tagParams);
    }

    /**
     * indexOfChild returns -1 for a view that is not a direct child, so this is true only when the
     * H5 view sits directly in this parent.
     */
    public boolean isWebViewAttached(RelativeLayout parentLayout) {
        if (parentLayout == null) return false;
        return h5View != null && parentLayout.indexOfChild(h5View) >= 0;
    }

    public void pauseWebView() {
        if (h5View != null) {
            h5View.pause();
        }
    }

    public void resumeWebView() {
        if (h5View != null) {
            h5View.resume();
        }
    }

    /**
     * Switches the H5 view to smart-H5 mode before binding the ad and its tracking values. Loading
     * itself starts when addViewsTo first attaches the view.
     */
    public void loadAd(AdData adData, String traceId, BackUrlInfo backUrlInfo, int position, int pagePosition) {
        h5View.setSmartH5(true);
        h5View.bindAd(adData, traceId, backUrlInfo, position, pagePosition);
    }

    public void setFromType(int type) {
        if (h5View != null) {
            h5View.setFrom(type);
        }
    }

    /**
     * Each view is added only if it is missing, so repeated calls never add duplicates. The add
     * order sets stacking, so the background stays under the H5 view, tag and label.
     */
    public void addViewsTo(RelativeLayout parentLayout, boolean showLabel) {

        if (parentLayout == null) return;

        if (parentLayout.indexOfChild(backgroundView) < 0 ) {
            parentLayout.addView(backgroundView);
        }

        if (parentLayout.indexOfChild(h5View) < 0) {
            parentLayout.addView(h5View);
            // The preload flag is reset and loading starts only when the H5 view is newly added.
            // Calling this again while the view is attached does not reload it.
            h5View.setPreloadFlag(0);
            h5View.startLoad();
        }

        if (parentLayout.indexOfChild(tagView) < 0) {
            parentLayout.addView(tagView);
        }

        // The label is added or removed on every call, so the last showLabel value passed decides
        // whether it is shown.
        if (showLabel) {
            if (parentLayout.indexOfChild(textLabel) < 0) {
                parentLayout.addView(textLabel);
            }
        } else {
            if (parentLayout.indexOfChild(textLabel) >= 0) {
                parentLayout.removeView(textLabel);
            }
        }
    }

    /**
     * Removing a view that is not a child of the parent has no effect, so calling this twice is
     * harmless. The views are kept and can be attached again.
     */
    public void removeViewsFrom(RelativeLayout parentLayout) {

        if (parentLayout == null) return;

        parentLayout.removeView(backgroundView);
        parentLayout.removeView(h5View);
        parentLayout.removeView(tagView);
        parentLayout.removeView(textLabel);
    }

    /**
     * No null check is needed because the constructor always creates h5View.
     */
    public void setCallback(WebCallback callback) {

        h5View.setWebCallback(callback);
    }

    public void setTagInfo(String logoUrl, String tagText, String advertiserName) {

        if (tagView != null) {

            // The logo bitmap is looked up in FileCache by its URL.
            tagView.setTagInfoWithExtra(
                    FileCache.getInstance().getBitmap(logoUrl),
                    tagText,
                    advertiserName,
                    false);
        }
    }

    public void setLabelClickListener(View.OnClickListener listener) {

        if (textLabel != null) {
            textLabel.setOnClickListener(listener);
        }
    }

    /**
     * Only the H5 view is destroyed. Nothing is removed from any parent here, and the other views
     * are left as they are.
     */
    public void destroyWebView() {

        if (h5View != null) {

            h5View.destroy();
        }
    }
}
