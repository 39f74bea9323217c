/*
 * Builds an ad card whose layout depends on the bound ad data. bindData is the entry point:
 * initViews recreates the shared child views as fields, then one of four build methods (text, app,
 * download or blurred-image card) places them into a new rootLayout. After that, addCloseButton
 * adds the close icon, and the two bind*Widget methods may lay click-capturing overlays over the
 * action area and the close icon. Card, icon and widget clicks go to the inherited callback
 * through the anonymous card listener, the icon listener and the G listener, and close clicks go
 * through H.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdLayout;
import com.vivo.ad.model.AdMediaInfo;
import com.vivo.ad.ui.icon.DrawableUtils;
import com.vivo.ad.view.DownloadProgressButton;
import com.vivo.ad.view.IconWidgetView;
import com.vivo.ad.view.RoundGifImageView;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;
import com.vivo.mobilead.unified.base.view.adwidget.ClickAdRelayView;
import com.vivo.mobilead.unified.base.view.adwidget.ClickCaptureView;
import com.vivo.mobilead.unified.base.view.adwidget.TouchAdView;
import com.vivo.mobilead.util.AdChecker;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdExtraInfo;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdMarkHelper;
import com.vivo.mobilead.util.AssetImageUtils;
import com.vivo.mobilead.util.BitmapBlur;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceScreenInfo;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.adcache.AdCache;
import com.vivo.mobilead.util.media.adcache.listener.AdListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * Views exist only after bindData runs; the constructors create no children. Each bindData call
 * rebuilds the whole card.
 */
public class NativeCardView extends BaseCardView implements S8View {
    // 信息流卡片布局
    private RelativeLayout rootLayout;
    // 卡片关闭按钮
    private ImageView closeButton;
    // 关闭图标父容器
    private RelativeLayout iconContainer;
    // 标题
    private TextView titleView;
    // logo
    private ImageView logoView;
    // 评分数字
    private TextView ratingView;
    // 描述
    private TextView descView;
    // 箭头
    private ImageView arrowView;
    // 广告描述
    private TextView nameView;
    // 来源
    private TextView sourceView;
    // 大小
    private TextView sizeView;
    // 开发者
    private TextView developerView;
    // 交互容器
    private RelativeLayout actionContainer;
    // 交互透窗组件
    private ClickCaptureView actionButton;
    // 交互组件
    private ClickAdRelayView interactView;
    // 下载进度按钮
    private DownloadProgressButton downloadButton;
    // 关闭按钮透窗
    private IconWidgetView iconAdView;

    // 图标
    private TouchAdView imageView;

    // 广告数据
    private AdData adData;

    private String presetText = StringDecoder.decode(new byte[]{}, 134);
    private String presetHint = StringDecoder.decode(new byte[]{}, 221);
    private String presetLabel = StringDecoder.decode(new byte[]{}, 90);


////////////////////////////////////////////////////////////////////////////////
/// 方法
///////////////////////////////////////////////////////////////////////////////


    public NativeCardView(Context context) {
        this(context, null);
    }

    public NativeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one-argument and two-argument constructors both chain here with null attrs and style 0.
     */
    public NativeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs at the start of every bindData. removeAllViews drops the previous card, so rebinding
     * never stacks two layouts. Each view field is replaced with a fresh instance, so style
     * changes made by one build method (for example the white text in buildImageCard) do not carry
     * over to the next bind. The views are configured here but not attached; the chosen build
     * method places them.
     */
    private void initViews(Context context) {
        removeAllViews();
        // Whole-card click. downX, downY, upX and upY are inherited touch coordinates.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {
                    AdInfo adInfo = new AdInfo();
                    // If AdInfo.create, setJump or setArea throws, the assignment never completes
                    // and the empty AdInfo from the line above is sent. The click is therefore
                    // still reported, only without position, jump or area data.
                    try {
                        adInfo = AdInfo.create(downX, downY, upX, upY,
                                false, AdRequestListener.CARD).setJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                    } catch (Throwable throwable) {

                    }
                    callback.onAdClick(adData, adInfo);
                }
            }
        });
        setBackground(DrawableUtils.createRoundDrawable(getContext(), 16F,
                StringDecoder.decode(new byte[]{}, 163)));

        // Icon for the app and download cards. It is 60dp square with 14dp above and below, so it
        // takes 88dp of the 90dp default height. Those two cards add it without new params, so the
        // params set here are the ones that apply.
        imageView = new TouchAdView(context, DensityUtils.dp2px(context, 15F));
        int size = DensityUtils.dp2px(context, 60F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        int margin = DensityUtils.dp2px(context, 14F);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 15F);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        imageView.setLayoutParams(layoutParams);
        // A generated id is needed because the text column in buildAppCard and buildDownloadCard
        // is anchored RIGHT_OF this view.
        imageView.setId(ViewUtils.generateViewId());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Unlike the card listener, icon clicks pass on the AdInfo the widget itself supplies.
        imageView.setOnADWidgetClickListener(new DownloadListener2() {
                    @Override
                    public void onClick(View adView, AdInfo adInfo) {
                        if(callback != null) {
                            callback.onAdClick(adData, adInfo);
                        }
                    }
                }
        );

        // A single line, ellipsized at the end, so long titles do not push into the action area on
        // the right.
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        logoView = new ImageView(context);
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 8F), DensityUtils.dp2px(context, 9F));
        logoLayoutParams.rightMargin = DensityUtils.dp2px(context, 3F);
        logoView.setImageDrawable(AssetImageUtils.loadDrawable(context, StringDecoder.decode(new byte[]{}, 96)));
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setLayoutParams(logoLayoutParams);
        ratingView = new TextView(context);
        ratingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ratingView.setTextColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 6), ratingView.getCurrentTextColor()));
        ratingView.setSingleLine();
        ratingView.setIncludeFontPadding(false);

        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descView.setTextColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 206), descView.getCurrentTextColor()));
        descView.setSingleLine();
        descView.setAlpha(0.7f);
        descView.setIncludeFontPadding(false);

        arrowView = new ImageView(context);
        arrowView.setImageDrawable(AssetImageUtils.loadDrawable(context, StringDecoder.decode(new byte[]{}, 145)));
        // A 7.42 x 7.4 dp arrow with a 4.3dp gap after descView, at the end of the rating row in
        // buildAppCard.
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 7.42F), DensityUtils.dp2px(context, 7.4F));
        arrowLayoutParams.leftMargin = DensityUtils.dp2px(context, 4.3F);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowView.setLayoutParams(arrowLayoutParams);

        // Shows getAdDescription text under the title in every layout. buildImageCard resets its
        // alpha to 1 and makes it white.
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nameView.setTextColor(Color.BLACK);
        nameView.setAlpha(0.5f);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        sourceView = new TextView(context);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sourceView.setTextColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 207), sourceView.getCurrentTextColor()));
        sourceView.setSingleLine();
        sourceView.setAlpha(0.5f);

        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sizeView.setTextColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 220), sizeView.getCurrentTextColor()));
        sizeView.setSingleLine();
        sizeView.setAlpha(0.5f);

        developerView = new TextView(context);
        developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        developerView.setTextColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 94), developerView.getCurrentTextColor()));
        developerView.setSingleLine();
        developerView.setEllipsize(TextUtils.TruncateAt.END);

        // The action area sits on the right edge, vertically centered, with a 15dp right margin.
        // Its generated id is what the text columns use for LEFT_OF. buildAppCard and
        // buildDownloadCard add it without params, so these params apply there. buildTextCard and
        // buildImageCard pass their own params instead.
        actionContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        interactView = new ClickAdRelayView(context);
        RelativeLayout.LayoutParams interactLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        interactLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        interactView.setLayoutParams(interactLayoutParams);
        actionContainer.setId(ViewUtils.generateViewId());
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionLayoutParams.rightMargin = DensityUtils.dp2px(context, 15F);
        actionContainer.setLayoutParams(actionLayoutParams);
        actionContainer.addView(interactView);
        // G reports widget clicks. bindActionWidget clears this listener when it lays a
        // ClickCaptureView over the button.
        interactView.setOnAWClickListener(G);

    }

    /**
     * 默认样式的卡片
     */
    private void buildTextCard(AdData adData) {
        // Plain layout: the title and description column on the left, the action button on the
        // right, with no icon and no app info.
        Context context = getContext();
        rootLayout = new RelativeLayout(context);
        // Every build method sizes its root to getDefaultWidth by getDefaultHeight.
        addView(rootLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(titleView);
        ll.addView(nameView);


        // The ad mark goes at the bottom of the text column. The returned view is stored back into
        // the inherited adMarkView, and its clicks go to G.
        adMarkView = AdMarkHelper.addAdMark(getContext(), ll, adData, adMarkView, G);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The column uses a 24dp left inset and 27dp top and bottom margins. LEFT_OF the action
        // container keeps long text from running under the button. RelativeLayout resolves the id
        // at layout time, so adding the container afterwards still works.
        layoutParams.leftMargin = DensityUtils.dp2px(context, 24F);
        float margins = 27F;
        layoutParams.topMargin = DensityUtils.dp2px(context, margins);
        layoutParams.bottomMargin = DensityUtils.dp2px(context, margins);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());
        rootLayout.addView(ll, layoutParams);
        RelativeLayout.LayoutParams actionContainerLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionContainerLP.addRule(RelativeLayout.CENTER_VERTICAL);
        actionContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerLP.rightMargin = DensityUtils.dp2px(context, 15F);
        rootLayout.addView(actionContainer, actionContainerLP);

        // The title is set only when an end-card config exists; otherwise titleView stays empty.
        AdMediaInfo mediaInfo = adData.getEndCardConfig();
        if (mediaInfo != null) {
            AdExtraInfo.setTitle(getContext(), adData, titleView, mediaInfo.getName());
        }
        nameView.setText(getAdDescription(adData));
        //绑定交互组件
        interactView.resetStyle();
        // All four build methods finish with the same three interactView calls, after which the
        // button shows text taken from adData.
        interactView.updateStyle();
        interactView.setText(adData);
    }

    /**
     * The close icon is 16 by 16 dp inside iconContainer, which is added to the card itself rather
     * than to rootLayout. It therefore overlays the card at 8dp left and 2.33dp top.
     */
    private void addCloseButton() {
        iconContainer = new RelativeLayout(getContext());
        closeButton = new ImageView(getContext());

        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16));
        closeButton.setLayoutParams(closeLayoutParams);
        closeButton.setImageDrawable(AssetImageUtils.loadDrawable(getContext(), StringDecoder.decode(new byte[]{}, 81)));
        // H is the close listener. bindCloseWidget moves it to an overlay when one is built.
        closeButton.setOnClickListener(H);

        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 8F);
        iconLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 2.33f);
        // closeButton carries FrameLayout params. When it is added to the RelativeLayout,
        // ViewGroup converts them into RelativeLayout params, which is why the instanceof check in
        // bindCloseWidget can succeed.
        iconContainer.addView(closeButton);
        addView(iconContainer, iconLayoutParams);
    }

    /**
     * Must run after the build method has placed actionContainer. If buildAdObject returns null,
     * nothing changes and interactView keeps G.
     */
    private void bindActionWidget(AdData adData) {
        AdLayout layout = adData.buildAdObject();
        if(layout != null) {
            if(actionButton != null) {
                actionContainer.removeView(actionButton);
            }
            // interactView always gets the ad data with argument 1 once a layout exists, whether
            // or not an overlay follows.
            interactView.bindAdData(adData, 1);
            // Only a complete layout gets an overlay. It is added last to actionContainer, so it
            // sits above interactView. Clearing interactView's listener means widget clicks reach
            // callback only through the overlay's G.
            if (!layout.isIncomplete()) {
                actionButton = new ClickCaptureView(getContext());
                interactView.setOnAWClickListener(null);
                actionButton.setOnADWidgetClickListener(G);
                actionButton.setDataToView(layout);
                actionContainer.addView(actionButton);
            }
        }

    }

    /**
     * Needs addCloseButton to have run first, since closeButton and iconContainer are dereferenced
     * here. If getNativeModel returns null, the plain close icon stays as it is.
     */
    private void bindCloseWidget(AdData adData) {
        AdLayout layout = adData.getNativeModel();
        if(layout != null) {
            iconAdView = new IconWidgetView(getContext());
            ViewGroup.LayoutParams params = closeButton.getLayoutParams();

            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // The icon's size comes from layout.widthPxOr and heightPxOr, with 16f passed, and it
            // is centered in iconContainer.
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout.LayoutParams) params).width = layout.widthPxOr(getContext(), 16f);
                ((RelativeLayout.LayoutParams) params).height = layout.heightPxOr(getContext(), 16f);
                closeButton.setLayoutParams(params);
            }

            // For a complete layout, close clicks move from closeButton to the iconAdView overlay.
            // For an incomplete one, iconAdView is created but never attached.
            if (!layout.isIncomplete()) {
                closeButton.setOnClickListener(null);
                iconAdView.setDataToView(layout);
                iconAdView.setOnClickListener(H);
                iconContainer.addView(iconAdView);
            }
        }

    }

    /**
     * 应用卡片（图标 文字 按钮）
     */
    private void buildAppCard(AdData adData) {
        // The icon is on the left and the action button on the right. Between them, 10dp and 11dp
        // in, is a column of title, rating row, description and ad mark.
        Context context = getContext();
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = DensityUtils.dp2px(context, 10f);
        layoutParams1.rightMargin = DensityUtils.dp2px(context, 11f);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        layoutParams1.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());
        // The rating row holds the logo, the rating, a 1x8dp divider, the download-count text and
        // an arrow. It is hidden for quick apps or when there is no download config.
        LinearLayout descLl = new LinearLayout(context);
        descLl.setGravity(Gravity.CENTER_VERTICAL);
        descLl.setOrientation(LinearLayout.HORIZONTAL);
        descLl.addView(logoView);
        descLl.addView(ratingView);
        View leftLine = new View(context);
        LinearLayout.LayoutParams leftLineParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1F), DensityUtils.dp2px(context, 8F));
        leftLineParams.leftMargin = DensityUtils.dp2px(context, 7F);
        leftLineParams.rightMargin = DensityUtils.dp2px(context, 7F);
        leftLineParams.topMargin = DensityUtils.dp2px(context, 0.33f);
        leftLine.setLayoutParams(leftLineParams);
        leftLine.setBackgroundColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 183)));
        leftLine.setAlpha(0.7f);
        descLl.addView(leftLine);
        descLl.addView(descView);
        descLl.addView(arrowView);

        ll.addView(titleView);
        //添加间距
        int widthPadding = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = widthPadding;
        ll.addView(descLl, layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams4.topMargin = widthPadding;
        ll.addView(nameView, layoutParams4);
        adMarkView = AdMarkHelper.addAdMark(getContext(), ll, adData, adMarkView, G);
        rootLayout.addView(imageView);
        rootLayout.addView(ll, layoutParams1);
        rootLayout.addView(actionContainer);
        String imgUrl = AdInfoHelper.getIconUrl(adData);
        //设置素材
        loadIcon(imageView, imgUrl);
        AdMediaInfo mediaInfo = adData.getEndCardConfig();
        if (mediaInfo != null) {
            AdExtraInfo.setTitle(getContext(), adData, titleView, mediaInfo.getName());
        }
        //设置应用信息
        AdInfo2 adInfo = adData.getDownloadConfig();
        if (adInfo != null) {
            if (AdDisplayUtils.isQuickApp(adData)) {
                descLl.setVisibility(GONE);
            } else {
                // The rating is shown as the raw String.valueOf of getRatio, with no rounding or
                // formatting.
                ratingView.setText(String.valueOf(adInfo.getRatio()));
                descView.setText(getDownloadCountText(adInfo));
            }
        } else {
            descLl.setVisibility(GONE);
        }
        nameView.setText(getAdDescription(adData));
        //绑定交互组件
        interactView.resetStyle();
        interactView.updateStyle();
        interactView.setText(adData);
    }


    /**
     * Like buildAppCard, but the second row shows source and size, and the third shows the
     * developer, a divider and a DownloadProgressButton.
     */
    private void buildDownloadCard(AdData adData) {
        Context context = getContext();
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = DensityUtils.dp2px(context, 10f);
        layoutParams1.rightMargin = DensityUtils.dp2px(context, 11f);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        layoutParams1.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());

        LinearLayout descLl = new LinearLayout(context);
        descLl.setGravity(Gravity.CENTER_VERTICAL);
        descLl.setOrientation(LinearLayout.HORIZONTAL);
        descLl.addView(sourceView);
        View splitLineA = new View(context);
        LinearLayout.LayoutParams splitLineALp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 10));
        splitLineALp.leftMargin = DensityUtils.dp2px(context, 7);
        splitLineALp.rightMargin = DensityUtils.dp2px(context, 7);
        splitLineA.setLayoutParams(splitLineALp);
        splitLineA.setBackgroundColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 252)));
        descLl.addView(splitLineA);
        descLl.addView(sizeView);


        LinearLayout developerLl = new LinearLayout(context);
        developerLl.setOrientation(LinearLayout.HORIZONTAL);
        developerLl.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams developerLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets developerView take the width left over, and weight 0 keeps the divider at
        // its fixed 1x8dp.
        developerLp.weight = 1;
        developerLl.addView(developerView, developerLp);
        //分割line
        View splitLineB = new View(context);
        int layoutMargin = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams splitLineBLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 8));
        splitLineBLp.leftMargin = layoutMargin;
        splitLineBLp.rightMargin = layoutMargin;
        splitLineBLp.weight = 0;
        splitLineB.setBackgroundColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 221)));
        developerLl.addView(splitLineB, splitLineBLp);
        LinearLayout.LayoutParams downloadButtonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        downloadButtonLp.weight = 0;

        downloadButton = new DownloadProgressButton(getContext());
        downloadButton.setTextStyle(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 135), downloadButton.getCurrentTextColor()), 9);
        downloadButton.setId(ViewUtils.generateViewId());
        developerLl.addView(downloadButton, downloadButtonLp);

        ll.addView(titleView);
        //添加间距
        int widthPadding = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = widthPadding;
        ll.addView(descLl, layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams4.topMargin = widthPadding;
        ll.addView(developerLl, layoutParams4);
        adMarkView = AdMarkHelper.addAdMark(getContext(), ll, adData, adMarkView, G);

        rootLayout.addView(imageView);
        rootLayout.addView(ll, layoutParams1);
        rootLayout.addView(actionContainer);
        String imgUrl = AdInfoHelper.getIconUrl(adData);
        //设置素材
        loadIcon(imageView, imgUrl);

        //设置应用信息
        AdInfo2 adInfo = adData.getDownloadConfig();
        if (adInfo != null) {
            // For quick apps, only the source and size row is hidden. developerView, the title and
            // sizeView stay empty because the else branch is skipped.
            if (AdDisplayUtils.isQuickApp(adData)) {
                descLl.setVisibility(GONE);
            } else {
                if (!TextUtils.isEmpty(adInfo.getCoverUrl())) {
                    String source = adInfo.getCoverUrl();
                    // A decoded prefix is joined to the getCoverUrl value and the result is cut to
                    // 8 characters. For example, a 12-character joined string keeps only its first
                    // 8.
                    source = StringDecoder.decode(new byte[]{}, 247).concat(source);
                    if (source.length() > 8) {
                        source = source.substring(0, 8);
                    }
                    sourceView.setText(source);
                }
                // getExpireTime is divided by 1024 using integer division and floored at 1. For
                // example, 5,000,000 gives 4882, and 500 gives 0, which becomes 1, so the text
                // never shows 0. A decoded suffix is then appended.
                long size = adInfo.getExpireTime();
                int sz = (int) (size / 1024);
                if (sz <= 0) {
                    sz = 1;
                }
                sizeView.setText(sz + StringDecoder.decode(new byte[]{}, 193));
                developerView.setText(adInfo.getVendor());

                // Here the title comes from the download config's app name, not the end-card
                // config, and it is only set when that config exists and the ad is not a quick
                // app.
                AdExtraInfo.setTitle(getContext(), adData, titleView, adInfo.getAppName());
            }
        } else {
            descLl.setVisibility(GONE);
        }
        // downloadSource is the inherited field, passed on unchanged.
        downloadButton.bindAdData(adData, downloadSource);
        //绑定交互组件
        interactView.resetStyle();
        interactView.updateStyle();
        interactView.setText(adData);
    }

    /**
     * Returns a copy of the bitmap with corners rounded by roundPx pixels. A rounded rectangle is
     * drawn first as a mask. SRC_IN then keeps source pixels only where the mask is drawn, so the
     * corners stay transparent. The output uses ARGB_4444, which has 4 bits per channel.
     */
    private Bitmap toRoundBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(src);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(dst, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 带模糊背景图的卡片
     */
    private void buildImageCard(AdData adData) {
        // The blurred background sits in a rounded FrameLayout of default size. Inside it, a
        // 52dp-tall rootLayout is centered vertically, leaving 19dp above and below in the 90dp
        // card.
        Context context = getContext();

        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams cLp = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        container.setBackground(DrawableUtils.createRoundDrawable(context, 16F,
                StringDecoder.decode(new byte[]{}, 200)));
        addView(container, cLp);

        rootLayout = new RelativeLayout(context);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The text turns white and bold with a shadow (radius 4, y offset 4) to stay readable on
        // the image. initViews recreates these views, so a later text card is back to black.
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setShadowLayer(4, 0, 4, ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 56)));


        nameView.setTextColor(Color.WHITE);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setShadowLayer(4, 0, 4, ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 128)));
        nameView.setAlpha(1f);

        ll.addView(titleView);
        ll.addView(nameView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 24F);
        float margins = 27F;
        layoutParams.topMargin = DensityUtils.dp2px(context, margins);
        layoutParams.bottomMargin = DensityUtils.dp2px(context, margins);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());
        rootLayout.addView(ll, layoutParams);
        RelativeLayout.LayoutParams actionContainerLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionContainerLP.addRule(RelativeLayout.CENTER_VERTICAL);
        actionContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerLP.rightMargin = DensityUtils.dp2px(getContext(), 15F);
        rootLayout.addView(actionContainer, actionContainerLP);
        //绑定交互组件
        interactView.resetStyle();
        interactView.updateStyle();
        interactView.setText(adData);

        AdMediaInfo mediaInfo = adData.getEndCardConfig();
        if (mediaInfo != null) {
            AdExtraInfo.setTitle(getContext(), adData, titleView, mediaInfo.getName());
            // The first entry of getPermissions is used as the image key. bindData picks this
            // layout only when that list is non-empty.
            List<String> urls = mediaInfo.getPermissions();
            if (urls != null && !urls.isEmpty()) {
                String imgUrl = urls.get(0);
                // The bitmap is read from FileCache only. If it is not cached, the card keeps the
                // container's rounded color background.
                Bitmap bitmap = FileCache.getInstance().getBitmap(imgUrl);
                if (bitmap != null) {
                    // The sharp image shows at once. On blur success it is replaced by a rounded,
                    // blurred copy. onFailed leaves the sharp image in place.
                    rootLayout.setBackground(new BitmapDrawable(bitmap));
                    //对bitmap进行模糊处理
                    final Bitmap blurBitmap = BitmapBlur.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    BitmapBlur.blurAsync(blurBitmap, 1f, 50, new BitmapBlur.BlurCallback() {
                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onSuccess(Bitmap blurBitmap) {
                            // The callback parameter shadows the outer blurBitmap. toRoundBitmap
                            // draws into a new bitmap, so recycling the blurred input afterwards
                            // does not affect the drawable being shown.
                            rootLayout.setBackground(new BitmapDrawable(toRoundBitmap(blurBitmap, DensityUtils.dp2px(context, 16f))));
                            blurBitmap.recycle();
                        }
                    });
                }
            }
        }
        nameView.setText(getAdDescription(adData));

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dp2px(context, 52F));
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        // The ad mark is added to the outer container, not the text column, so it is positioned in
        // the full-size FrameLayout.
        container.addView(rootLayout, layoutParams1);
        adMarkView = AdMarkHelper.addAdMark(getContext(), container, adData, adMarkView, G);
    }

    /**
     * Loads the icon through AdCache. Both result callbacks post their view update with View.post,
     * so the image is set on the UI thread. A still image goes to setImageBitmap. Animated data
     * goes to setGifData after a rounding overlay color is set. Errors are ignored and the icon
     * stays blank.
     */
    private void loadIcon(final RoundGifImageView gifView, String imgUrl) {
        AdCache.getInstance().load(imgUrl, new AdListener() {
            @Override
            public void onBitmap(final String imgUrl, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifView != null) {
                            gifView.setImageBitmap(bitmap);
                        }
                    }
                });

            }

            @Override
            public void onFile(String url, final byte[] gifBytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifView != null) {
                            gifView.setGifRoundWithOverlayColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 114)));
                            gifView.setGifData(gifBytes, file);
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
     * The order matters. initViews must come first because every build method uses its views.
     * addCloseButton must precede bindCloseWidget. The widgets are bound only after a build method
     * has placed actionContainer.
     */
    @Override
    public void bindData(AdData adData, int secondPrice) {
        this.adData = adData;
        initViews(getContext());
        // Feed, preload and quick-app ads get the download card when their info is complete, and
        // otherwise the app card. For example, a quick app with incomplete info gets buildAppCard.
        if (adData.isFeedType() || adData.isPreloadType() || AdDisplayUtils.isQuickApp(adData)) {
            if (!AdDisplayUtils.isInfoIncomplete(adData)) {
                buildDownloadCard(adData);
            } else {
                buildAppCard(adData);
            }
        } else {
            // 无图时用默认样式，有图时用模糊背景样式
            AdMediaInfo mediaInfo = adData.getEndCardConfig();
            boolean isEmpty = true;
            // isEmpty is true when the end-card config, its getPermissions list or the list's
            // contents are missing. Then the text card is used; otherwise the image card is used.
            if ((mediaInfo == null || mediaInfo.getPermissions() == null || mediaInfo.getPermissions().size() <= 0)) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            if (isEmpty) {
                buildTextCard(adData);
            } else {
                buildImageCard(adData);
            }
        }
        addCloseButton();
        //透窗
        bindActionWidget(adData);
        bindCloseWidget(adData);
        // exposureView is cleared before bindExposure is called with this card as the target.
        exposureView = null;
        bindExposure(this, adData);
    }

    @Override
    public int getDefaultHeight() {
        // A fixed 90dp, the same height every layout uses for its root.
        return DensityUtils.dp2px(getContext(), 90F);
    }

    @Override
    public int getDefaultWidth() {
        // The width is the smallest of 360dp, the screen width and the oriented screen height,
        // minus 15dp per side. At density 3, 360dp is 1080px. A screen with width and oriented
        // height of at least 1080px therefore gives 1080 - 90 = 990px, and a 720px-wide screen
        // with a larger oriented height gives 720 - 90 = 630px.
        return Math.min(DensityUtils.dp2px(getContext(), 360F), Math.min(DeviceScreenInfo.getScreenWidthPx(getContext()), DeviceScreenInfo.getOrientedScreenHeight(getContext()))) -
                DensityUtils.dp2px(getContext(), 15F) * 2;
    }

    /**
     * Shared by closeButton and iconAdView. With no callback, the click is ignored.
     */
    private final View.OnClickListener H = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) callback.onCloseClick();
        }
    };

    /**
     * A null config or empty summary gives a decoded fallback text. Otherwise the summary is
     * returned with a decoded suffix appended.
     */
    private String getDownloadCountText(AdInfo2 adInfo2) {
        String desc = "";
        if (adInfo2 == null || TextUtils.isEmpty(adInfo2.getSummary())) {
            desc = StringDecoder.decode(new byte[]{}, 149);
        } else {
            desc = adInfo2.getSummary();
            desc = desc + StringDecoder.decode(new byte[]{}, 247);
        }
        return desc;
    }

    /**
     * Shared by interactView, the ClickCaptureView overlay and the ad marks. It reads the adData
     * field at click time, so after a rebind it reports the newest ad.
     */
    private final DownloadListener2 G = new DownloadListener2() {

        @Override
        public void onClick(View adView, AdInfo adInfo) {
            if (callback != null) {
                callback.onWidgetClick(adData, adInfo);
            }
        }
    };

}
