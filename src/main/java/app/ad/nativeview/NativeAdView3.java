/*
 * Builds a native ad view from three layered children (an image container, a plain view and a text
 * view) held in a wrapper frame. The children are sized and placed from a JSON layout read from
 * configuration. initViews creates the children, gives them resource ids and stores an
 * AdViewHolder.Builder keyed on those ids in adSource. setLogo, addAdView and isAdReady all
 * dereference the fields that initViews assigns, so initViews must run before them. isAdReady also
 * attaches the footer with its ad labels and registers the children in childViews.
 */
package app.ad.nativeview;

import app.assets.loader.Logger;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;
import ad.nativead.view.NativeAdView;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.config.ConfigUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.qhdzz.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生广告View
 */
public class NativeAdView3 extends NativeAdView {

    /**
     * Logs the ad data after the superclass constructor has run; the fields below are still null
     * until initViews assigns them.
     */
    public NativeAdView3(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
        Logger.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 228),
                EncryptedStringDecoder.decode(new byte[]{}, 105) + adData);
    }

    /**
     * The public view fields below are created in initViews, positioned by isAdReady and shared
     * with setLogo and addAdView.
     */
    public FrameLayout wrapper;
    public View backgroundView;
    public TextView titleView;
    public LinearLayout footerLayout;
    public FrameLayout imageContainer;

    @Override
    public void initViews() {
        imageContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        wrapper = new FrameLayout(getContext());
        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout draws children in the order they are added, so the image container sits at
        // the bottom and titleView on top.
        wrapper.addView(imageContainer);
        wrapper.addView(backgroundView);
        wrapper.addView(titleView);
        // The wrapper wraps its content; the children's sizes and margins set in isAdReady decide
        // its extent.
        this.addView(wrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageContainer.setId(R.id.jty);
        backgroundView.setId(R.id.td1);
        titleView.setId(R.id.xxv);
        // Both overlay views start transparent, so they stay invisible unless the JSON config
        // supplies a color.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        footerLayout.setId(R.id.zz);
        AdViewHolder.Builder builder = new AdViewHolder.Builder(wrapper);
        builder.setTitleTextId(R.id.xxv);
        builder.setIconId(R.id.jty);
        // footerLayout is not yet in the view tree here; isAdReady later attaches it inside
        // imageContainer.
        builder.setDescTextId(R.id.zz);
        adSource = builder;
    }

    @Override
    public void setLogo(Bitmap logo) {
        // The logo fills the image container and scales to fit without cropping.
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setId(R.id.nc9);
        view.setImageBitmap(logo);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imageContainer.addView(view, lp);
    }

    @Override
    public String getAdTitle() {
        return StringDecoder.decode(new byte[]{}, 103);
    }

    @Override
    public boolean isAdReady() {
        try {
            // Any JSONException from parsing the property or reading it is caught below. The
            // layout is then left unchanged, but the footer is still attached and the method still
            // returns true.
            String config = ConfigUtils.getProperty(EncryptedStringDecoder.decode(new byte[]{}, 170));
            JSONObject jSONObject = new JSONObject(config);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 24),
                    EncryptedStringDecoder.decode(new byte[]{}, 181) + config);
            JSONObject mainJson = jSONObject.optJSONObject(EncryptedStringDecoder.decode(new byte[]{}, 162));
            JSONArray subJson = jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 237));
            // Layout is applied only when the array has at least one entry and the main object
            // exists; otherwise sizes stay as set in initViews.
            if (subJson != null && subJson.length() > 0) {
                if (mainJson != null) {
                    // Index 0 is read without a null check, so it must be a JSON object for the
                    // layout step to work.
                    JSONObject mainSubJson = subJson.optJSONObject(0);
                    JSONObject footerSubJson = null;
                    if (subJson.length() > 1) {
                        footerSubJson = subJson.optJSONObject(1);
                        if (footerSubJson != null) {
                            String backColor = footerSubJson.optString(StringDecoder.decode(new byte[]{}, 79));
                            // Color.parseColor throws IllegalArgumentException on an unparseable
                            // string, and the JSONException handler does not catch that.
                            if (!TextUtils.isEmpty(backColor) && backColor.contains(StringDecoder.decode(new byte[]{}, 254))) {
                                titleView.setBackgroundColor(Color.parseColor(backColor));
                            }
                        }
                    }

                    String backColor = mainSubJson.optString(StringDecoder.decode(new byte[]{}, 241));
                    if (!TextUtils.isEmpty(backColor) && backColor.contains(StringDecoder.decode(new byte[]{}, 195))) {
                        backgroundView.setBackgroundColor(Color.parseColor(backColor));
                    }

                    // optInt yields 0 for a missing key, so an absent field places the rectangle
                    // at 0 or gives it zero size.
                    int titleSubLeft = mainSubJson.optInt(StringDecoder.decode(new byte[]{}, 139));
                    int titleSubTop = mainSubJson.optInt(EncryptedStringDecoder.decode(new byte[]{}, 202));
                    int titleSubWidth = mainSubJson.optInt(EncryptedStringDecoder.decode(new byte[]{}, 219));
                    int titleSubHeight = mainSubJson.optInt(EncryptedStringDecoder.decode(new byte[]{}, 86));

                    int titleSubRight = titleSubLeft + titleSubWidth;
                    int titleSubBottom = titleSubTop + titleSubHeight;

                    // 没有第二个子区域时沿用第一个子区域的位置
                    int logoSubLeft = titleSubLeft;
                    int logoSubTop = titleSubTop;
                    int logoSubWidth = titleSubWidth;
                    int logoSubHeight = titleSubHeight;
                    int logoSubRight = titleSubRight;
                    int logoSubBottom = titleSubBottom;
                    if (footerSubJson != null) {
                        logoSubLeft = footerSubJson.optInt(EncryptedStringDecoder.decode(new byte[]{}, 73));
                        logoSubTop = footerSubJson.optInt(EncryptedStringDecoder.decode(new byte[]{}, 123));
                        logoSubWidth = footerSubJson.optInt(StringDecoder.decode(new byte[]{}, 108));
                        logoSubHeight = footerSubJson.optInt(EncryptedStringDecoder.decode(new byte[]{}, 103));
                        logoSubRight = logoSubLeft + logoSubWidth;
                        logoSubBottom = logoSubTop + logoSubHeight;
                    }

                    int mainLeft = mainJson.optInt(EncryptedStringDecoder.decode(new byte[]{}, 151));
                    int mainTop = mainJson.optInt(StringDecoder.decode(new byte[]{}, 208));
                    int mainWidth = mainJson.optInt(EncryptedStringDecoder.decode(new byte[]{}, 216));
                    int mainHeight = mainJson.optInt(StringDecoder.decode(new byte[]{}, 79));
                    int mainRight = mainLeft + mainWidth;
                    int mainBottom = mainTop + mainHeight;

                    // 外框包住所有区域，子View的边距相对外框计算
                    int layoutLeft = Math.min(Math.min(titleSubLeft, logoSubLeft), mainLeft);
                    int layoutTop = Math.min(Math.min(titleSubTop, logoSubTop), mainTop);
                    int layoutWidth = Math.max(Math.max(titleSubRight, logoSubRight), mainRight) - layoutLeft;
                    int layoutHeight = Math.max(Math.max(titleSubBottom, logoSubBottom), mainBottom) - layoutTop;

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
                    layoutParams.topMargin = layoutTop;
                    layoutParams.leftMargin = layoutLeft;
                    // This view itself is moved to the bounding box by its top and left margins.
                    NativeAdView3.this.setLayoutParams(layoutParams);

                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(titleSubWidth, titleSubHeight);
                    // Children use margins relative to the box. In the example, backgroundView
                    // gets top 520-100=420 and left 20.
                    layoutParams1.topMargin = titleSubTop - layoutTop;
                    layoutParams1.leftMargin = titleSubLeft - layoutLeft;
                    // backgroundView takes the first sub rectangle, while titleView below takes
                    // the second one (or the first again when it is absent).
                    backgroundView.setLayoutParams(layoutParams1);

                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(logoSubWidth, logoSubHeight);
                    layoutParams2.topMargin = logoSubTop - layoutTop;
                    layoutParams2.leftMargin = logoSubLeft - layoutLeft;
                    titleView.setLayoutParams(layoutParams2);

                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(mainWidth, mainHeight);
                    layoutParams3.topMargin = mainTop - layoutTop;
                    layoutParams3.leftMargin = mainLeft - layoutLeft;
                    // In the example, imageContainer gets top 0, left 0 and size 720x400.
                    imageContainer.setLayoutParams(layoutParams3);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The footer with its ad labels is anchored to the bottom-right corner of the image
        // container. Because a view can have only one parent, this method must run at most once
        // per instance.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(footerLayout, lp);
        addAdLabels(footerLayout);

        // These three views are appended to childViews after layout; a repeated call would append
        // them again.
        childViews.add(backgroundView);
        childViews.add(imageContainer);
        childViews.add(titleView);
        return true;
    }

    @Override
    public void addAdView(View adView) {
        // The ad's own view fills the image container and is centered, the same placement as the
        // logo; both become children of one container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(adView, layoutParams);

    }
}
