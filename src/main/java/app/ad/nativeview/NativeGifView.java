/*
 * Builds a small native ad card inside a FrameLayout. initViews creates the container, a content
 * area and a horizontal label row, and registers their ids with an AdViewHolder builder. It also
 * reads a configured opacity that decides hasGifBorder. isAdReady then sizes and stacks the
 * content, labels, optional GIF border and close button from configured numbers, and places the
 * whole view by its margins. It depends on the fields and flag that initViews set, and setLogo and
 * addAdView put their views into the content area.
 */
package app.ad.nativeview;

import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;
import ad.nativead.view.NativeAdView;
import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jh.qhdzz.vivo.R;
import com.adwidget.AdContainerLayout;
import com.config.ConfigUtils;

import com.vivo.ad.view.GifImageView;

public class NativeGifView extends NativeAdView {

    public FrameLayout container;
    public AdContainerLayout contentView;
    public LinearLayout infoLayout;

    /**
     * Stays true unless the configured opacity works out below 0.5.
     */
    public boolean hasGifBorder = true;

    public NativeGifView(@NonNull Context context, @NonNull NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void initViews() {
        container = new FrameLayout(getContext());
        contentView = new AdContainerLayout(getContext());
        infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // These ids match the ones passed to the builder below, so the holder resolves the content
        // area as the icon and the label row as the description.
        container.setId(R.id.td1);
        contentView.setId(R.id.jty);
        infoLayout.setId(R.id.zz);

        addView(container);
        childViews.add(container);

        AdViewHolder.Builder builder = new AdViewHolder.Builder(container);
        builder.setIconId(R.id.jty);
        builder.setDescTextId(R.id.zz);
        adSource = builder;

        try {
            // configured as a percentage
            String alpha = ConfigUtils.getProperty(EncryptedStringDecoder.decode(new byte[]{}, 202));
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 39) + alpha);
            if (alpha != null && !alpha.isEmpty()) {
                // The setting is a percentage, so "80" gives 0.8 and keeps the border, while "30"
                // gives 0.3 and drops it. "0" is treated as fully opaque 1.0 instead of invisible.
                float alphaf = Float.parseFloat(alpha) / 100f;
                if (alphaf == 0f) {
                    alphaf = 1f;
                }
                hasGifBorder = alphaf >= 0.5f;
                setAlpha(alphaf);
            }
        } catch (Exception e) {
            // A non-numeric setting lands here with NumberFormatException, so the view keeps full
            // opacity and the border.
            e.printStackTrace();
        }
    }

    @Override
    public void setLogo(Bitmap logoBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(logoBitmap);
        contentView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdTitle() {
        return StringDecoder.decode(new byte[]{}, 182);
    }

    @Override
    public boolean isAdReady() {
        // None of these four parses is guarded, so a missing or non-numeric setting throws out of
        // isAdReady. w and h end up as the left and top margins, not as a size.
        int w = Integer.parseInt(ConfigUtils.getProperty(EncryptedStringDecoder.decode(new byte[]{}, 41)));
        int h = Integer.parseInt(ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 88)));
        int iconSize = Integer.parseInt(ConfigUtils.getProperty(EncryptedStringDecoder.decode(new byte[]{}, 228)));
        int textH = Integer.parseInt(ConfigUtils.getProperty(EncryptedStringDecoder.decode(new byte[]{}, 135)));
        int padding = DensityUtils.dpToPx(getContext(), 2.0f);
        int closeSize = DensityUtils.dpToPx(getContext(), 15.0f);

        // The content area is iconSize wide and a fifth taller, so iconSize 100 gives 100 by 120
        // px, centred with 2dp margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize * 6 / 5);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(padding, padding, padding, padding);
        container.addView(contentView, lp);
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label row sits in the bottom-right corner over the content.
        textLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(infoLayout, textLp);
        addAdLabels(infoLayout);

        // FrameLayout draws later children on top, so the border covers the content and labels.
        // The close button, added after it, stays topmost and clickable.
        if (hasGifBorder) {
            GifImageView gifView = new GifImageView(getContext());
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifView.setBackgroundResource(R.drawable.native_msg_gif_border);
            container.addView(gifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeLp.gravity = Gravity.TOP | Gravity.RIGHT;
        closeLp.setMargins(padding, padding, padding, padding);
        container.addView(closeView, closeLp);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The whole card is iconSize wide and textH tall, offset from its parent's top-left
        // corner; w 20 and h 40 put it 20 px in and 40 px down.
        FrameLayout.LayoutParams serLp = new FrameLayout.LayoutParams(iconSize, textH);
        serLp.topMargin = h;
        serLp.leftMargin = w;
        setLayoutParams(serLp);
        setBackgroundColor(Color.WHITE);

        // Always reports ready once the views are in place.
        return true;
    }

    @Override
    public void addAdView(View adView) {
        // Ad views fill the content area that isAdReady centred in the container.
        contentView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
