/*
 * Renders a native ad as a card pinned to the bottom of its frame. initViews inflates the layout,
 * records the view ids in an AdViewHolder builder, sizes the media box at 16:9 against
 * cardHeightDp and fills the title, description and button text from adConfig, falling back to
 * decoder strings. setLogo and addAdView then fill the media box through fillImageContainer and
 * add the ad labels; both use mediaContainer and adLabelLayout, which only initViews assigns.
 * trackEvent starts an endless button animation, and close recycles the cover bitmap the view
 * holds.
 */
package app.ad.nativeview;

import ad.core.manager.AdViewHost;
import ads.nativead.builder.AdConstants;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;
import ad.nativead.view.NativeAdView;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.image.cache.ImageLoader;
import app.assets.loader.Logger;
import app.ui.DensityUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.qhdzz.vivo.R;
import com.adwidget.AdContainerLayout;

public class AdCardView extends NativeAdView {
    static {
        // Runs once when the class loads; the decoded result is discarded.
        StringDecoder.decode(new byte[]{}, 119);
    }

    /**
     * Bitmap shown in the media box, set by setLogo or by an async image load; close recycles it.
     */
    public Bitmap coverBitmap;
    public RelativeLayout cardLayout;
    public ViewGroup contentView;
    public TextView actionButton;
    public AdContainerLayout mediaContainer;
    public LinearLayout adLabelLayout;
    // Card height in dp; the media width is derived from it at 16:9
    public static int cardHeightDp = 100;

    public AdCardView(@NonNull Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    public void initViews() {
        // Inflated with a null root, so only the layout params passed to addView below apply;
        // BOTTOM gravity pins the card to the bottom of this frame.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ad_card_view, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(contentView, layoutParams);
        cardLayout = (RelativeLayout) findViewById(R.id.card_layout);
        actionButton = (TextView) findViewById(R.id.action_button);
        TextView titleView = (TextView) findViewById(R.id.title_text);
        TextView descView = (TextView) findViewById(R.id.desc_text);
        mediaContainer = (AdContainerLayout) findViewById(R.id.media_container);
        ImageView imageView = (ImageView) findViewById(R.id.close_view);
        // Built in code and given an id so the builder's setAdChoicesId can refer to it; it sits
        // in the card's bottom-right corner.
        adLabelLayout = new LinearLayout(getContext());
        adLabelLayout.setOrientation(LinearLayout.HORIZONTAL);
        adLabelLayout.setId(R.id.ad_label_layout);
        RelativeLayout.LayoutParams addLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cardLayout.addView(adLabelLayout, addLayoutParams);

        // The builder only records view ids inside contentView; it is kept in the inherited
        // adSource field.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(contentView);
        builder.setButtonId(R.id.action_button);
        builder.setMediaId(R.id.media_container);
        builder.setAdChoicesId(R.id.ad_label_layout);
        builder.setTitleTextId(R.id.title_text);
        builder.setDescTextId(R.id.desc_text);
        this.adSource = builder;

        ViewGroup.LayoutParams layoutParams1 = mediaContainer.getLayoutParams();
        // Multiplying before dividing keeps precision: if dpToPx returns 300, the width is
        // 16*300/9 = 4800/9 = 533 px, where 300/9*16 would give 528.
        layoutParams1.width = (16 * DensityUtils.dpToPx(getContext(), cardHeightDp)) / 9;
        mediaContainer.setLayoutParams(layoutParams1);

        // Adds these four views to the inherited childViews list; the description and close views
        // are left out.
        childViews.add(cardLayout);
        childViews.add(mediaContainer);
        childViews.add(actionButton);
        childViews.add(titleView);

        String desc = "";
        if (!TextUtils.isEmpty(adConfig.getDesc()))
            desc = adConfig.getDesc();

        // INVISIBLE keeps the description's space in the layout, so the card's layout stays the
        // same when the ad has no description.
        if (!TextUtils.isEmpty(desc))
            descView.setText(desc);
        else
            descView.setVisibility(View.INVISIBLE);

        String text = adConfig.getButtonText();
        if (!TextUtils.isEmpty(text)) {
            actionButton.setText(text);
        } else
            actionButton.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 177));

        text = adConfig.getTitle();
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        } else
            titleView.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 57));

        // 点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The close view calls close, which also recycles coverBitmap.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Called after the button's first text is set, so the download callbacks can replace that
        // text later.
        bindDownloadButton(actionButton);
    }


    @Override
    public void setLogo(Bitmap bitmap) {
        // Logo view added on top of the cover image and mask, because FrameLayout draws later
        // children above earlier ones.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Small square images keep their own size
        if (bitmapW == bitmapH && (bitmapW < 150 || bitmapH < 150)) {
            layoutParams.width = bitmapW;
            layoutParams.height = bitmapH;
        }
        // A mutable RGB_565 copy is owned by this view and recycled in close; the bitmap passed in
        // is not recycled here. Being non-null, it makes fillImageContainer take its bitmap
        // branch.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillImageContainer(mediaContainer, coverBitmap);
        mediaContainer.addView(imageView, layoutParams);
        addAdLabels(adLabelLayout);
    }

    @Override
    public void trackEvent(AdViewHost adParams, String trackingUrl) {
        super.trackEvent(adParams, trackingUrl);
        AnimatorSet animatorSet = new AnimatorSet();
        // Cycles the button property named by the decoded string through 13 keyframes between 15
        // and -15, repeating forever.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 122),
                new float[]{0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0});
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // The set's duration is applied to its child, so each pass takes 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.play(objectAnimator);
        // Kept in the inherited fadeAnimator field.
        fadeAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * Handles three cases: a bitmap is shown at once under the cover_mask overlay; with no bitmap
     * but an image URL, an empty image view and the mask are added and filled when the load
     * completes; with neither, only a background colour is set.
     */
    public final void fillImageContainer(final FrameLayout frameLayout, Bitmap bitmap) {
        final ImageView imageView;
        if (bitmap != null) {
            imageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(imageView, layoutParams);

            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.cover_mask);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(imageView2, layoutParams);
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // Declared final so the load listener can set the bitmap on this view later.
                imageView = createImageView(getContext(), null);
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.cover_mask);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.addView(imageView2, layoutParams);

                loadBitmap(url, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // With adParam null the callback only logs and leaves the views untouched.
                        if (adParam == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 1));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 55), EncryptedStringDecoder.decryptString(new byte[]{}, 151));
                            // A null bitmap leaves the image view empty and falls back to a
                            // background colour.
                            frameLayout.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 180)));
                        } else {
                            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 245));
                            // An image loaded here is stored in coverBitmap, so close recycles it
                            // as well.
                            coverBitmap = bitmap;
                            imageView.setImageBitmap(coverBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        if (adParam == null) {
                            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 32));
                        } else {
                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 75), EncryptedStringDecoder.decryptString(new byte[]{}, 8) + message);
                            // Failed loads get the same kind of background-colour fallback as a
                            // null bitmap.
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 19)));
                        }
                    }
                });
            } else
                frameLayout.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 249)));
        }
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 174));
    }

    @Override
    public void close() {
        super.close();
        // The isRecycled check and the reset to null keep a second close from recycling the same
        // bitmap again.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    @Override
    public String getAdTitle() {
        // Returns a fixed decoder string, not the title from adConfig.
        return EncryptedStringDecoder.decryptString(new byte[]{}, 13);
    }

    @Override
    public boolean isAdReady() {
        // Each call resizes this view to full width and the card height in pixels, and it always
        // reports ready.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), cardHeightDp));
        setLayoutParams(layoutParams);
        return true;
    }


    @Override
    public void bindDownloadButton(final TextView view) {
        adConfig.setDownloadListener(new AdConstants.AppDownloadListener() {
            @Override
            public void downloadFinished() {
                // Button text changes only when adConfig has its own button text and the view
                // exists; otherwise the fallback text stays.
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && view != null)
                    view.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 45));
            }

            @Override
            public void downloadFailed(int code, String reason) {
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && view != null)
                    view.setText(adConfig.getButtonText());
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && view != null)
                    view.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 33));
            }

            @Override
            public void downloadActive(int percent) {

            }
        });
    }

    @Override
    public void addAdView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // getBigBitmap may be null, and then fillImageContainer tries the URL or colour path; the
        // given view is added above the image and mask.
        fillImageContainer(mediaContainer, adConfig.getBigBitmap());
        mediaContainer.addView(view, layoutParams);
        addAdLabels(adLabelLayout);
    }
}
