/*
 * Builds and positions a floating native ad overlay inside this view. initViews builds either a
 * bare white frame or an inflated layout with close and icon controls, registers it with an
 * AdViewHolder builder, and wires the click handlers. isAdReady then reads size, offset, position
 * and style settings from adParam, sizes this view and its inner layout per placement, layout type
 * and style, and in its default branch writes the resolved size back to adParam and installs a
 * global-layout listener that places the view by screen percentage once it is measured.
 * parseSizeConfig supplies that percentage pair, possibly by weighted random choice. addAdView and
 * setLogo insert children into contentView, so they rely on initViews having run first.
 */
package app.ad.nativeview;

import app.bootstrap.AppSdkManager;
import app.log.handler.config.ads.AdGate;
import app.log.handler.config.AdGateRegistry;
import app.assets.loader.IntPair;
import app.assets.loader.Logger;
import app.ui.AdSourceUtil;
import app.ui.DensityUtils;
import ads.nativead.builder.NativeAdData;
import ads.nativead.builder.AdViewHolder;
import app.ads.config.AppConfig;
import ads.prefetch.LayoutWidthTracker;
import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ad.nativead.view.NativeAdView;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.qhdzz.vivo.R;
import com.adwidget.AdContainerLayout;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are filled by initViews. In the white-frame branch only rootView and
 * contentView are set, so contentLayout and every ImageView field stay null there.
 */
public class FloatAdView extends NativeAdView {
    /**
     * Outer view, added as this view's single child with centered FrameLayout params, so its
     * layout params are FrameLayout.LayoutParams from then on.
     */
    public ViewGroup rootView;

    /**
     * Both close controls only call close() when clicked; neither exists in the white-frame
     * branch.
     */
    public ImageView closeView;
    public ImageView closeViewSecondary;
    /**
     * Its touch listener consumes every event and only logs, so touching it neither closes the ad
     * nor reaches a click handler.
     */
    public ImageView minimizeView;
    public ImageView expandView;
    /**
     * Closes the ad on click and is resized by applyIconSize; it is shown only for one style with
     * a positive size setting.
     */
    public ImageView iconView;
    public AdContainerLayout contentView;
    /**
     * Starts as the placement but is overwritten in the default branch of isAdReady; onClick
     * compares against the value it holds by then.
     */
    public String mode;
    public RelativeLayout contentLayout;

    /**
     * Only hands the context and ad data to the superclass; no views are built here.
     */
    public FloatAdView(@NonNull Context context, NativeAdData mta) {
        super(context, mta);
    }

    @Override
    public void initViews() {
        // The placement decides which of the two view trees is built below.
        mode = adParam.getPlacement();
        FrameLayout.LayoutParams layoutParam;

        // One decoded placement gets a plain white frame holding only contentView, with no close
        // or icon controls.
        if (TextUtils.equals(mode, StringDecoder.decode(new byte[] {}, 182))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);

            contentView = new AdContainerLayout(getContext());
            rootView.addView(contentView);

            layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so rootView gets its layout params only when it is
            // added to this view at the end.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.lav, null);

            // Any id the layout lacks leaves its field null; bindClickListeners checks each one
            // for null before use.
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.td1);
            contentView = (AdContainerLayout) rootView.findViewById(R.id.jty);
            closeView = (ImageView) rootView.findViewById(R.id.close_view);
            closeViewSecondary = (ImageView) rootView.findViewById(R.id.close_view2);
            minimizeView = (ImageView) rootView.findViewById(R.id.close_view3);
            expandView = (ImageView) rootView.findViewById(R.id.close_view4);
            iconView = (ImageView) rootView.findViewById(R.id.close_view5);

            layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The holder builder wraps rootView and is given contentView's own id as its icon id; the
        // result is kept as adSource.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setIconId(R.id.jty);

        adSource = builder;

        // Must run after the lookups above, since only views found by then receive listeners.
        bindClickListeners();

        // In the white-frame branch contentLayout is still null when it is added here.
        childViews.add(contentLayout);
        childViews.add(contentView);

        // Centers rootView within this view; this is the only place rootView gets layout params.
        layoutParam.gravity = Gravity.CENTER;
        addView(rootView, layoutParam);
    }

    @Override
    public void setLogo(Bitmap logo) {
        ImageView logoView = new ImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setImageBitmap(logo);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.addView(logoView, params);
    }

    /**
     * The null checks let this run after either branch of initViews; in the white-frame branch
     * only the container's own click listener is set.
     */
    public final void bindClickListeners() {
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        if (closeViewSecondary != null) {
            closeViewSecondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        if (minimizeView != null) {
            // Returning true marks each touch as handled, so no click is ever produced from this
            // view.
            minimizeView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.logTagged(StringDecoder.decode(new byte[] {}, 167), EncryptedStringDecoder.decryptString(new byte[] {}, 12));
                    return true;
                }
            });
        }

        if (iconView != null) {
            // Logs before closing, the only one of these handlers that does both.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 244), EncryptedStringDecoder.decryptString(new byte[] {}, 41));
                    close();
                }
            });
        }

        // Swallows clicks on the container itself
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public String getAdTitle() {
        return adParam.getPlacement();
    }

    @Override
    public boolean isAdReady() {
        // Turns off this view's own enabled and clickable state before it is laid out.
        setEnabled(false);
        setClickable(false);

        IntPair s = DeviceUtil.getScreenSize(AdManager2.getManager().getCurrentActivity());
        int bannerW = Integer.parseInt(adParam.getParamValue(StringDecoder.decode(new byte[] {}, 40)));
        int bannerH = Integer.parseInt(adParam.getParamValue(StringDecoder.decode(new byte[] {}, 19)));

        int screenSizeW = s.getFirst();
        int screenSizeH = s.getSecond();

        // A zero in either configured dimension replaces both. On a tablet, the width becomes the
        // screen width and the height becomes -2, the WRAP_CONTENT value. Otherwise both become
        // the screen height, for example a 2340 by 2340 square on a 1080 by 2340 screen.
        if (bannerW == 0 || bannerH == 0) {
            if (AdSourceUtil.isTablet(AppSdkManager.getSharedInstance().getActivityOrTop())) {
                bannerW = screenSizeW;
                bannerH = -2;
            } else {
                bannerW = screenSizeH;
                bannerH = bannerW;
            }
        }

        // A missing or malformed setting comes back as (-1, -1), which the layout listener treats
        // as no configured position.
        Pair<Integer, Integer> config = parseSizeConfig(adParam.getParamValue(StringDecoder.decode(new byte[] {}, 122)));
        int percentX = config.first;
        int percentY = config.second;

        // One percent of each screen side, in pixels; for example, a width of 1080 gives 10.8.
        final float xUnit = screenSizeW / 100.0F;
        final float yUnit = screenSizeH / 100.0F;

        // Pixel offsets; in the default branch they are applied as margins only when non-zero, and
        // the layout listener falls back to them.
        int left = Integer.parseInt(adParam.getParamValue(StringDecoder.decode(new byte[] {}, 188)));
        int top = Integer.parseInt(adParam.getParamValue(EncryptedStringDecoder.decryptString(new byte[] {}, 2)));
        FrameLayout.LayoutParams layoutParam;

        // Two decoded layout types get wrap-content width; every other type starts full width.
        if (adParam.getLayoutType().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 250))
                || adParam.getLayoutType().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 169))) {
            layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Logger.logMessage(StringDecoder.decode(new byte[] {}, 196), StringDecoder.decode(new byte[] {}, 47) + adParam.getAdId());
        Logger.logMessage(StringDecoder.decode(new byte[] {}, 134), StringDecoder.decode(new byte[] {}, 124) + screenSizeW);
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[] {}, 34), EncryptedStringDecoder.decryptString(new byte[] {}, 116) + screenSizeH);
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[] {}, 160), StringDecoder.decode(new byte[] {}, 127) + bannerW);
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[] {}, 17), EncryptedStringDecoder.decryptString(new byte[] {}, 235) + bannerH);
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[] {}, 169), StringDecoder.decode(new byte[] {}, 233) + percentX);
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[] {}, 233), StringDecoder.decode(new byte[] {}, 218) + percentY);

        try {
            // Stays empty when no style is set; otherwise it is lowercased so the style
            // comparisons below ignore case.
            String styleStr = "";
            if (!TextUtils.isEmpty(adParam.getAdStyle())) {
                styleStr = adParam.getAdStyle().toLowerCase();
            }

            // In this branch only the height and the inner layout change; the width from the step
            // above is kept, and no global-layout listener is added.
            if (mode.equals(StringDecoder.decode(new byte[] {}, 50))) {
                // Ten dp of padding, used only by the framed styles further down.
                int borderPadding = DensityUtils.dpToPx(this.getContext(), 10.0F);
                Logger.logMessage(StringDecoder.decode(new byte[] {}, 23), StringDecoder.decode(new byte[] {}, 126) + adParam.getLayoutType());

                if (adParam.getLayoutType().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 73))
                        || adParam.getLayoutType().equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[] {}, 98))) {
                    layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParam.gravity = Gravity.CENTER;
                } else {
                    // Layout types other than the two named ones get a solid backdrop and fill the
                    // full height.
                    int backgroundColor = Color.parseColor(StringDecoder.decode(new byte[] {}, 177));
                    this.setBackgroundColor(backgroundColor);

                    layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                // This style makes contentLayout a square as wide as the screen.
                if (TextUtils.equals(styleStr, StringDecoder.decode(new byte[] {}, 238))) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.width = screenSizeW;
                    layoutParams.height = layoutParams.width;
                    contentLayout.setLayoutParams(layoutParams);
                }

                String extra = adParam.getAdExtra();
                Configuration cfg = AppSdkManager.getSharedInstance().getActivityOrTop().getResources().getConfiguration();
                // Applies only to landscape, with a marker found in the extra string. Both sides
                // use integer division; for example, a width of 2340 gives 1755 by 1316. A null
                // extra throws once the style matches, and the catch returns false.
                if (TextUtils.equals(styleStr, StringDecoder.decode(new byte[] {}, 134)) && extra.contains(StringDecoder.decode(new byte[] {}, 96))
                        && cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.width = screenSizeW * 3 / 4;
                    layoutParams.height = layoutParams.width * 3 / 4;
                    contentLayout.setLayoutParams(layoutParams);
                }

                // Three styles get the padded frame drawable plus one close control; the app's
                // icon style picks either the secondary close or the primary close together with
                // another view.
                if (TextUtils.equals(styleStr, StringDecoder.decode(new byte[] {}, 139))
                        || TextUtils.equals(styleStr, EncryptedStringDecoder.decryptString(new byte[] {}, 54))
                        || TextUtils.equals(styleStr, StringDecoder.decode(new byte[] {}, 190))) {
                    contentLayout.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
                    contentLayout.setBackgroundResource(R.drawable.z6l);

                    if (AppConfig.getInstance().getIconStyle() == 0) {
                        closeViewSecondary.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.vgi).setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(styleStr, StringDecoder.decode(new byte[] {}, 195))) {
                    // The priority read under a decoded key is used as the icon size in dp.
                    int iconDpSize = adParam.getAdPriority(EncryptedStringDecoder.decryptString(new byte[] {}, 208));
                    Logger.logTagged(StringDecoder.decode(new byte[] {}, 54), EncryptedStringDecoder.decryptString(new byte[] {}, 232) + iconDpSize);

                    if (iconDpSize > 0) {
                        minimizeView.setVisibility(View.VISIBLE);
                        expandView.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.VISIBLE);

                        // The value is clamped to 10 through 20 dp: 25 becomes 20, 5 becomes 10,
                        // and 14 stays 14.
                        if (iconDpSize >= 20) {
                            iconDpSize = 20;
                        } else if (iconDpSize < 10) {
                            iconDpSize = 10;
                        }

                        applyIconSize(iconDpSize);
                    }
                }
            } else if (mode.equals(StringDecoder.decode(new byte[] {}, 164))) {
                // Replaces the params wholesale with full width and 200 px height, so banner size
                // and offsets are ignored for this mode.
                layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                layoutParam.gravity = Gravity.CENTER;
            } else {
                // From here on, mode holds this decoded value, which later checks in onClick
                // compare against.
                mode = EncryptedStringDecoder.decryptString(new byte[] {}, 161);

                // For one style, unless the layout type contains a marker, the size is raised to a
                // square of at least 240 dp; at density 3 that is 720 by 720 px.
                if (!adParam.getLayoutType().contains(StringDecoder.decode(new byte[] {}, 27))
                        && TextUtils.equals(styleStr, StringDecoder.decode(new byte[] {}, 60))
                        && bannerW < DensityUtils.dpToPx(AppSdkManager.getSharedInstance().getActivityOrTop(), 240.0F)) {
                    bannerW = DensityUtils.dpToPx(AppSdkManager.getSharedInstance().getActivityOrTop(), 240.0F);
                    bannerH = bannerW;
                }

                // When a gate is registered and refuses this layout type and placement, the size
                // becomes a square of one third of the screen width, for example 360 on a
                // 1080-wide screen. With no registered gate, the size is left unchanged.
                if (adParam.getLayoutType().contains(StringDecoder.decode(new byte[] {}, 161))) {
                    AdGate gate = AdGateRegistry.adGate;
                    if (gate != null && !gate.isAllowed(adParam.getLayoutType(), adParam.getPlacement(), true, true, false)) {
                        Logger.logTagged(StringDecoder.decode(new byte[] {}, 61), EncryptedStringDecoder.decryptString(new byte[] {}, 121));
                        bannerW = s.getFirst() / 3;
                        bannerH = bannerW;
                    }
                }

                // A zero side becomes -2, the WRAP_CONTENT value, so it is not laid out as zero
                // pixels.
                if (bannerH == 0) {
                    bannerH = -2;
                }
                if (bannerW == 0) {
                    bannerW = -2;
                }

                layoutParam.width = bannerW;
                layoutParam.height = bannerH;
                // Zero offsets leave the margins of the new params at their default of zero.
                if (left != 0) {
                    layoutParam.leftMargin = left;
                }
                if (top != 0) {
                    layoutParam.topMargin = top;
                }

                // The height becomes 90 percent of the width, for example 540 for 600, and is
                // mirrored onto rootView. The cast holds because rootView was added with
                // FrameLayout params.
                if (TextUtils.equals(styleStr, StringDecoder.decode(new byte[] {}, 109))) {
                    FrameLayout.LayoutParams rootLayoutParam = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    layoutParam.height = (int) (layoutParam.width * 0.9);
                    rootLayoutParam.height = layoutParam.height;
                    rootView.setLayoutParams(rootLayoutParam);
                }

                // Stores the resolved size and offsets back into adParam. The stored height is
                // bannerH, which does not include the 90 percent adjustment made just above.
                adParam.setParam(EncryptedStringDecoder.decryptString(new byte[] {}, 58), bannerW + "");
                adParam.setParam(StringDecoder.decode(new byte[] {}, 1), bannerH + "");
                adParam.setParam(StringDecoder.decode(new byte[] {}, 242), left + "");
                adParam.setParam(StringDecoder.decode(new byte[] {}, 62), top + "");

                // Two styles get a thinner 5 dp frame and the secondary close control.
                if (TextUtils.equals(styleStr, EncryptedStringDecoder.decryptString(new byte[] {}, 186))
                        || TextUtils.equals(styleStr, EncryptedStringDecoder.decryptString(new byte[] {}, 15))) {
                    int padding = DensityUtils.dpToPx(this.getContext(), 5.0F);
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.z6l);
                    closeViewSecondary.setVisibility(View.VISIBLE);
                }

                {
                    // contentView fills its parent's width in both cases. Only on phones are its
                    // scale and corner radius also reset, to 1 and 0.
                    ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                    if (!AdSourceUtil.isTablet(AppSdkManager.getSharedInstance().getActivityOrTop())) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentView.setScale(1.0F);
                        contentView.setCornerRadius(0);
                    } else {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    contentView.setLayoutParams(lp);
                }

                // Copies for the anonymous listener below, which reads them on every layout pass.
                final int finalPercentY = percentY;
                final int finalPercentX = percentX;
                final float finalXUnit = xUnit;
                final float finalYUnit = yUnit;
                final int finalScreenSizeW = screenSizeW;
                final int finalScreenSizeH = screenSizeH;
                // Positions the view by percentage of the screen once its size is known
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // This state lives across callbacks; the last measured size is what lets
                    // repeat passes be skipped.
                    public int leftMargin;
                    public int topMargin;
                    public int lastHeight = 0;
                    public int lastWidth = 0;

                    @Override
                    public void onGlobalLayout() {
                        // Recomputes only when the measured size changes. Because setLayoutParams
                        // at the end triggers another layout, this early return is what stops an
                        // endless loop.
                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }

                        int pctY = finalPercentY;
                        int pctX = finalPercentX;

                        lastHeight = getHeight();
                        lastWidth = getWidth();

                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 185), EncryptedStringDecoder.decryptString(new byte[] {}, 20) + presenterOf(FloatAdView.this).getLayoutType() + this);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 182), EncryptedStringDecoder.decryptString(new byte[] {}, 230) + finalScreenSizeW);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 207), StringDecoder.decode(new byte[] {}, 175) + finalScreenSizeH);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 175), EncryptedStringDecoder.decryptString(new byte[] {}, 33) + pctX);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 39), EncryptedStringDecoder.decryptString(new byte[] {}, 237) + pctY);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 215), StringDecoder.decode(new byte[] {}, 37) + lastWidth);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 205), EncryptedStringDecoder.decryptString(new byte[] {}, 100) + lastHeight);

                        // With no configured position, the layout type decides the center point.
                        // For one type in portrait, on a 1080 by 2340 screen with a 600 by 400
                        // view, the top is 20 times 23.4 minus 200, which is 268, and the left is
                        // 50 times 10.8 minus 300, which is 240.
                        if (pctY == -1 && pctX == -1) {
                            if (StringDecoder.decode(new byte[] {}, 102).equals(presenterFromView(FloatAdView.this).getLayoutType())) {
                                if (finalScreenSizeH > finalScreenSizeW) {
                                    pctY = 20;
                                    pctX = 50;
                                } else {
                                    pctY = 50;
                                    pctX = 20;
                                }
                                topMargin = (int) (pctY * finalYUnit) - lastHeight / 2;
                                leftMargin = (int) (pctX * finalXUnit) - lastWidth / 2;
                            } else if (StringDecoder.decode(new byte[] {}, 67).equals(presenterHolder(FloatAdView.this).getLayoutType())) {
                                if (finalScreenSizeH > finalScreenSizeW) {
                                    pctY = 80;
                                    pctX = 50;
                                } else {
                                    pctY = 50;
                                    pctX = 80;
                                }
                                topMargin = (int) (pctY * finalYUnit) - lastHeight / 2;
                                leftMargin = (int) (pctX * finalXUnit) - lastWidth / 2;
                            } else if (presenterOwner(FloatAdView.this).getLayoutType().equals(StringDecoder.decode(new byte[] {}, 37))) {
                                pctX = 50;
                                pctY = 50;
                                topMargin = (int) (pctY * finalYUnit) - lastHeight / 2;
                                leftMargin = (int) (pctX * finalXUnit) - lastWidth / 2;
                            } else {
                                // Any other layout type uses the raw offset settings as its
                                // margins.
                                topMargin = top;
                                leftMargin = left;
                            }
                        } else {
                            if (pctY == -1) {
                                pctY = 50;
                            }
                            // The configured Y is measured from the bottom. A value of 30 becomes
                            // 70, putting the view's center at 70 percent of the height; a value
                            // of -1 on either axis defaults to 50.
                            pctY = 100 - pctY;
                            topMargin = (int) (pctY * finalYUnit) - lastHeight / 2;

                            if (pctX == -1) {
                                pctX = 50;
                            }
                            leftMargin = (int) (pctX * finalXUnit) - lastWidth / 2;
                        }

                        ViewGroup.LayoutParams params = getLayoutParams();
                        // Margins are written only when the params are FrameLayout params;
                        // otherwise the params are set back unchanged.
                        if (params instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                            lp.topMargin = topMargin;
                            lp.leftMargin = leftMargin;
                        }

                        Logger.logTagged(StringDecoder.decode(new byte[] {}, 8), StringDecoder.decode(new byte[] {}, 250) + pctX);
                        Logger.logTagged(StringDecoder.decode(new byte[] {}, 4), EncryptedStringDecoder.decryptString(new byte[] {}, 199) + pctY);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 151), StringDecoder.decode(new byte[] {}, 1) + leftMargin);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 66), StringDecoder.decode(new byte[] {}, 106) + topMargin);
                        Logger.logTagged(StringDecoder.decode(new byte[] {}, 14), EncryptedStringDecoder.decryptString(new byte[] {}, 118) + params.width);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 34), EncryptedStringDecoder.decryptString(new byte[] {}, 21) + params.height);
                        Logger.logTagged(StringDecoder.decode(new byte[] {}, 64), EncryptedStringDecoder.decryptString(new byte[] {}, 108) + lastWidth);
                        Logger.logTagged(StringDecoder.decode(new byte[] {}, 197), StringDecoder.decode(new byte[] {}, 252) + lastHeight);

                        // Setting the params again requests a layout, so the new margins take
                        // effect.
                        setLayoutParams(params);
                    }
                });
            }

            // Applies the params built above; in the default branch the listener later edits the
            // margins of these same params.
            setLayoutParams(layoutParam);

            return true;
        } catch (Exception e) {
            // Reports the failure through adParam before logging it and returning false.
            adParam.reportFailure(StringDecoder.decode(new byte[] {}, 141), StringDecoder.decode(new byte[] {}, 169), "", "");
            Logger.logDebugThrowable(EncryptedStringDecoder.decryptString(new byte[] {}, 179), EncryptedStringDecoder.decryptString(new byte[] {}, 221) + adParam.getAdId() + EncryptedStringDecoder.decryptString(new byte[] {}, 21), e);
            return false;
        }
    }

    /**
     * At 10 dp or less, the icon first gets a copy of its params with 22 raw pixel top and left
     * margins, not dp. Both sides are then set to the dp size converted to pixels. Callers pass 10
     * to 20 from isAdReady or 20 from onClick, and iconView must be non-null.
     */
    public final void applyIconSize(float dpSize) {
        if (dpSize <= 10.0F) {
            RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(iconView.getLayoutParams());
            mlp.setMargins(22, 22, 0, 0);
            iconView.setLayoutParams(mlp);
        }

        iconView.getLayoutParams().width = DensityUtils.dpToPx(AppSdkManager.getSharedInstance().getApplication(), dpSize);
        iconView.getLayoutParams().height = DensityUtils.dpToPx(AppSdkManager.getSharedInstance().getApplication(), dpSize);
        iconView.requestLayout();
    }

    /**
     * Expects two equal-length JSON arrays, one of objects with X and Y ints and one of int
     * weights. Empty arrays give (-1, -1), and a single entry is returned whatever its weight. A
     * length mismatch, a missing array, or any parse error is caught and gives (-1, -1). A missing
     * key in the chosen object yields -1 for that axis only.
     */
    public Pair<Integer, Integer> parseSizeConfig(String sizeConfig) {
        try {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 61), EncryptedStringDecoder.decryptString(new byte[] {}, 35) + sizeConfig);
            JSONObject jsonObject = new JSONObject(sizeConfig);
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 178), StringDecoder.decode(new byte[] {}, 96) + jsonObject);

            JSONArray scaleArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[] {}, 221));
            JSONArray scaleWeightsArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[] {}, 50));

            if (scaleWeightsArray.length() == scaleArray.length()) {
                if (scaleArray.length() == 0) {
                    return new Pair<>(-1, -1);
                }

                if (scaleArray.length() == 1) {
                    JSONObject scaleObj = scaleArray.getJSONObject(0);
                    int finalX = scaleObj.optInt(StringDecoder.decode(new byte[] {}, 46), -1);
                    int finalY = scaleObj.optInt(EncryptedStringDecoder.decryptString(new byte[] {}, 115), -1);
                    return new Pair<>(finalX, finalY);
                } else {
                    // A total weight of zero or less makes nextInt throw, and the catch returns
                    // (-1, -1).
                    int totalWeight = 0;
                    for (int i = 0; i < scaleWeightsArray.length(); i++) {
                        totalWeight += scaleWeightsArray.getInt(i);
                    }

                    // Weighted random pick among the configured entries
                    Random rand = new Random();
                    int rand50 = rand.nextInt(totalWeight);

                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 4), StringDecoder.decode(new byte[] {}, 209) + totalWeight);
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 198), EncryptedStringDecoder.decryptString(new byte[] {}, 135) + rand50);

                    int weightAccum = 0;
                    for (int i = 0; i < scaleWeightsArray.length(); i++) {
                        int weight = scaleWeightsArray.getInt(i);
                        weightAccum += weight;

                        // Picks the first entry whose running weight sum exceeds the random draw.
                        // With weights [1, 3] and a total of 4, a draw of 0 picks the first entry
                        // and draws of 1 to 3 pick the second, which gives odds of 1 in 4 and 3 in
                        // 4.
                        if (rand50 < weightAccum) {
                            JSONObject selectedScale = scaleArray.getJSONObject(i);
                            int finalX = selectedScale.optInt(StringDecoder.decode(new byte[] {}, 156), -1);
                            int finalY = selectedScale.optInt(EncryptedStringDecoder.decryptString(new byte[] {}, 11), -1);

                            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 45), EncryptedStringDecoder.decryptString(new byte[] {}, 232) + finalX);
                            Logger.logTagged(StringDecoder.decode(new byte[] {}, 113), EncryptedStringDecoder.decryptString(new byte[] {}, 92) + finalY);
                            Logger.logTagged(StringDecoder.decode(new byte[] {}, 189), StringDecoder.decode(new byte[] {}, 20) + i);
                            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 184), StringDecoder.decode(new byte[] {}, 60) + weight);

                            return new Pair<>(finalX, finalY);
                        }
                    }
                }
            } else {
                throw new Exception(StringDecoder.decode(new byte[] {}, 77));
            }
        } catch (Exception e) {
            Logger.logDebugThrowable(StringDecoder.decode(new byte[] {}, 6), StringDecoder.decode(new byte[] {}, 154) + e.getMessage(), e);
            return new Pair<>(-1, -1);
        }

        // Reached only when the loop ends without picking any entry.
        return new Pair<>(-1, -1);
    }

    @Override
    public void onClick() {
        super.onClick();

        String styleStr = "";
        if (!TextUtils.isEmpty(adParam.getAdStyle())) {
            styleStr = adParam.getAdStyle().toLowerCase();
        }

        if (TextUtils.equals(styleStr, EncryptedStringDecoder.decryptString(new byte[] {}, 242))
                && EncryptedStringDecoder.decryptString(new byte[] {}, 128).equals(mode)) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[] {}, 29), EncryptedStringDecoder.decryptString(new byte[] {}, 35));
            applyIconSize(20.0F);
        }
    }

    @Override
    public void addAdView(View adView) {
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        contentView.addView(adView, layoutParam);

        LayoutWidthTracker.attachWidthListener(adView);
    }

    /**
     * The four static accessors below each return the same adParam; the layout listener uses them
     * to read the layout type.
     */
    public static AdParam presenterOf(FloatAdView presenter) {
        return presenter.adParam;
    }

    public static AdParam presenterFromView(FloatAdView presenter) {
        return presenter.adParam;
    }

    public static AdParam presenterOwner(FloatAdView presenter) {
        return presenter.adParam;
    }

    public static AdParam presenterHolder(FloatAdView presenter) {
        return presenter.adParam;
    }
}
