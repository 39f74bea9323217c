/*
 * Binds one ad's data to a virtual-view template and switches the template between a
 * blurred-background mode and an animated light-component layer. bindViews looks up the named
 * child views and caches them in fields. initAdData stores the ad and may start loading and
 * blurring a background bitmap in the background. bindAdContent then fills the rating, score,
 * title and icon, and the show methods toggle visibility. Most methods read the cached views or
 * adModel, so bindViews and initAdData must run first. blurredBitmap is shared between the
 * asynchronous blur callback and showBlurredBackground, and stays null until a blur succeeds.
 */
package com.vivo.mobilead.unified.base.view.corner;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.ReportConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.virtualview.lottie.ActionButtonView;
import com.vivo.mobilead.unified.base.virtualview.lottie.LightComponentLayer;
import com.vivo.mobilead.unified.base.virtualview.lottie.RatingStarView;
import com.vivo.mobilead.util.AssetImageUtils;
import com.vivo.mobilead.util.BitmapBlur;
import com.vivo.mobilead.util.DeviceScreenInfo;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.adcache.AdCache;
import com.vivo.mobilead.util.imageloader.adcache.callback.ImageLoadCallback;

public class LightComponentsController {
    private Context context;
    private ViewBase backgroundView;
    private ViewBase bodyView;
    private RatingStarView ratingView;
    private NativeText scoreText;
    public NativeText interactiveView;
    private ViewBase closeView;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage imageView;
    private NativeText descriptionText;
    private AdData adModel;
    /**
     * Set only by a successful blur callback that finishes while the activity is still running;
     * showBlurredBackground uses it first and falls back to other sources while it is null or
     * recycled.
     */
    private Bitmap blurredBitmap;
    private ActionButtonView actionButton;
    /**
     * Most component methods delegate to this layer and do nothing when the template had no
     * matching view of this type.
     */
    private LightComponentLayer lightComponentLayer;
    private BackUrlInfo backUrlInfo;
    private String slotId;
    private int slotType;
    private int posIndex;

    public LightComponentsController(Context context) {
        this.context = context;
    }

    /**
     * Without an ad nothing happens. With a download config, only fields the template left empty
     * are filled, so template text and images take priority. Without one, the rating, score,
     * close, title and icon views are set to visibility value 2.
     */
    public void bindAdContent(Context context) {
        if (this.adModel == null) return;

        AdInfo2 downloadConfig = this.adModel.getDownloadConfig();
        if (downloadConfig != null){
            float r = 5;
            if (downloadConfig != null) {
                r = downloadConfig.getRatio();
                // The ratio is clamped into [4, 5]: 3.2 becomes 4, 5.6 becomes 5, and 4.5 is kept.
                if (r < 4) r = 4;
                if (r > 5) r = 5;
            }
            if (this.ratingView != null) this.ratingView.setRating(r);
            if (this.scoreText != null && com.vivo.advv.TextUtils.isEmpty(this.scoreText.getText())) {
                // String.valueOf on a float always gives a decimal, so a clamped 4 is shown as
                // "4.0".
                this.scoreText.setText(String.valueOf(r));
            }
            if (this.titleText != null && com.vivo.advv.TextUtils.isEmpty(this.titleText.getText())) {
                // The title is the text returned by getIconUrl plus a fixed suffix; an empty value
                // leaves the title untouched.
                String text = downloadConfig.getIconUrl();
                if (!com.vivo.advv.TextUtils.isEmpty(text)) {
                    this.titleText.setText(text + StringDecoder.decode(new byte[]{}, 246));
                }
            }
            if (this.iconImage != null && com.vivo.advv.TextUtils.isEmpty(this.iconImage.getSrc())) {
                // With no src in the template, the icon falls back to a bundled asset drawable.
                Drawable drawable = AssetImageUtils.loadDrawable(context, StringDecoder.decode(new byte[]{}, 53));
                this.iconImage.setImageDrawable(drawable, true);
            }
        }
        else {
            if (this.ratingView != null) this.ratingView.setVisibility(2);
            if (this.scoreText != null) this.scoreText.setVisibility(2);
            if (this.closeView != null) this.closeView.setVisibility(2);
            if (this.titleText != null) this.titleText.setVisibility(2);
            if (this.iconImage != null) this.iconImage.setVisibility(2);
        }
    }

    /**
     * Each lookup is by name. The instanceof checks mean that a view missing from the template, or
     * of an unexpected type, leaves its field unchanged, which is null on the first call. Body and
     * background are set to visibility value 0 before the other lookups run.
     */
    public void bindViews(final RewardVideoView videoView, ViewBase view){
        if (view == null) return;

        this.bodyView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 140));
        this.backgroundView = view.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 48));
        if (this.bodyView != null) this.bodyView.setVisibility(0);
        if (this.backgroundView != null) this.backgroundView.setVisibility(0);

        ViewBase temp = view.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 78));
        if (temp instanceof LightComponentLayer) {
            this.lightComponentLayer = (LightComponentLayer) temp;
        }
        // The description text, the image and one hidden child are searched only inside this
        // nested container, not in the whole template.
        ViewBase l = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 201));
        if (l != null) {
            temp = l.findViewBaseByName(StringDecoder.decode(new byte[]{}, 35));
            if (temp instanceof NativeText) {
                this.descriptionText = (NativeText) temp;
            }
            temp = l.findViewBaseByName(StringDecoder.decode(new byte[]{}, 230));
            if (temp instanceof NativeImage) {
                this.imageView = (NativeImage) temp;
            }
            temp = l.findViewBaseByName(StringDecoder.decode(new byte[]{}, 200));
            if (temp != null) temp.setVisibility(2);
        }

        temp = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 221));
        if (temp instanceof NativeText) {
            final NativeText view1 = (NativeText) temp;
            this.interactiveView = view1;
            final View v = view1.getNativeView();
            if (v != null) {
                // ACTION_DOWN is consumed only when the view is clickable, so the matching
                // ACTION_UP reaches this listener, which then triggers the video view's close
                // handling. A non-clickable view returns false, and the events pass on to normal
                // handling.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        boolean clickable = view1.isClickable() || view1.isClick2();
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickable) return true;
                        }
                        else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (clickable) {
                                if (videoView != null) {
                                    videoView.onCloseClick();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // Supplies default text only when the template left this view's text empty.
            if (com.vivo.advv.TextUtils.isEmpty(view1.getText())) view1.setText(EncryptedStringDecoder.decode(new byte[]{}, 238));
        }
        temp = view.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 228));
        if (temp instanceof ActionButtonView) {
            this.actionButton = (ActionButtonView) temp;
        }

        temp = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 241));
        if (temp instanceof RatingStarView) {
            this.ratingView = (RatingStarView) temp;
        }
        temp = view.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 80));
        if (temp instanceof NativeText) {
            scoreText = (NativeText) temp;
        }

        temp = view.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 253));
        if (temp instanceof NativeText) {
            titleText = (NativeText) temp;
        }
        temp = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 108));
        if (temp instanceof NativeImage) {
            iconImage = (NativeImage) temp;
        }

        // Unlike the other lookups this has no type check, so any ViewBase with the name is kept,
        // or null if none is found.
        closeView = view.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 56));
    }

    public void pauseComponents() {
        if (lightComponentLayer != null) {
            lightComponentLayer.pauseComponents();
        }
    }

    /**
     * A background bitmap is loaded only when the ad has no subtitle. It reads adModel directly,
     * so it must run after adModel is set.
     */
    private void loadBitmapIfNeeded() {
        if (TextUtils.isEmpty(adModel.getSubtitle())) {
            loadImage(adModel);
        }
    }

    /**
     * The image URL comes from the banner config's click URL, and only material types 2, 8 and 12
     * are handled. When isAdEnabled is true the bitmap is fetched asynchronously through AdCache;
     * otherwise it is read synchronously from FileCache. A failed load is ignored, which leaves
     * blurredBitmap null.
     */
    private void loadImage(AdData adData) {
        int materialType = adData.getMaterialType();
        ReportConfig reportConfig = adData.getBannerConfig();
        if (reportConfig == null) return;

        String clickUrl = reportConfig.getClickUrl();
        if (materialType == 2 || materialType == 8 || materialType == 12) {
            if (adData.isAdEnabled()) {
                AdCache.getInstance().load(clickUrl, new ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        blurBitmap(bitmap);
                    }

                    @Override
                    public void onFail(VivoAdError error) {
                    }
                });
            }
            else {
                blurBitmap(FileCache.getInstance().getBitmap(clickUrl));
            }
        }
    }

    /**
     * No blur runs for a null or recycled bitmap, for a missing download config, or for ad type 0.
     * Landscape blurs only bitmaps no wider than tall, and portrait only bitmaps no taller than
     * wide. For example, 1080x1920 is blurred in landscape but skipped in portrait; a square
     * bitmap is blurred in both.
     */
    private void blurBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        if (adModel.getDownloadConfig() == null) return;
        if (adModel.getDownloadConfig().getAdType() != 0) {
            boolean b = false;
            if (DeviceScreenInfo.isLandscape(context)) {
                if (bitmap.getWidth() <= bitmap.getHeight()) {
                    b = true;
                }
            }
            else {
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    b = true;
                }
            }
            if (b) {
                BitmapBlur.blurAsync(bitmap, 1, 20, new BitmapBlur.BlurCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The blur finishes asynchronously, so the result is dropped if the
                        // activity is already finishing or the bitmap came back recycled.
                        if (!isActivityFinishing(context)) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                LightComponentsController.this.blurredBitmap = bitmap;
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 66),
                                StringDecoder.decode(new byte[]{}, 69));
                    }
                });
            }
        }
    }

    /**
     * Visibility value 1 is the one isInteractiveVisible and isBodyVisible report as visible.
     */
    public void showInteractiveArea() {
        if (this.interactiveView != null) {
            this.interactiveView.setVisibility(1);
        }
    }

    public void showInteractiveView() {
        if (this.interactiveView != null) {
            this.interactiveView.setVisibility(1);
        }
    }

    /**
     * False both when the body view was never bound and when its visibility is anything other than
     * 1.
     */
    public boolean isBodyVisible() {
        return this.bodyView != null && this.bodyView.getVisibility() == 1;
    }

    public boolean isInteractiveVisible() {
        return this.interactiveView != null && this.interactiveView.getVisibility() == 1;
    }

    /**
     * Shows the body and background and hides the component layer. The bitmap is taken from
     * blurredBitmap, then from FileCache by click URL, then from a bundled asset. A landscape
     * screen with a tall or square bitmap, or a portrait screen with a wide or square one, gets a
     * repeating shader paint; any other bitmap is set as a plain background image. adModel is read
     * without a check, so initAdData must have run.
     */
    public void showBlurredBackground(){
        if (this.bodyView != null) {
            this.bodyView.setVisibility(1);
        }
        if (this.backgroundView != null) {
            this.backgroundView.setVisibility(1);
        }
        if (this.lightComponentLayer != null) {
            this.lightComponentLayer.setVisibility(2);
        }

        ReportConfig reportConfig = this.adModel.getBannerConfig();
        // An empty URL here skips the FileCache lookup and goes straight to the bundled asset.
        String clickUrl = reportConfig == null ? "" : reportConfig.getClickUrl();
        Paint paint = null;
        Bitmap bitmap = null;
        if (this.blurredBitmap != null && !this.blurredBitmap.isRecycled()) {
            bitmap = this.blurredBitmap;
        }
        else {
            if (!TextUtils.isEmpty(clickUrl)) {
                bitmap = FileCache.getInstance().getBitmap(clickUrl);
            }
            if (bitmap == null) {
                bitmap = AssetImageUtils.loadBitmap(this.context, StringDecoder.decode(new byte[]{}, 23));
            }
        }
        if (bitmap != null) {
            if (DeviceScreenInfo.isLandscape(this.context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if (this.backgroundView != null) {
                if (paint != null) {
                    this.backgroundView.setShaderPaint(paint);
                }
                else {
                    this.backgroundView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Progress is reset to 0 before playing, so each time the layer is shown it starts from the
     * beginning.
     */
    public void showLightComponents() {
        if (this.bodyView != null) {
            this.bodyView.setVisibility(1);
        }
        if (this.backgroundView != null) {
            this.backgroundView.setVisibility(2);
        }
        if (this.lightComponentLayer != null) {
            this.lightComponentLayer.setVisibility(1);
            this.lightComponentLayer.setProgress(0);
            this.lightComponentLayer.playComponents();
        }
    }

    public void setComponentsActive(boolean active) {
        if(lightComponentLayer != null) {
            lightComponentLayer.setComponentsActive(active);
        }
    }

    public void setComponentsEnabled(boolean enabled) {
        if (lightComponentLayer != null) {
            lightComponentLayer.setComponentsEnabled(enabled);
        }
    }

    /**
     * Passes the values stored by initAdData; calling this earlier passes null references and
     * zeros to the layer.
     */
    public void startComponents() {
        if(lightComponentLayer != null) {
            lightComponentLayer.bindAd(adModel, slotId, backUrlInfo, slotType, posIndex);
        }
    }

    public void resumeComponents() {
        if(lightComponentLayer != null) {
            lightComponentLayer.resumeComponents();
        }
    }

    public void hideBody() {
        if(bodyView != null) {
            bodyView.setVisibility(2);
        }
    }

    public void refreshActionButton() {
        if (actionButton != null) {
            actionButton.bindAd(adModel);
        }
    }
    public void setComponentsHidden(boolean isFromCache) {
        if (lightComponentLayer != null) {
            lightComponentLayer.setComponentsHidden(isFromCache);
        }
    }
    public void setComponentsMode(int mode) {
        if (lightComponentLayer != null) {
            lightComponentLayer.setComponentsMode(mode);
        }
    }

    /**
     * A null bitmap hides the image view instead of keeping its old image, while an empty
     * description leaves the current text unchanged.
     */
    public void setDescriptionAndImage(String descriptionBitmap, Bitmap imageBitmap) {
        if (imageBitmap != null) {
            if (imageView != null) {
                imageView.setBitmap(imageBitmap);
            }
        }
        else {
            if (imageView != null) {
                imageView.setVisibility(2);
            }
        }
        if (descriptionText != null && !TextUtils.isEmpty(descriptionBitmap)) {
            descriptionText.setText(descriptionBitmap);
        }
    }

    /**
     * adModel must be non-null, because it is dereferenced here and in loadBitmapIfNeeded. The
     * bitmap load started at the end may finish after this method returns.
     */
    public void initAdData(AdData adModel, String slotId, BackUrlInfo backUrlInfo, int slotType, int posIndex) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.slotId = slotId;
        adModel.getHint();
        this.slotType = slotType;
        this.posIndex = posIndex;
        loadBitmapIfNeeded();
    }
    public void setComponentsListener(WebCallback listener) {
        if (lightComponentLayer != null) {
            lightComponentLayer.setCallback(listener);
        }
    }
    public void destroyComponents() {
        if (lightComponentLayer != null) {
            lightComponentLayer.destroy();
        }
    }

    /**
     * A context that is not an Activity counts as not finishing, so blur results are always kept
     * for it.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
}
