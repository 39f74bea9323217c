/*
 * Builds the shared parts of express ad views: the ad tag badge, the close button, a row of app
 * info with underlined links, a row of rating, download count and size, and async image loading
 * into a GifImageView. bindAdView fills the static sizeDp pixel fields, and createAdInfoLayout and
 * createRatingLayout read sizeDp4 and sizeDp6 from them, so bindAdView must run first or those
 * margins are zero. Each link in the info row stores a page index in dialogPosition and then calls
 * showDialog, which opens AppDetailDialog at that page. Context, density, adData, adParams, the
 * click coordinates and the click listeners are inherited fields.
 */
package com.vivo.mobilead.unified.base.view.express;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.builder.AdTagDialogBuilder;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.ad.view.AppDetailDialog;
import com.vivo.ad.view.GifImageView;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.adwidget.ClickableAdLayout;
import com.vivo.mobilead.unified.base.view.adwidget.ClickableAdPanel;
import com.vivo.mobilead.util.AdChecker;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AssetImageUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.adcache.AdCache;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.media.adcache.listener.AdListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;

/**
 * Abstract base for express layouts; it adds the tag, close, info and rating builders on top of
 * BaseAdView.
 */
public abstract class ExpressAdLayout extends BaseAdView {

    /**
     * Replaced with a new dialog on each showDialog call.
     */
    private AppDetailDialog dialog;
    /**
     * Page index that the link listeners write just before showDialog reads it: 0 for the first
     * link, 1 for the second, 2 for the third.
     */
    private int dialogPosition;


    public ExpressAdLayout(Context context) {
        super(context);
    }

    public ExpressAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAdView(final AdData data, AdParams adParams) {

        // Each size is dp2px of the dp amount times the inherited density, so density 1 gives
        // dp2px(context, 3) here and density 2 gives dp2px(context, 6). The results go into static
        // fields, so the last view bound sets the values every instance then reads.
        sizeDp3 = DensityUtils.dp2px(context, 3 * density);
        sizeDp4 = DensityUtils.dp2px(context, 4 * density);
        sizeDp5 = DensityUtils.dp2px(context, 5 * density);
        sizeDp6 = DensityUtils.dp2px(context, 6 * density);
        sizeDp8 = DensityUtils.dp2px(context, 8 * density);
        sizeDp8Point67 = DensityUtils.dp2px(context, 8.67f * density);
        sizeDp10 = DensityUtils.dp2px(context, 10 * density);
        sizeDp12 = DensityUtils.dp2px(context, 12 * density);
        sizeDp13 = DensityUtils.dp2px(context, 13 * density);
        DensityUtils.dp2px(context, 16 * density);
        sizeDp53 = DensityUtils.dp2px(context, 53 * density);
        sizeDp60 = DensityUtils.dp2px(context, 60 * density);
        sizeDp66 = DensityUtils.dp2px(context, 66 * density);
        sizeDp71 = DensityUtils.dp2px(context, 71 * density);
        sizeDp98 = DensityUtils.dp2px(context, 98 * density);
        sizeDp100 = DensityUtils.dp2px(context, 100 * density);
        sizeDp144 = DensityUtils.dp2px(context, 144 * density);
        sizeDp212 = DensityUtils.dp2px(context, 212 * density);
        sizeDp783 = DensityUtils.dp2px(context, 783 * density);
        

        sizeDp37 = DensityUtils.dp2px(context, 37 * density);
        sizeDp44 = DensityUtils.dp2px(context, 44 * density);
        sizeDp50 = DensityUtils.dp2px(context, 50 * density);
    }

    public LinearLayout createTagLayout(final AdData adData, final AdParams adParams, boolean showClose) {
        return createTagLayout(adData, adParams, showClose, null);
    }

    // App info row; its link texts open the detail dialog at the matching page
    public LinearLayout createAdInfoLayout(AdData adObject, boolean isPanel, String adSource, int adSourceMaxWidth, int descriptionMaxWidth,int callViewcolor,boolean shadow) {
        // Returns null when there is no ad or no download config, so callers must handle a missing
        // row.
        if (adObject == null || adObject.getDownloadConfig() ==null) {
            return null;
        }
        final AdData adData = adObject;
        final String sourceAppend = adSource;

        // Chooses between the panel and the plain layout by isPanel; both are AdWidgetLayouts laid
        // out horizontally.
        final AdWidgetLayout adAndTitleAndDes;
        if (isPanel) {
            adAndTitleAndDes = new ClickableAdPanel(context);
        } else {
            adAndTitleAndDes = new ClickableAdLayout(context);
        }
        adAndTitleAndDes.setOrientation(LinearLayout.HORIZONTAL);

        final AdInfo2 adInfo = adData.getDownloadConfig();


        // One LayoutParams object serves every separator in the row: 0.5dp wide, 10dp tall, with
        // sizeDp4 on each side (zero if bindAdView has not run).
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams.height = DensityUtils.dp2px(context,10);
        lineParams.width = DensityUtils.dp2px(context, 0.5f);
        lineParams.leftMargin = sizeDp4;
        lineParams.rightMargin = sizeDp4;

        // The getCoverUrl text is shown as plain text, ellipsized at adSourceMaxWidth and followed
        // by a separator; it is skipped when empty.
        if (!TextUtils.isEmpty(adInfo.getCoverUrl())) {
            TextView sourceTextView = new TextView(context);
            sourceTextView.setIncludeFontPadding(false);
            sourceTextView.setSingleLine();
            sourceTextView.setEllipsize(TextUtils.TruncateAt.END);
            sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            sourceTextView.setTextColor(callViewcolor);
            sourceTextView.setMaxWidth(adSourceMaxWidth);
            sourceTextView.setText(adInfo.getCoverUrl());
            adAndTitleAndDes.addView(sourceTextView);

            if (shadow)
            {
                // The shadow has radius 4, a 4 px downward offset, and is black with alpha 0x4d
                // (about 30% opaque).
                sourceTextView.setShadowLayer(4f,0,4f,0x4d000000);
            }

            View line = new View(context);
            line.setBackgroundColor(callViewcolor);
            adAndTitleAndDes.addView(line, lineParams);
        }

        // The getContent text is shown after a fixed prefix string, capped at descriptionMaxWidth
        // and followed by a separator; it is skipped when empty.
        if (!TextUtils.isEmpty(adInfo.getContent())) {
            TextView descriptionTextView = new TextView(context);
            descriptionTextView.setIncludeFontPadding(false);
            descriptionTextView.setSingleLine();
            descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            descriptionTextView.setTextColor(callViewcolor);
            descriptionTextView.setMaxWidth(descriptionMaxWidth);
            descriptionTextView.setText(StringDecoder.decode(new byte[0], 159) + adInfo.getContent());
            adAndTitleAndDes.addView(descriptionTextView);

            if (shadow)
            {
                descriptionTextView.setShadowLayer(4f,0,4f,0x4d000000);
            }
             View line = new View(context);
            line.setBackgroundColor(callViewcolor);
            adAndTitleAndDes.addView(line, lineParams);
        }



        // The three underlined links are always added, whether or not the optional texts above
        // appeared.
        final TextView lookPrivacyTextView = new TextView(context);
        lookPrivacyTextView.setIncludeFontPadding(false);
        lookPrivacyTextView.setSingleLine();
        lookPrivacyTextView.setEllipsize(TextUtils.TruncateAt.END);
        lookPrivacyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        lookPrivacyTextView.setTextColor(callViewcolor);
        lookPrivacyTextView.setText(StringDecoder.decode(new byte[0], 171));
        lookPrivacyTextView.setPaintFlags(lookPrivacyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lookPrivacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before showDialog because showDialog opens the dialog at whatever page this
                // field holds.
                dialogPosition = 0;
                // The click is reported with the ad and the source string before the dialog opens.
                AdReportUtils.reportAdClick(adData, sourceAppend);
                showDialog();
            }
        });
        adAndTitleAndDes.addView(lookPrivacyTextView);

        View line = new View(context);
        line.setBackgroundColor(callViewcolor);
        adAndTitleAndDes.addView(line, lineParams);

            // The second link opens page 1 of the same dialog.
            final TextView lookVersionTextView = new TextView(context);
            lookVersionTextView.setIncludeFontPadding(false);
            lookVersionTextView.setSingleLine();
            lookVersionTextView.setEllipsize(TextUtils.TruncateAt.END);
            lookVersionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            lookVersionTextView.setTextColor(callViewcolor);
            lookVersionTextView.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 163));
            lookVersionTextView.setPaintFlags(lookVersionTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            lookVersionTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPosition = 1;
                    AdReportUtils.reportAdClick(adData, sourceAppend);
                    showDialog();
                }
            });
            adAndTitleAndDes.addView(lookVersionTextView);

            View line2 = new View(context);
            line2.setBackgroundColor(callViewcolor);
            adAndTitleAndDes.addView(line2, lineParams);

            // The third link opens page 2; it is the last item, so no separator follows it.
            final TextView lookdeveloperNameTextView = new TextView(context);
            lookdeveloperNameTextView.setIncludeFontPadding(false);
            lookdeveloperNameTextView.setSingleLine();
            lookdeveloperNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            lookdeveloperNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            lookdeveloperNameTextView.setTextColor(callViewcolor);
            lookdeveloperNameTextView.setText(StringDecoder.decode(new byte[0], 10));
            lookdeveloperNameTextView.setPaintFlags(lookdeveloperNameTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            lookdeveloperNameTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPosition = 2;
                    AdReportUtils.reportAdClick(adData, sourceAppend);
                    showDialog();
                }
            });
            adAndTitleAndDes.addView(lookdeveloperNameTextView);


        // Taps on the row itself go to the inherited widget click listener, while each link
        // handles its own taps.
        adAndTitleAndDes.setOnADWidgetClickListener(adWidgetClickListener);

        // Shadows for the three links are set here; the optional texts got theirs when they were
        // created.
        if (shadow) {
            lookdeveloperNameTextView.setShadowLayer(4f,0,4f,0x4d000000);
            lookVersionTextView.setShadowLayer(4f,0,4f,0x4d000000);
            lookPrivacyTextView.setShadowLayer(4f,0,4f,0x4d000000);
        }

        return adAndTitleAndDes;
    }

    @Override
    public LinearLayout createRatingLayout(AdInfo2 adInfo) {
        // A null adInfo yields no row at all.
        if (adInfo == null) return null;
        
        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        // Rating, download count and their dividers appear only for feed-type ads, judged by the
        // inherited adData and not by adInfo.
        if (adData.isFeedType() && adInfo != null) {
            Bitmap ratingImage = AssetImageUtils.loadBitmap(context, StringDecoder.decode(new byte[0], 235));
            ImageView ratingImageView = new ImageView(context);
            int size = DensityUtils.dp2px(context, 9 * density);
            LinearLayout.LayoutParams ratingImageParams = new LinearLayout.LayoutParams(size, size);
            ratingImageView.setImageBitmap(ratingImage);
            ratingLayout.addView(ratingImageView, ratingImageParams);

            TextView ratingTextView = new TextView(getContext());
            ratingTextView.setTextColor(ColorUtils.parseColor(StringDecoder.decode(new byte[0], 209), ratingTextView.getCurrentTextColor()));
            // Text size is 10 times density in dip, so it scales with density on top of the system
            // dip scaling.
            ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
            float rating = adInfo.getRatio();
            // Rounds to one decimal: a ratio of 4.36 gives round(43.6) = 44, and 44 / 10 gives
            // 4.4.
            float f = (float) Math.round(rating * 10) / 10;
            ratingTextView.setText(String.valueOf(f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dp2px(getContext(), 1 * density), 0, 0, 0);
            ratingLayout.addView(ratingTextView, params);

            View ratingDivideLine = new View(getContext());
            ratingDivideLine.setBackgroundColor(ColorUtils.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 140)));
            LinearLayout.LayoutParams dividerparams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 1), sizeDp6);
            dividerparams.setMargins(sizeDp6, 0, sizeDp6, 0);
            ratingLayout.addView(ratingDivideLine, dividerparams);

            TextView downloadCountTextView = new TextView(getContext());
            downloadCountTextView.setTextColor(ColorUtils.parseColor(StringDecoder.decode(new byte[0], 78), downloadCountTextView.getCurrentTextColor()));
            downloadCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
            // The count text comes from the inherited getDownloadText.
            downloadCountTextView.setText(getDownloadText(adInfo));
            downloadCountTextView.setLines(1);
            Drawable downloadImage = AssetImageUtils.loadDrawable(context, StringDecoder.decode(new byte[0], 55));
            if (downloadImage != null) {
                //drawLeft必须在setBounds(Rect)以后才能正常显示图片
                downloadImage.setBounds(0, 0, DensityUtils.dp2px(getContext(), downloadImage.getMinimumWidth()), DensityUtils.dp2px(getContext(), downloadImage.getIntrinsicHeight()));
                downloadCountTextView.setCompoundDrawables(downloadImage, null, null, null);
                downloadCountTextView.setCompoundDrawablePadding(sizeDp4);
            }
            ratingLayout.addView(downloadCountTextView);

            View downloadCountDivideLine = new View(getContext());
            downloadCountDivideLine.setBackgroundColor(ColorUtils.parseColor(StringDecoder.decode(new byte[0], 127)));
            LinearLayout.LayoutParams dividerparams2 = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 1), sizeDp6);
            dividerparams2.setMargins(sizeDp6, 0, sizeDp6, 0);
            ratingLayout.addView(downloadCountDivideLine, dividerparams2);
        }

        // The size text appears for every ad type and is the only item when the ad is not a feed
        // type.
        TextView tvSize = new TextView(context);
        tvSize.setTextColor(ColorUtils.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 109), tvSize.getCurrentTextColor()));
        tvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
        // getExpireTime is divided by 1024 before a fixed suffix is appended, so 5120 shows as 5.
        tvSize.setText(adInfo.getExpireTime() / 1024 + StringDecoder.decode(new byte[0], 162));
        tvSize.setLines(1);
        ratingLayout.addView(tvSize);

        return ratingLayout;
    }

    /**
     * A non-empty radius array gives the tag those corner radii; otherwise createDefaultTagView
     * rounds every corner by 4dp. The tag is 15dp tall.
     */
    public LinearLayout createTagLayout(final AdData adData, final AdParams adParams, boolean showClose, float[] radius) {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);

        float margin = 7 * density;
        float adTagMargin = 13.67f * density;
        LinearLayout.LayoutParams adTagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context,15.0f));
        adTagParams.gravity = Gravity.CENTER;
        if (radius != null && radius.length != 0) {
            rootLayout.addView(createTagView(adData, adParams, radius), adTagParams);
        } else {
            rootLayout.addView(createDefaultTagView(adData, adParams), adTagParams);
        }
        // The close button sits after the tag, with a 7*density dp margin on its left and a
        // 13.67*density dp margin on its right.
        if (showClose) {
            int marginInt = DensityUtils.dp2px(getContext(), margin);
            int adTagMarginInt = DensityUtils.dp2px(getContext(), adTagMargin);
            RelativeLayout closeLayout = createCloseButton(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginInt, 0, adTagMarginInt, 0);
            rootLayout.addView(closeLayout, params);
        }

        return rootLayout;
    }

    /**
     * The name is taken in a fixed order: the download title for download-type ads, then the
     * banner title, then the end card name. A null ad or one with none of these gives an empty
     * string.
     */
    public String getAdSourceName(AdData adData) {
        String adSource = "";
        if (adData != null) {
            if (AdChecker.isDownloadType(adData)) {
                adSource = adData.getDownloadConfig().getTitle();
            } else if (adData.getBannerConfig() != null) {
                adSource = adData.getBannerConfig().getTitle();
            } else if (adData.getEndCardConfig() != null) {
                adSource = adData.getEndCardConfig().getName();
            }
        }
        return adSource;
    }

    public LinearLayout createTagView(final AdData adData, final AdParams adParams, float[] radius) {
        int bgColor = ColorUtils.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 67));
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(bgColor);
        // The radius array follows GradientDrawable's layout of eight values, an x and y pair for
        // each corner.
        bgDrawable.setCornerRadii(radius);

        AdTagView adTag = new AdTagView(getContext());
        // Tag text size is set to 10; the second argument is passed as -1.
        adTag.setTagSize(10, -1);
        int paddingInt = DensityUtils.dp2px(getContext(), 4 * density);
        adTag.setPadding(paddingInt, 0, paddingInt, 0);
        adTag.setTagBackground(bgDrawable);
        if (adData != null) {
            // A non-empty extra list picks setTagInfoWithExtra with its flag set to true;
            // otherwise the plain setTagInfo is used. Both get the bitmap cached in FileCache
            // under the report URL.
            if (adData.getExtraList() != null && !adData.getExtraList().isEmpty()) {
                adTag.setTagInfoWithExtra(FileCache.getInstance().getBitmap(adData.getReportUrl()), adData.getExtraData(), adData.getUniqueId(), true);
            } else {
                adTag.setTagInfo(FileCache.getInstance().getBitmap(adData.getReportUrl()), adData.getExtraData(), adData.getUniqueId());
            }
            adTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag opens the tag dialog with this ad, the source append (empty
                    // when adParams is null) and the inherited clickX and clickY.
                    new AdTagDialogBuilder(getContext()).setAdData(adData).setSourceAppend(adParams == null ? "" : adParams.getSourceAppend()).setClickInfo(clickX).setClickInfo(clickY).show();
                }
            });
        } else {
            // With no ad, the tag gets no image, empty extra text and a fixed id, and no click
            // listener is set.
            adTag.setTagInfo(null, "", StringDecoder.decode(new byte[0], 145));
        }

        return adTag;
    }

    @Override
    public LinearLayout createDefaultTagView(final AdData adData,
                                             final AdParams adParams) {
        // 4dp is converted to pixels once and used for all eight radius values, so every corner
        // has the same rounding.
        final float adRealTime = DensityUtils.dp2px(getContext(), 4.0f);
        return createTagView(adData, adParams, new float[]{adRealTime, adRealTime, adRealTime, adRealTime, adRealTime, adRealTime, adRealTime, adRealTime});
    }

    public RelativeLayout createCloseButton(boolean showTagLayout) {
        // With a tag the button has 2dp padding, an 11.3dp icon and a rounded background; without
        // a tag it has 6dp padding, an 8dp icon and no background.
        int padding = DensityUtils.dp2px(getContext(), showTagLayout ? 2.0f : 6.0f);
        int closeImgSize = DensityUtils.dp2px(getContext(), showTagLayout ? 11.3f : 8.0f);

        RelativeLayout closeBtn = new RelativeLayout(getContext());
        if (showTagLayout) {
            int radius = DensityUtils.dp2px(getContext(), 4.0f);
            float[] cornerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ColorUtils.parseColor(StringDecoder.decode(new byte[0], 238)));
            bg.setCornerRadii(cornerRadius);
            closeBtn.setBackgroundDrawable(bg);
        }
        closeBtn.setPadding(padding, padding, padding, padding);
        // The content description gives accessibility services a label for the icon-only button.
        closeBtn.setContentDescription(StringDecoder.decode(new byte[0], 252));
        ImageView closeBtnImg = new ImageView(getContext());
        // The icon asset depends on showTagLayout, so each style gets its own image.
        closeBtnImg.setImageDrawable(AssetImageUtils.loadDrawable(getContext(), showTagLayout ?
                EncryptedStringDecoder.decryptString(new byte[]{}, 61) :
                EncryptedStringDecoder.decryptString(new byte[]{}, 165)));

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(closeImgSize, closeImgSize);
        closeBtn.addView(closeBtnImg, imgParams);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are passed on to the inherited onClickListener, so the host view decides
                // what closing does.
                onClickListener.onClick(v);
            }
        });

        return closeBtn;
    }

    /**
     * AdCache reports either a decoded bitmap or raw file bytes; both are applied through post,
     * which runs them on the view's UI thread. Errors are ignored, so the image view keeps
     * whatever it showed before.
     */
    public void loadImage(final GifImageView imageView, String imageUrl) {

        AdCache.getInstance().load(imageUrl, new AdListener() {
            @Override
            public void onBitmap(String imageUrl, final Bitmap bitmap) {


                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The null check is inside the posted task because the caller may pass a
                        // null view.
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onFile(String imageUrl, final byte[] bytes,final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView!= null) {
                            // The round overlay color is set before the GIF data so that it
                            // applies to the frames being loaded.
                            imageView.setGifRoundWithOverlayColor(ColorUtils.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 211)));
                            imageView.setGifData(bytes,file);
                        }
                    }
                });
            }

            @Override
            public void onError(VivoAdError error) {
            }
        });
    }

    /**
     * Returns without a dialog when no ad is bound; otherwise it builds a new dialog with the
     * source append (empty when adParams is null) and opens the page chosen by dialogPosition.
     */
    private void showDialog() {
        if (adData == null) {
            return;
        }
        dialog = new AppDetailDialog(getContext(), adData, adParams == null ? "" : adParams.getSourceAppend());
        if (!dialog.isShowing()) {
            dialog.showPage(dialogPosition);
        }
    }

    /**
     * Static pixel sizes shared by all instances; each is zero until bindAdView first runs.
     */
    public static int sizeDp3, sizeDp4, sizeDp5, sizeDp6, sizeDp8, sizeDp8Point67, sizeDp10,
            sizeDp12, sizeDp13, sizeDp37, sizeDp44, sizeDp50, sizeDp53, sizeDp60, sizeDp66,
            sizeDp71, sizeDp98, sizeDp100, sizeDp144, sizeDp212, sizeDp783;

}
