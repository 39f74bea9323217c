/*
 * Lays a native ad out as a full-screen splash: a black FrameLayout filled by the media container,
 * the title at bottom left, the label row at bottom right and a skip button at top right.
 * initViews builds this tree and records the media and title ids in an AdViewHolder builder so
 * they can be found inside rootView. The picture (setLogo) or a supplied ad view (addAdView) then
 * goes into the media container, and each of these also adds the ad labels.
 */
package app.sdk.ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adwidget.AdContainerLayout;
import com.jh.qhdzz.vivo.R;

import ad.nativead.view.NativeAdView;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;

/** A native ad as a splash: its picture over the whole screen, its title and labels at the bottom, and a skip button. */
public class NativeSplashView extends NativeAdView {
    public FrameLayout rootView;
    public AdContainerLayout mediaContainer;
    public LinearLayout labelLayout;

    public NativeSplashView(Context context, NativeAdData data) {
        super(context, data);
    }

    @Override
    public void initViews() {
        rootView = new FrameLayout(getContext());
        rootView.setBackgroundColor(Color.BLACK);
        mediaContainer = new AdContainerLayout(getContext());
        mediaContainer.setId(R.id.jty);
        // The media container is added first, so the title, labels and skip button added later
        // draw over it.
        rootView.addView(mediaContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.title_text);
        titleView.setText(adConfig.getTitle());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        rootView.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        labelLayout = new LinearLayout(getContext());
        labelLayout.setId(R.id.zz);
        rootView.addView(labelLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        TextView skipView = new TextView(getContext());
        skipView.setText(R.string.ad_skip);
        skipView.setTextColor(Color.WHITE);
        // Alpha 0x99 gives black at about 60 percent opacity, so the white skip text stays
        // readable over the picture.
        skipView.setBackgroundColor(0x99000000);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        rootView.addView(skipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the media container and the title go into childViews; the skip button and the label
        // row are left out.
        childViews.add(mediaContainer);
        childViews.add(titleView);
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setMediaId(R.id.jty);
        builder.setTitleTextId(R.id.title_text);
        // The builder itself, not a built holder, is stored in adSource.
        adSource = builder;
    }

    @Override
    public void setLogo(Bitmap logo) {
        ImageView imageView = createImageView(getContext(), logo);
        mediaContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Labels go into the bottom-right row once the picture is in the media container.
        addAdLabels(labelLayout);
    }

    @Override
    public String getAdTitle() {
        // Always the fixed title "splash", whatever title the ad carries.
        return "splash";
    }

    @Override
    public boolean isAdReady() {
        // As a side effect, gives this view match-parent FrameLayout params before reporting that
        // it is ready.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public void addAdView(View view) {
        mediaContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addAdLabels(labelLayout);
    }
}
