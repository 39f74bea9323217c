/*
 * Shows a banner-style native ad built from an inflated layout. initViews wires the content area,
 * label row, close button and a Glide-loaded background, and registers their ids with an
 * AdViewHolder builder. isAdReady picks a height from the ad type and makes the banner six times
 * that wide. If a layout found through AdManager2 is narrower, it widens it and keeps its old
 * width in maxWidth. close puts that width back before the usual close, so restoring only happens
 * after isAdReady widened something.
 */
package app.ad.nativeview;

import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;
import ad.nativead.view.NativeAdView;
import ad.core.manager.AdManager2;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.qhdzz.vivo.R;
import com.adwidget.AdContainerLayout;

public class NativeMsgView extends NativeAdView {

    public AdContainerLayout contentView;
    /**
     * Zero until isAdReady widens the outer layout, and close skips restoring while it is not
     * positive.
     */
    public int maxWidth;
    public ImageView closeButton;
    public ImageView backgroundImage;
    public View rootView;

    public NativeMsgView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void initViews() {
        // Inflating with a null parent drops the XML root's layout params, so addView gives the
        // root default ones.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ch1, null);
        addView(rootView);
        contentView = rootView.findViewById(R.id.jty);
        closeButton = rootView.findViewById(R.id.close_view);
        LinearLayout labelsView = rootView.findViewById(R.id.zz);
        backgroundImage = rootView.findViewById(R.id.kk1);

        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setIconId(R.id.jty);
        builder.setDescTextId(R.id.zz);
        adSource = builder;

        // 800 by 500 keeps the content area at a 1.6 width-to-height ratio.
        contentView.setAspectRatio(800f / 500f);
        contentView.setMode(0);

        Glide.with(getContext())
                .load(R.drawable.native_msg_gif_bg)
                .into(backgroundImage);

        addAdLabels(labelsView);

        childViews.add(rootView);
        childViews.add(contentView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    public void setLogo(Bitmap logoBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(logoBitmap);
        // The logo keeps its own width but takes the full height of the content area.
        contentView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void close() {
        // restore the width the container had before it was widened
        ViewGroup containerView = AdManager2.getManager().findLayout(StringDecoder.decode(new byte[]{}, 78));
        // A missing layout, or a maxWidth never set because isAdReady did not widen, leaves the
        // width as it is.
        if (containerView != null && maxWidth > 0) {
            ViewGroup.LayoutParams lp = containerView.getLayoutParams();
            lp.width = maxWidth;
            containerView.setLayoutParams(lp);
        }
        // The width is put back before the base close runs.
        super.close();
    }

    @Override
    public String getAdTitle() {
        return EncryptedStringDecoder.decode(new byte[]{}, 24);
    }

    @Override
    public boolean isAdReady() {
        int type = adParam.getAdType();
        int h = DensityUtils.dpToPx(getContext(), 50.0f);
        ViewGroup.LayoutParams closeLp = closeButton.getLayoutParams();
        // Type 7 gives 80dp and type 8 gives 100dp, with the close button 20dp tall in both (80/4,
        // 100/5). Any other type keeps 50dp and leaves the close button as inflated.
        switch (type) {
            case 7:
                h = DensityUtils.dpToPx(getContext(), 80.0f);
                closeLp.height = h / 4;
                closeButton.setLayoutParams(closeLp);
                break;
            case 8:
                h = DensityUtils.dpToPx(getContext(), 100.0f);
                closeLp.height = h / 5;
                closeButton.setLayoutParams(closeLp);
                break;
        }
        // 50dp high gives 300dp wide, which is 100 by 600 px at density 2.
        int w = 6 * h;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);
        ViewGroup.LayoutParams backLp = backgroundImage.getLayoutParams();
        backLp.width = w;
        backLp.height = h;
        backgroundImage.setLayoutParams(backLp);

        // widen the container to fit the banner, remembering its old width
        ViewGroup relativeLayout = AdManager2.getManager()
                .findLayout(EncryptedStringDecoder.decode(new byte[]{}, 106));
        if (relativeLayout != null) {
            ViewGroup.LayoutParams lp2 = relativeLayout.getLayoutParams();
            // Only a narrower layout is widened. MATCH_PARENT and WRAP_CONTENT are negative, so
            // they compare smaller and get replaced, and the negative value saved in maxWidth then
            // fails close's positive check.
            if (w > lp2.width) {
                maxWidth = lp2.width;
                lp2.width = w;
                relativeLayout.setLayoutParams(lp2);
            }
        }
        // Always reports ready after sizing.
        return true;
    }

    @Override
    public void addAdView(View adView) {
        contentView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
