/*
 * Lays out an ad tag as one horizontal, vertically centred row: a 10dp square logo, the tag text,
 * and an advertiser name padded 3dp from the tag. setTagSize styles both texts alike, and
 * setTagInfo or setTagInfoWithExtra fill all three parts, hiding the logo or advertiser when there
 * is nothing to show.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;

/** An ad's tag: the ad platform's logo, the tag text and the advertiser. */
public class AdTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView tagView;
    private final TextView advertiserView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        int logoSize = DensityUtils.dp2px(context, 10);
        addView(logoView, new LayoutParams(logoSize, logoSize));
        tagView = new TextView(context);
        addView(tagView);
        advertiserView = new TextView(context);
        advertiserView.setPadding(DensityUtils.dp2px(context, 3), 0, 0, 0);
        addView(advertiserView);
    }

    /** The texts' size (sp) and colour. */
    public void setTagSize(int sizeSp, int color) {
        // The logo is an image and is left out, so only the two texts change size and colour.
        for (TextView view : new TextView[]{tagView, advertiserView}) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setTextColor(color);
        }
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    public void setTagInfo(Bitmap logo, String tag, String advertiser) {
        setTagInfoWithExtra(logo, tag, advertiser, false);
    }

    /** With {@code showAdvertiser} the advertiser is shown beside the tag. */
    public void setTagInfoWithExtra(Bitmap logo, String tag, String advertiser, boolean showAdvertiser) {
        logoView.setImageBitmap(logo);
        // A null logo is set to GONE rather than left empty, so it takes no space and the tag text
        // starts at the row's edge.
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        tagView.setText(tag);
        advertiserView.setText(advertiser);
        // The advertiser shows only when asked for and non-empty; setTagInfo passes false, so
        // through it the advertiser is hidden whatever its text.
        advertiserView.setVisibility(showAdvertiser && !TextUtils.isEmpty(advertiser) ? VISIBLE : GONE);
    }
}
