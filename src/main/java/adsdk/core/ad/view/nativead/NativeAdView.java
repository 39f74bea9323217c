/*
 * Builds and binds an Android native ad view in one of two layouts, chosen by the style from
 * adParam. Styles 9, 10 and 11 get a layout built in code with an icon slot and a close button.
 * Every other style inflates a template with a title, a description, an action button, a media
 * area and app info. initViews builds the views and wires the listeners; media content then
 * arrives through setLogo or addAdView, and both stack a background under it through
 * addBackground. bindAd binds directly when isAdReady returns false and calls loadAd otherwise,
 * and close releases the background bitmap held by this view.
 */
package adsdk.core.ad.view.nativead;

import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import ads.nativead.builder.AdConstants;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;
import app.ui.DensityUtils;
import app.image.cache.ImageLoader;
import app.assets.loader.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import com.jh.qhdzz.vivo.R;
import com.adwidget.AdContainerLayout;

public class NativeAdView extends ad.nativead.view.NativeAdView {
    /**
     * Either the code-built FrameLayout or the inflated template, always added to this view at
     * full size.
     */
    public ViewGroup rootView;
    /**
     * Bitmap recycled by close(); set by setLogo to a copy of the logo, or by the async image load
     * in addBackground to the downloaded bitmap.
     */
    public Bitmap backgroundBitmap;
    public TextView titleView, descView, actionButton,
            appNameView,companyView,appVersionView,privacyView,permissionView,
            introduceView;
    public ImageView closeButton;

    public LinearLayout bodyLayout;
    /**
     * Pixel height applied by isAdReady, converted from the per-style dp value.
     */
    public int layoutHeight;
    /**
     * Assigned only in initTemplateViews, so setLogo and addAdView need the template path to have
     * run first.
     */
    public AdContainerLayout mediaContainer;
    /**
     * Copied from adParam in initViews; isAdReady and initTemplateViews branch on it.
     */
    public int adStyle;
    public NativeAdView(Context context, NativeAdData adData) {
        super(context, adData);
        StringDecoder.decode(new byte[]{}, 30);
    }
    @Override
    public void initViews() {
        // Styles 9 to 11 use the code-built layout without app info; any other value, including
        // unknown ones, takes the template path.
        adStyle = adParam.getStyle();
        switch (adStyle){
            case 9:
            case 10:
            case 11:{
                setupNativeLayout();
            }break;
            default:{
                initTemplateViews();
                bindAdInfo();
            }
        }
        // Runs after either layout is built, so bindListeners sees whichever closeButton and
        // actionButton that path assigned.
        childViews.add(this);
        bindListeners();
    }

    @Override
    public void setLogo(Bitmap logo) {
        // Stacks three children in mediaContainer: the background image, the overlay from
        // addBackground, and then this logo on top.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(logo);
        imageView.setId(R.id.nc9);
        // Width over height in float arithmetic, e.g. a 1200x600 logo gives 2.0, which sets the
        // container's aspect ratio; a zero height yields Infinity rather than an exception.
        float bitmapRadio = (float) logo.getWidth() / logo.getHeight();

        mediaContainer.setAspectRatio(bitmapRadio);
        FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        adLayout.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy, so the view owns a bitmap that close() can recycle without
        // touching the caller's logo.
        backgroundBitmap =  logo.copy(Bitmap.Config.RGB_565,true);
        addBackground(mediaContainer,backgroundBitmap);
        mediaContainer.addView(imageView,adLayout);

        int vCount = mediaContainer.getChildCount();
        Logger.d(StringDecoder.decode(new byte[]{}, 79), EncryptedStringDecoder.decode(new byte[]{}, 75)+vCount);
        addAdLabels(bodyLayout);
    }
    @Override
    public void trackEvent(AdViewHost adHost, String event) {
        super.trackEvent(adHost, event);
        // Only the template path assigns actionButton; for styles 9 to 11 no animation is started.
        if (actionButton == null) return;
        AnimatorSet set = new AnimatorSet();

        // Each axis animates 1.0 to 0.8 and back, repeating forever, so the button pulses once per
        // 1000 ms until the animator kept in fadeAnimator is stopped.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(actionButton,
                EncryptedStringDecoder.decode(new byte[]{}, 107),
                new float[] { 1.0F, 0.8F, 1.0F });
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(actionButton,
                StringDecoder.decode(new byte[]{}, 116),
                new float[] { 1.0F, 0.8F, 1.0F });
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(1000);
        // with() starts both animators together so the two properties change in step.
        set.play(animatorX).with(animatorY);
        fadeAnimator = set;
        set.start();
    }

    /**
     * Fills the app info block: name, company, version and three clickable links. findViewById
     * returns null when an id is missing, so the Throwable catch logs such failures instead of
     * crashing view setup.
     */
    public final void bindAdInfo(){
        try {
            String appname = adConfig.getAdName();
            // With no app name the block keeps whatever visibility the template gives it, and no
            // links are wired.
            if(TextUtils.isEmpty(appname)){
                Logger.i(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 58));
                return;
            }
            RelativeLayout adInfo = findViewById(R.id.niy);
            appNameView = findViewById(R.id.ad_app_name);
            companyView = findViewById(R.id.ad_company);
            appVersionView = findViewById(R.id.ad_app_version);
            privacyView = findViewById(R.id.ad_privacy);
            permissionView = findViewById(R.id.ad_permission);
            introduceView = findViewById(R.id.ad_introduce);

            adInfo.setVisibility(VISIBLE);
            // body holds the company and company holds the version; they go to companyView and
            // appVersionView in that order.
            String body = adConfig.getAdCompany();
            String company = adConfig.getAdVersion();

            appNameView.setText(appname);
            companyView.setText(body);
            appVersionView.setText(company);
            Logger.i(EncryptedStringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 132)+appname+StringDecoder.decode(new byte[]{}, 55)+ body +StringDecoder.decode(new byte[]{}, 235)+company);
            privacyView.setText(EncryptedStringDecoder.decode(new byte[]{}, 131));
            // Each link reports its own click area to adConfig along with the tapped view.
            privacyView.setOnClickListener(v->{
                onPrivacyClick(v);
            });
            permissionView.setText(EncryptedStringDecoder.decode(new byte[]{}, 90));
            permissionView.setOnClickListener(v->{
                onPermissionClick(v);
            });
            introduceView.setText(EncryptedStringDecoder.decode(new byte[]{}, 159));
            introduceView.setOnClickListener(v->{
                onIntroduceClick(v);
            });
        }catch (Throwable e){
            e.printStackTrace();
            Logger.e(EncryptedStringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 135)+e);
        }
    }
    private void onPrivacyClick(View view) {
        adConfig.onViewClick(AdConstants.Interaction.ClickArea.PRIVACY,view);
    }
    private void onPermissionClick(View view) {
        adConfig.onViewClick(AdConstants.Interaction.ClickArea.PERMISSION,view);
    }

    private void onIntroduceClick(View view) {
        adConfig.onViewClick(AdConstants.Interaction.ClickArea.INTRODUCE,view);
    }
    @Override
    public void bindAd(AdViewHost adHost) {
        // A view with a parent is already attached somewhere; the call is logged and reported
        // through adParam rather than bound a second time.
        if(this.getParent() != null){
            Logger.i(EncryptedStringDecoder.decode(new byte[]{}, 183), EncryptedStringDecoder.decode(new byte[]{}, 41) + this);
            adParam.reportEvent(EncryptedStringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 186), "", "");
            return;
        }
        // isAdReady returns false for styles 9, 10 and 11, so those bind at once: loaded is set,
        // the stored builder is built and bound, and the pulse animation is requested. Other
        // styles go to loadAd.
        if(!isAdReady()) {
            loaded = true;
            if(adSource != null){
                // adSource is the AdViewHolder.Builder stored by whichever layout method ran.
                bindAdSlot(adSource.build());
            }
            trackEvent(adHost, getAdTitle());
            return;
        }
        loadAd(adHost);
    }
    @Override
    public String getAdTitle() {
        return EncryptedStringDecoder.decode(new byte[]{}, 28);
    }
    /**
     * Three outcomes: a given bitmap is shown at once; otherwise an image URL is loaded
     * asynchronously into a placeholder; with neither, a solid colour is set. Both image paths add
     * the nvn overlay stretched over the image.
     */
    public final void addBackground(AdContainerLayout adContainerLayout,Bitmap finalBitmap) {

        if (finalBitmap != null) { // 有大图
            Logger.d(StringDecoder.decode(new byte[]{}, 24), EncryptedStringDecoder.decode(new byte[]{}, 34));
            int bwidth = finalBitmap.getWidth();
            int bheight = finalBitmap.getHeight();

            ImageView imageView = createImageView(getContext(), finalBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image fills the container and is cropped to its bounds.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            adContainerLayout.addView(imageView, fl);

            ImageView grideview = new ImageView(getContext());
            grideview.setScaleType(ImageView.ScaleType.FIT_XY);
            grideview.setImageResource(R.drawable.nvn);
            FrameLayout.LayoutParams gfl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            adContainerLayout.addView(grideview, gfl);
        } else {
            String imageUrl = getImageUrl();

            if (!TextUtils.isEmpty(imageUrl)) {
                Logger.d(EncryptedStringDecoder.decode(new byte[]{}, 93),StringDecoder.decode(new byte[]{}, 129));
                // Empty placeholder added now so the overlay order stays fixed; the loader fills
                // it later.
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                fl.gravity = Gravity.CENTER;
                adContainerLayout.addView(imageView, fl);

                ImageView grideview = new ImageView(getContext());
                grideview.setScaleType(ImageView.ScaleType.FIT_XY);
                grideview.setImageResource(R.drawable.nvn);
                FrameLayout.LayoutParams gfl = new FrameLayout.LayoutParams(
                        -1, -1);
                adContainerLayout.addView(grideview, gfl);

                loadBitmap(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // A null adParam makes the callback return before any view or bitmap is
                        // touched.
                        if(getPresenter(NativeAdView.this) == null){
                            Logger.i(EncryptedStringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 52));
                            return;
                        }
                        // A null bitmap counts as a failure and falls back to a background colour
                        // like onLoadFailed.
                        if(bitmap == null){
                            Logger.e(EncryptedStringDecoder.decode(new byte[]{}, 100), EncryptedStringDecoder.decode(new byte[]{}, 212));
                            adContainerLayout.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decode(new byte[]{}, 165)));
                            return;
                        }
                        Logger.e(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 86));
                        // The downloaded bitmap becomes backgroundBitmap, so close() will recycle
                        // it as well.
                        setBackgroundBitmap(NativeAdView.this,bitmap);
                        imageView.setImageBitmap(getBackgroundBitmap(NativeAdView.this));
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        if(getAdPresenter(NativeAdView.this) == null){
                            Logger.i(EncryptedStringDecoder.decode(new byte[]{}, 89),
                                    StringDecoder.decode(new byte[]{}, 184));
                            return;
                        }
                        Logger.e(EncryptedStringDecoder.decode(new byte[]{}, 167),
                                EncryptedStringDecoder.decode(new byte[]{}, 247) + message);
                        adContainerLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 181)));
                    }
                });
            } else {
                Logger.d(EncryptedStringDecoder.decode(new byte[]{}, 57),EncryptedStringDecoder.decode(new byte[]{}, 87));
                // With neither bitmap nor URL, the container shows only a solid colour.
                adContainerLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 185)));
            }
        }
        Logger.e(EncryptedStringDecoder.decode(new byte[]{}, 211), EncryptedStringDecoder.decode(new byte[]{}, 250));
    }
    @Override
    public void close() {
        super.close();
        // The isRecycled check avoids recycling twice, and nulling the field keeps later calls
        // from using a recycled bitmap.
        if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
    /**
     * Code-built layout for styles 9 to 11: an 18 dp close button in the top-left corner and an
     * optional media view in a container whose id matches the builder's icon id.
     */
    public final void setupNativeLayout() {
        int pad = DensityUtils.dpToPx(getContext(),18);
        rootView = new FrameLayout(getContext());
        addView(rootView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);

        //添加图标
        builder.setIconId(R.id.jty);
        adSource = builder;
        /**处理媒体内容*/
        if(adConfig.getMediaView() != null) {
            View mediaView = adConfig.getMediaView();
            try {
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            // This local shadows the mediaContainer field, which stays unassigned on this path.
            FrameLayout mediaContainer = new FrameLayout(getContext());
            mediaContainer.setId(R.id.jty);

            int size = DensityUtils.dpToPx(getContext(),2);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size,size);
            flp.gravity = Gravity.LEFT |  Gravity.TOP;
            // Offset by half of pad, i.e. 9 dp from the top and left edges.
            flp.leftMargin = flp.topMargin = pad/2;
            mediaContainer.addView(mediaView);
            rootView.addView(mediaContainer,flp);
        }
        //添加关闭按钮
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(pad,pad);
        flp.gravity = Gravity.LEFT |  Gravity.TOP;
        rootView.addView(closeButton,flp);
    }

    /**
     * Wires the close button to close(); when the action button exists, it is bound as the
     * download button.
     */
    public final void bindListeners() {
        if(closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
        // consume clicks on the ad body
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if(actionButton != null){
            bindDownloadButton(actionButton);
        }
    }

    /**
     * The static accessors let the anonymous load listener in addBackground read and write this
     * view's fields.
     */
    public static AdParam getPresenter(NativeAdView nativeAdView){
        return nativeAdView.adParam;
    }
    public static Bitmap getBackgroundBitmap(NativeAdView nativeAdView){
        return nativeAdView.backgroundBitmap;
    }
    public static AdParam getAdPresenter(NativeAdView nativeAdView){
        return nativeAdView.adParam;
    }
    public static Bitmap setBackgroundBitmap(NativeAdView nativeAdView, Bitmap bitmap){
        nativeAdView.backgroundBitmap = bitmap;
        return bitmap;
    }

    @Override
    public boolean isAdReady(){
        boolean ready = false;
        // Style 2 and style 11 keep this 100 dp default.
        int height = 100;
        switch (adStyle) {
            case 1:
                descView.setLines(2);
                height = 80;
                ready = true;
                break;
            case 2:
                descView.setLines(2);
                ready = true;
                break;
            case 3:
                descView.setLines(3);
                height = 120;
                ready = true;
                break;
            case 4:
                descView.setLines(3);
                height = 150;
                ready = true;
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            // Unknown styles, along with styles 5 to 8, get single-line title and description at
            // 50 dp and return true.
            default:{
                titleView.setLines(1);
                descView.setLines(1);
                height = 50;
                ready = true;
            }break;
        }
        layoutHeight = DensityUtils.dpToPx(getContext(),height);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, layoutHeight));
        return ready;
    }

    /**
     * Template layout for every style outside 9 to 11. The builder maps the icon id to the media
     * container and the description id to bodyLayout.
     */
    public final void initTemplateViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = (ViewGroup) inflater.inflate(R.layout.vhs,null);
        addView(rootView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        titleView = findViewById(R.id.mix_tv_tittle);
        descView = findViewById(R.id.mix_tv_desc);
        closeButton = findViewById(R.id.mix_img_close);
        closeButton.bringToFront();
        bodyLayout = findViewById(R.id.zz);
        mediaContainer = findViewById(R.id.jty);
        View tittleLayout = findViewById(R.id.mix_title_layout);
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setIconId(R.id.jty);
        builder.setDescTextId(R.id.zz);
        adSource = builder;
        // Default button text, replaced when adConfig supplies non-empty text.
        String buttonText = StringDecoder.decode(new byte[]{}, 225);
        if(!TextUtils.isEmpty(adConfig.getButtonText())){
            buttonText = adConfig.getButtonText();
        }
        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adConfig.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adConfig.getDesc())) {
            descView.setVisibility(VISIBLE);
            descView.setText(adConfig.getDesc());
        } else {
            descView.setVisibility(GONE);
        }

        // Runs after the visibility check, so an empty title still ends up visible with fallback
        // text; only the description can stay GONE.
        if (TextUtils.isEmpty(adConfig.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(EncryptedStringDecoder.decode(new byte[]{}, 75));
        }
        ViewGroup.LayoutParams params = tittleLayout.getLayoutParams();

        // Style 4 uses a different button that the builder also treats as its title view, and the
        // title row widens to full width; other styles keep it wrapping its content.
        if(adStyle == 4){
            actionButton = findViewById(R.id.mix_tv_btn1);
            adSource.setTitleTextId(R.id.mix_tv_btn1);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionButton = findViewById(R.id.xxv);
            adSource.setTitleTextId(R.id.xxv);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        actionButton.setVisibility(VISIBLE);
        actionButton.setText(buttonText);
        tittleLayout.setLayoutParams(params);
        String pos = adParam.getCloseButtonPosition();
        // The close button moves to the right edge only when the configured position equals the
        // decoded value; otherwise it keeps the template's placement.
        if(!TextUtils.isEmpty(pos) && EncryptedStringDecoder.decode(new byte[]{}, 131).equals(pos)){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,closeButton.getId());
        }
    }

    @Override
    public void addAdView(View view) {
        // Fixed 1.6 ratio, unlike setLogo, which takes the ratio from the image.
        mediaContainer.setAspectRatio(1.6f);
        FrameLayout.LayoutParams lp = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtils.dpToPx(getContext(),4);
        lp.gravity = Gravity.CENTER;
        // Background first, then the ad view added on top of it, centred with a 4 dp right margin.
        addBackground(mediaContainer, adConfig.getBigBitmap());
        mediaContainer.addView(view,lp);
        Logger.d(EncryptedStringDecoder.decode(new byte[]{}, 235),EncryptedStringDecoder.decode(new byte[]{}, 30));
        addAdLabels(bodyLayout);
    }
}
