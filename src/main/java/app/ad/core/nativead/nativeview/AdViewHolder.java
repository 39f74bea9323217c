/*
 * Builds a full-screen native ad view in one of two layout styles and binds the ad's title,
 * description and button text from the inherited ad config. initViews must run first: it calls
 * initLayout to inflate the layout and set rootView, then finds the child views, registers the
 * clickable ones and attaches listeners. setLogo or addAdView then fills the media container with
 * a background image, an overlay, the ad content and a label footer. trackEvent reveals the hidden
 * close button and starts a pulsing animation, and close recycles the held bitmap.
 */
package app.ad.core.nativead.nativeview;

import ad.core.manager.AdViewHost;
import ads.nativead.builder.AdConstants;
import ads.nativead.builder.NativeAdData;
import ad.nativead.view.NativeAdView;
import app.image.cache.ImageLoader;
import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jh.qhdzz.vivo.R;
import com.adwidget.AdContainerLayout;

public class AdViewHolder extends NativeAdView {
    /**
     * Bitmap this view owns: the RGB_565 copy made in setLogo or a bitmap loaded from the image
     * URL; close recycles it and clears the field.
     */
    public Bitmap adBitmap;
    public ImageView closeView;
    public LinearLayout footerLayout;
    public int layoutId;
    public AdContainerLayout container;
    public TextView buttonView;
    public TextView titleView;
    public TextView descView;
    /**
     * 16 or 17 once initLayout has run, because any other configured style is forced to 16.
     */
    public int styleType;
    public View rootView;

    public AdViewHolder(@NonNull Context context, @NonNull NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    public void initViews() {
        // Must come first, because rootView and the views found below exist only after the layout
        // has been inflated.
        initLayout();
        // Maps layout ids to ad roles for the inherited adSource; the icon id is the same media
        // container that setLogo and addAdView fill.
        ads.nativead.builder.AdViewHolder.Builder builder = new ads.nativead.builder.AdViewHolder.Builder(rootView);
        builder.setTitleTextId(R.id.title_text);
        builder.setIconId(R.id.jty);
        builder.setDescTextId(R.id.zz);
        builder.setButtonId(R.id.xxv);
        builder.setAdChoicesId(R.id.tsj);
        adSource = builder;
        closeView = findViewById(R.id.close_view);
        footerLayout = new LinearLayout(getContext());
        titleView = findViewById(R.id.title_text);
        container = findViewById(R.id.jty);
        descView = findViewById(R.id.tsj);
        buttonView = findViewById(R.id.xxv);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The footer takes the id that was passed to setDescTextId above.
        footerLayout.setId(R.id.zz);
        // Root, media container and button are registered as ad child views, and the title is
        // added below only when the layout has one.
        childViews.add(rootView);
        childViews.add(container);
        childViews.add(buttonView);
        String string = "";
        if (!TextUtils.isEmpty(this.adConfig.getDesc())) {
            string = this.adConfig.getDesc();
        }
        if (!TextUtils.isEmpty(string)) {
            this.descView.setText(string);
        } else {
            // INVISIBLE rather than GONE, so the empty description still holds its place in the
            // layout.
            this.descView.setVisibility(View.INVISIBLE);
        }
        String buttonText = this.adConfig.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonText = formatButtonText(buttonText);
        } else {
            // With no configured button text a fixed decoded label is used, and it also goes
            // through formatButtonText.
            buttonText = formatButtonText(StringDecoder.decode(new byte[]{}, 245));
        }
        this.buttonView.setText(buttonText);
        TextView textView = this.titleView;
        if (textView != null) {
            String title = !TextUtils.isEmpty(this.adConfig.getTitle()) ? this.adConfig.getTitle() : EncryptedStringDecoder.decryptString(new byte[]{}, 197);
            this.titleView.setText(title);
            this.childViews.add(this.titleView);
        }
        // Runs after rootView and closeView are set, because it attaches listeners to both.
        bindListeners(this.buttonView);
        // Stays hidden until trackEvent makes it visible.
        this.closeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLogo(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.nc9);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Works on a mutable RGB_565 copy that this view owns. If Bitmap.copy returns null,
        // setBackgroundView takes its image-URL path instead.
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.adBitmap = copy;
        setBackgroundView(this.container, copy);
        // Children drawn later sit on top, so the logo covers the background and overlay, and the
        // footer added next covers the logo.
        this.container.addView(imageView, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.container.addView(this.footerLayout, layoutParams2);
        addAdLabels(this.footerLayout);
    }

    @Override
    public void trackEvent(AdViewHost adViewHost, String event) {
        super.trackEvent(adViewHost, event);
        // Delay in milliseconds: 3000 shows the close button three seconds after the event, while
        // 0 or a negative value shows it at once.
        int timeout = getIntParamOrDefault(this.adParam);
        if (timeout > 0) {
            // Handler() binds to the calling thread's Looper, so this must be called on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdViewHolder.this.closeView.setVisibility(View.VISIBLE);
                }
            }, timeout);
        } else {
            this.closeView.setVisibility(View.VISIBLE);
        }
        View findViewById = this.rootView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator goes 1.0 to 0.8 and back on the button area, with the low point midway
        // through every cycle.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(findViewById, StringDecoder.decode(new byte[]{}, 141), 1.0f, 0.8f, 1.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(findViewById, EncryptedStringDecoder.decryptString(new byte[]{}, 233), 1.0f, 0.8f, 1.0f);
        ofFloat.setRepeatCount(ValueAnimator.INFINITE);
        ofFloat2.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration applies to each child, so every cycle lasts one second, and INFINITE
        // repeats mean the set never ends on its own.
        animatorSet.setDuration(1000L);
        animatorSet.play(ofFloat).with(ofFloat2);
        // Kept in the inherited fadeAnimator field. Each call starts a new set and schedules
        // another reveal.
        this.fadeAnimator = animatorSet;
        animatorSet.start();
    }

    public final void bindListeners(final TextView textView) {
        // Registering even an empty listener makes the whole view clickable and consumes its
        // clicks.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.adConfig.setDownloadListener(new AdConstants.AppDownloadListener() {
            @Override
            public void downloadActive(int i) {
            }

            @Override
            public void downloadFailed(int i, String msg) {
                // When the config has no button text, every callback leaves the fallback label
                // from initViews in place.
                if (TextUtils.isEmpty(AdViewHolder.this.adConfig.getButtonText())) {
                    return;
                }
                TextView textView2 = textView;
                if (textView2 != null) {
                    // A failed download restores the configured label.
                    textView2.setText(formatButtonText(AdViewHolder.this.adConfig.getButtonText()));
                }
            }

            @Override
            public void downloadFinished() {
                if (TextUtils.isEmpty(AdViewHolder.this.adConfig.getButtonText())) {
                    return;
                }
                TextView textView2 = textView;
                if (textView2 != null) {
                    // Finished downloads and installs replace the label with fixed decoded texts,
                    // formatted like the initial one.
                    textView2.setText(formatButtonText(EncryptedStringDecoder.decryptString(new byte[]{}, 211)));
                }
            }

            @Override
            public void appInstalled() {
                if (TextUtils.isEmpty(AdViewHolder.this.adConfig.getButtonText())) {
                    return;
                }
                TextView textView2 = textView;
                if (textView2 != null) {
                    textView2.setText(formatButtonText(EncryptedStringDecoder.decryptString(new byte[]{}, 28)));
                }
            }
        });
        // Stretches the content view until it covers the whole root view
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast requires the root's parent to supply FrameLayout params, otherwise a
                // ClassCastException is thrown.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) AdViewHolder.this.rootView.getLayoutParams();
                int width = AdViewHolder.this.rootView.getWidth();
                int height = AdViewHolder.this.rootView.getHeight();
                View findViewById = AdViewHolder.this.rootView.findViewById(R.id.y01);
                int width2 = findViewById.getWidth();
                int height2 = findViewById.getHeight();
                // For example, with a 1080x600 root and a 1000x600 child, the child gets 1080x600
                // and the listener stays registered to check the next layout pass.
                if (width2 < width || height2 < height) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    findViewById.setLayoutParams(layoutParams);
                    return;
                }
                // Removed only once the child is at least as wide and as tall as the root.
                AdViewHolder.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdViewHolder.this.close();
            }
        });
    }

    // Inserts a separator in the middle of four-character labels for style 16
    public final String formatButtonText(String text) {
        if (!TextUtils.isEmpty(text) && text.length() == 4 && this.styleType == 16) {
            // "ABCD" becomes "AB", then the separator, then "CD". Three- or five-character labels,
            // and any label in style 17, come back unchanged.
            return text.substring(0, 2) + EncryptedStringDecoder.decryptString(new byte[]{}, 54) + text.substring(2);
        }
        return text;
    }

    @Override
    public void close() {
        // The parent's close runs first, and the bitmap is recycled afterwards.
        super.close();
        Bitmap bitmap = this.adBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.adBitmap.recycle();
            // Cleared, so a second close does nothing.
            this.adBitmap = null;
        }
    }

    public final void setBackgroundView(final AdContainerLayout adContainerLayout, Bitmap bitmap) {
        if (bitmap != null) {
            // A provided bitmap goes into a full-size image, and the nvn drawable is stretched
            // over it as an overlay.
            adContainerLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.nvn);
            adContainerLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view and overlay are added at once, and the image is filled in only
                // when the asynchronous load succeeds.
                final ImageView createImageView = createImageView(getContext(), null);
                adContainerLayout.addView(createImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.nvn);
                adContainerLayout.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadBitmap(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap2) {
                        // When adParam is null, both callbacks only log and leave the empty image
                        // view as it is.
                        if (AdViewHolder.this.adParam == null) {
                            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 176));
                            return;
                        }
                        if (bitmap2 == null) {
                            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 222), EncryptedStringDecoder.decryptString(new byte[]{}, 251));
                            // A null bitmap counts as a failure and gets a fallback background
                            // colour, as onLoadFailed does.
                            adContainerLayout.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 108)));
                            return;
                        }
                        Logger.logMessage(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 82));
                        // The loaded bitmap becomes owned by this view, so close recycles it.
                        AdViewHolder.this.adBitmap = bitmap2;
                        createImageView.setImageBitmap(bitmap2);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (AdViewHolder.this.adParam == null) {
                            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 32), EncryptedStringDecoder.decryptString(new byte[]{}, 246));
                            return;
                        }
                        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 193), EncryptedStringDecoder.decryptString(new byte[]{}, 49) + error);
                        adContainerLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 114)));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, the container gets only a solid colour.
                adContainerLayout.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 24)));
            }
        }
        // Logged on every path, including before any asynchronous load finishes.
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 201));
    }

    @Override
    public String getAdTitle() {
        // A fixed decoded string, without reference to the configured title.
        return EncryptedStringDecoder.decryptString(new byte[]{},
                178);
    }

    @Override
    public boolean isAdReady() {
        // Always reports ready, and as a side effect makes this view fill its parent, centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    public final void initLayout() {
        int styleType = this.adParam.getStyle();
        this.styleType = styleType;
        if (styleType != 16) {
            if (styleType != 17) {
                // Any other style, for example 5, is reported as an error and falls back to style
                // 16 with layout c_9.
                this.styleType = 16;
                this.adParam.reportError(StringDecoder.decode(new byte[]{}, 123), EncryptedStringDecoder.decryptString(new byte[]{}, 47));
                this.layoutId = R.layout.c_9;
            } else {
                this.layoutId = R.layout.w7;
            }
        } else {
            this.layoutId = R.layout.c_9;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflating with a null root discards the layout's own root params, so these match-width,
        // wrap-height, centred params apply instead.
        addView(LayoutInflater.from(getContext()).inflate(this.layoutId, null), layoutParams);
        // a colour with no name (blank here) leaves the view's own
        String color = EncryptedStringDecoder.decryptString(new byte[]{}, 66);
        if (!color.isEmpty()) {
            // Color.parseColor throws IllegalArgumentException for a string it does not recognise.
            setBackgroundColor(Color.parseColor(color));
        }
        // Looked up only after inflation, because the view lives in the inflated layout.
        this.rootView = findViewById(R.id.td1);
    }

    @Override
    public void addAdView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The 1.6 ratio is passed to the container and also logged.
        this.container.setAspectRatio(1.6f);
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 109), EncryptedStringDecoder.decryptString(new byte[]{}, 161) + 1.6f);
        // The config's big bitmap is not stored in adBitmap, so close does not recycle it. If it
        // is null, the image-URL path is used.
        setBackgroundView(this.container, this.adConfig.getBigBitmap());
        if (view instanceof ConstraintLayout) {
            // A ConstraintLayout keeps its own layout params, or the container's defaults; any
            // other view fills the container, centred.
            this.container.addView(view);
        } else {
            this.container.addView(view, layoutParams);
        }
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last so the footer and its ad labels sit above the ad content at the bottom-right.
        this.container.addView(this.footerLayout, layoutParams2);
        addAdLabels(this.footerLayout);
    }
}
