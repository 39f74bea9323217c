/*
 * Renders a native ad: it inflates one of seven layouts picked by the ad parameter's style, fills
 * the title, description, button and optional app-info texts from the ad data, and loads the icon
 * and large image asynchronously. initViews builds the view tree and registers the clickable
 * children and view-holder ids. setLogo or addAdView then paints the content area through
 * fillBackground. isAdReady computes the on-screen size and margins from ad parameters and writes
 * them back as extras. trackEvent reveals the close control, at once or after a delay, and close
 * recycles the large bitmap.
 */
package app.ad.nativeview;

import app.bootstrap.AppSdkManager;
import app.assets.loader.IntPair;
import app.assets.loader.Logger;
import app.image.cache.ImageLoader;
import app.ui.AdSourceUtil;
import app.ui.DensityUtils;
import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import ads.nativead.builder.AdConstants;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;
import ads.nativead.builder.config.WeightedAdPicker;
import ad.nativead.view.NativeAdView;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.qhdzz.vivo.R;
import com.adwidget.AdContainerLayout;
import com.sztz.agh.xxy.wqe.DeviceUtil;

/**
 * Static accessors below let the anonymous listeners read and write this view's fields; each of
 * the six presenter getters returns the same adParam field.
 */
public class NativeAdView2 extends NativeAdView {
    // UI组件
    public ImageView closeView;
    /**
     * Inflated layout root, added as a full-size centred child at the end of initViews.
     */
    public ViewGroup rootView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    /**
     * Media area that receives the image, its gradient overlay and then the logo or ad view on
     * top.
     */
    public AdContainerLayout contentView;
    /**
     * Passed to addAdLabels once the content area has been filled.
     */
    public LinearLayout contentLayout;
    /**
     * This and the five info views below are looked up only in bindAdInfo when the ad name is
     * non-empty; otherwise they stay null.
     */
    public TextView appNameView;
    public TextView companyView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;
    public TextView versionView;
    // 状态变量
    public int layoutId;
    /**
     * Always 0 to 6 after chooseLayout; isAdReady branches on it for sizing.
     */
    public int styleType;
    /**
     * Filled from display metrics in initViews; isAdReady's clamp reads these fields, while its
     * percentage maths uses separately fetched locals.
     */
    public int screenWidth, screenHeight;
    /**
     * Large image held so close can recycle it: either the RGB_565 copy from setLogo or the bitmap
     * loaded in fillBackground.
     */
    public Bitmap adBitmap;
    /**
     * Also used as the height, since isAdReady makes the view square before style adjustments.
     */
    public int adWidth;
    public int viewHeight;
    public int leftMargin;
    public int topMargin;

    public NativeAdView2(@NonNull Context context, @NonNull NativeAdData adData) {
        super(context, adData);
    }

    public static AdParam getPresenter(NativeAdView2 view) {
        return view.adParam;
    }

    public static AdParam getAdPresenter(NativeAdView2 view) {
        return view.adParam;
    }

    public static AdParam getHostPresenter(NativeAdView2 view) {
        return view.adParam;
    }

    public static AdParam getViewPresenter(NativeAdView2 view) {
        return view.adParam;
    }

    public static AdParam getContextPresenter(NativeAdView2 view) {
        return view.adParam;
    }

    public static ImageView getCloseView(NativeAdView2 view) {
        return view.closeView;
    }

    public static AdParam getPresenterRef(NativeAdView2 view) {
        return view.adParam;
    }

    public static Bitmap setAdBitmap(NativeAdView2 view, Bitmap bitmap) {
        view.adBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getIconBitmap(NativeAdView2 view) {
        return view.logoBitmap;
    }

    public static ImageView getIconView(NativeAdView2 view) {
        return view.iconView;
    }

    public static Bitmap getAdBitmap(NativeAdView2 view) {
        return view.adBitmap;
    }

    public static Bitmap setIconBitmap(NativeAdView2 view, Bitmap bitmap) {
        view.logoBitmap = bitmap;
        return bitmap;
    }

    /**
     * Must run before isAdReady, which reads the views, styleType and screen fields set here.
     */
    @Override
    public void initViews() {
        // 1. 选择布局文件
        chooseLayout();
        // 2. 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 156));
        DisplayMetrics metrics = new DisplayMetrics();
        // When no service is returned the metrics keep their default zeros, so screenWidth and
        // screenHeight become 0.
        if (windowManager != null) windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // 3. 初始化UI组件
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // Lookups return null when a layout lacks the id; icon, title, desc and button are
        // null-checked later, but closeView and contentView are dereferenced directly, so every
        // layout needs them.
        closeView = rootView.findViewById(R.id.close_view);
        contentView = rootView.findViewById(R.id.jty);
        descView = rootView.findViewById(R.id.tsj);
        buttonView = rootView.findViewById(R.id.xxv);
        iconView = rootView.findViewById(R.id.xdv);
        titleView = rootView.findViewById(R.id.title_text);
        contentLayout = rootView.findViewById(R.id.zz);
        View closeView2 = rootView.findViewById(R.id.td1);

        // Runs after inflation because it searches rootView for the info views.
        bindAdInfo();

        // 4. 初始化ViewHolder
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setMediaId(R.id.jty);
        builder.setDescTextId(R.id.zz);
        this.adSource = builder;
        // 注册图标视图
        if (iconView != null) {
            builder.setIconId(iconView.getId());
        }
        contentView.setMode(1);
        // 5. 添加可点击视图
        childViews.add(closeView2);
        childViews.add(contentView);
        // 6. 加载图标图片
        if (iconView != null && !TextUtils.isEmpty(adConfig.getIconUrl())) {
            loadBitmap(adConfig.getIconUrl(), new ImageLoader.LoadListener() {
                @Override
                public void onLoadFailed(String url, String error) {
                }

                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // A null adParam at callback time means the view no longer has parameters, so
                    // the bitmap is not bound.
                    if (NativeAdView2.getViewPresenter(NativeAdView2.this) == null) {
                        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 196));
                        return;
                    }
                    NativeAdView2.setIconBitmap(NativeAdView2.this, bitmap);
                    NativeAdView2.getIconView(NativeAdView2.this).setImageBitmap(NativeAdView2.getIconBitmap(NativeAdView2.this));
                }
            });
        }
        // 7. 设置文本内容（带默认值）
        String title = !TextUtils.isEmpty(adConfig.getTitle())
                ? adConfig.getTitle()
                : StringDecoder.decode(new byte[]{}, 15);

        String desc = !TextUtils.isEmpty(adConfig.getDesc())
                ? adConfig.getDesc()
                : "";

        String buttonText = !TextUtils.isEmpty(adConfig.getButtonText())
                ? adConfig.getButtonText()
                : StringDecoder.decode(new byte[]{}, 190);

        if (this.titleView != null) {
            this.titleView.setText(title);
            adSource.setTitleTextId(titleView.getId());
        }

        // When the description is empty the title is shown in descView instead, and descView is
        // registered under the ad-choices id.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            String finalDesc = !TextUtils.isEmpty(desc) ? desc : title;
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(finalDesc);
                adSource.setAdChoicesId(descView.getId());
            }
        }

        if (buttonView != null) {
            childViews.add(buttonView);
            buttonView.setText(buttonText);
            adSource.setButtonId(R.id.xxv);
        }

        // INVISIBLE keeps the close control's layout space while hiding it until trackEvent shows
        // it.
        this.closeView.setVisibility(View.INVISIBLE);

        // 8. 绑定点击事件
        bindClickListeners();


        // 9. 添加根视图到容器
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                -1,
                -1
        );
        rootParams.gravity = Gravity.CENTER;
        addView(rootView, rootParams);
    }

    @Override
    public void setLogo(Bitmap logo) {
        // Logos smaller than 150 px on either side keep their natural size; others fill the
        // container, e.g. 120x300 stays 120x300 centred, while 200x300 becomes MATCH_PARENT.
        ImageView logoView = new ImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            logoView.setImageBitmap(logo);
            logoView.setId(R.id.nc9);
        int width = logo.getWidth();
        int height = logo.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;

        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }
        Logger.logMessage(StringDecoder.decode(new byte[]{},
                92), EncryptedStringDecoder.decryptString(new byte[]{}, 86) + styleType + StringDecoder.decode(new byte[]{}, 37) + contentView.getLayoutInfo());
        // The mutable RGB_565 copy (no alpha, two bytes per pixel) becomes adBitmap and is the
        // bitmap recycled on close; the caller's logo is not stored.
        Bitmap copy = logo.copy(Bitmap.Config.RGB_565, true);
        adBitmap = copy;
        // Background and gradient are added first so the logo view, added after, sits above them
        // in child order.
        fillBackground(contentView, copy);
        contentView.addView(logoView, params);
        addAdLabels(contentLayout);
    }

    @Override
    public void trackEvent(AdViewHost view, String event) {
        super.trackEvent(view,event);
        int timeout = getIntParamOrDefault(adParam);
        if(timeout>0) {
            // Handler() binds to the calling thread's looper, so this must be called on a thread
            // with a looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NativeAdView2.getCloseView(NativeAdView2.this).setVisibility(View.VISIBLE);
                }
            }, (long) timeout);
        }else{
            this.closeView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 选择不同的布局样式
     */
    public final void chooseLayout() {
        this.styleType = adParam.getStyle();
        switch (this.styleType) {
            case 0:
                this.layoutId = R.layout.ylh;
                break;
            case 1:
                this.layoutId = R.layout.hrw;
                break;
            case 2:
                this.layoutId = R.layout.gz9;
                break;
            case 3:
                this.layoutId = R.layout.r0w;
                break;
            case 4:
                this.layoutId = R.layout.nwz;
                break;
            case 5:
                this.layoutId = R.layout.i_b;
                break;
            case 6:
                this.layoutId = R.layout.kb1;
                break;
            default:
                styleType = 0;
                this.layoutId = R.layout.ylh;
                break;
        }
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        // 根视图点击
        setOnClickListener(new OnClickListener() {
            // Setting any listener, even an empty one, makes this view clickable so taps on it are
            // consumed here.
            @Override
            public void onClick(View v) {
            }
        });
        // 关闭按钮
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the close control through this class's close, which also recycles
                // adBitmap.
                close();
            }
        });
        if (buttonView != null) bindDownloadButton(buttonView);
    }

    /**
     * 填充广告内容布局
     */
    public final void fillBackground(AdContainerLayout container, Bitmap image) {
        if (image != null) {
            // 图片已有Bitmap，直接显示
            image.getWidth();    // 源图宽度
            image.getHeight();    // 源图高度
            // The bitmap passed here is not stored in adBitmap; setLogo stores its copy itself.
            ImageView imageView = createImageView(getContext(), image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView gradientView = new ImageView(getContext());
            gradientView.setScaleType(ImageView.ScaleType.FIT_XY);
            gradientView.setImageResource(R.drawable.nvn);
            container.addView(gradientView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // 需要从URL加载图片
            String imageUrl = getImageUrl();
            // Placeholder and gradient are added before loading so the overlay order is fixed
            // regardless of when the image arrives.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                imageParams.gravity = Gravity.CENTER;
                container.addView(imageView, imageParams);
                ImageView gradientView = new ImageView(getContext());
                gradientView.setScaleType(ImageView.ScaleType.FIT_XY);
                gradientView.setImageResource(R.drawable.nvn);
                container.addView(gradientView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // 使用基类的loadBitmap方法
                loadBitmap(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap loadedBitmap) {
                        if (NativeAdView2.getAdPresenter(NativeAdView2.this) == null) {
                            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 2), EncryptedStringDecoder.decryptString(new byte[]{}, 157));
                            return;
                        }
                        // A null result is treated like a failure and the container falls back to
                        // a solid colour.
                        if (loadedBitmap == null) {
                            Logger.logMessage(StringDecoder.decode(new byte[]{},
                                    39), StringDecoder.decode(new byte[]{}, 132));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 193)));
                            return;
                        }
                        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 227), EncryptedStringDecoder.decryptString(new byte[]{}, 145));
                        // Stored so close recycles the loaded image.
                        NativeAdView2.setAdBitmap(NativeAdView2.this, loadedBitmap);
                        imageView.setImageBitmap(NativeAdView2.getAdBitmap(NativeAdView2.this));
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (NativeAdView2.getContextPresenter(NativeAdView2.this) == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 47), EncryptedStringDecoder.decryptString(new byte[]{}, 239));
                            return;
                        }
                        Logger.logMessage(StringDecoder.decode(new byte[]{},
                                189), EncryptedStringDecoder.decryptString(new byte[]{}, 74) + error);
                        container.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decryptString(new byte[]{}, 110)));
                    }
                });
            } else {
                // 无图片URL，设置背景色
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 163)));
            }
        }
        // Logged in every path, before any asynchronous load has finished.
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 225), EncryptedStringDecoder.decryptString(new byte[]{}, 142));
    }

    @Override
    public void close() {
        // The ad id is logged before the base close runs.
        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 109), EncryptedStringDecoder.decryptString(new byte[]{}, 222) + adParam.getAdId());
        // 调用父类关闭方法
        super.close();
        // 回收大图Bitmap内存
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public String getAdTitle() {
        // Returns a fixed StringDecoder constant, not the ad data's title.
        return StringDecoder.decode(new byte[]{}, 127);
    }


    @Override
    public boolean isAdReady() {
        try {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 120), EncryptedStringDecoder.decryptString(new byte[]{}, 2) + adParam.getAdId());
            FrameLayout.LayoutParams params;
            // These locals shadow the fields from initViews and feed the percentage conversions
            // and fallback sizes.
            IntPair screenSize = DeviceUtil.getScreenSize(AdManager2.getManager().getApplication());
            int screenWidth = screenSize.getFirst();
            int screenHeight = screenSize.getSecond();
            int alignX = Integer.parseInt(adParam.getParamValue(EncryptedStringDecoder.decryptString(new byte[]{}, 147)));
            int alignY = Integer.parseInt(adParam.getParamValue(EncryptedStringDecoder.decryptString(new byte[]{}, 124)));
            // With both alignment values non-zero the flag is false; otherwise checkFallback
            // decides it, which chooses screen width or height for the fallback square.
            boolean isHarmonyOS = alignX != 0 && alignY != 0
                    ? false
                    : AdSourceUtil.checkFallback(AppSdkManager.getSharedInstance().getContext());
            // A value of -1 on either axis means that axis has no target percentage in the layout
            // listener below.
            Pair<Integer, Integer> targetSize = WeightedAdPicker.pickWeightedAd(adParam.getParamValue(StringDecoder.decode(new byte[]{}, 98)));
            int targetWidth = targetSize.first.intValue();
            int targetHeight = targetSize.second.intValue();
            // One percent of each screen axis in pixels, e.g. a 1080 px wide screen gives 10.8.
            float percentToPxX = ((float) screenWidth) / 100.0f;
            float percentToPxY = ((float) screenHeight) / 100.0f;
            int marginTop = Integer.parseInt(adParam.getParamValue(StringDecoder.decode(new byte[]{},
                    232)));
            int marginLeft = Integer.parseInt(adParam.getParamValue(EncryptedStringDecoder.decryptString(new byte[]{}, 112)));
            this.adWidth = Integer.parseInt(adParam.getParamValue(StringDecoder.decode(new byte[]{},
                    254)));
            this.leftMargin = Integer.parseInt(adParam.getParamValue(StringDecoder.decode(new byte[]{},
                    122)));
            this.topMargin = Integer.parseInt(adParam.getParamValue(EncryptedStringDecoder.decryptString(new byte[]{}, 9)));
            // Keeps the square inside the screen height: on a 1080x1920 screen, adWidth 900 and
            // topMargin 1200 give 2100 > 1920, so adWidth becomes 720 and leftMargin (1080 - 720)
            // / 2 = 180.
            if (this.adWidth + this.topMargin > this.screenHeight) {
                this.adWidth = this.screenHeight - this.topMargin;
                this.leftMargin = (this.screenWidth - this.adWidth) / 2;
            } else if (this.topMargin > this.screenHeight) {
                this.adParam.reportFailure(StringDecoder.decode(new byte[]{},
                        253), EncryptedStringDecoder.decryptString(new byte[]{}, 154), "", "");
                this.loaded = false;
                return false;
            }
            // The view is square: height equals the configured width, and a width of 0 means no
            // size was configured.
            int size = this.adWidth;
            this.viewHeight = size;
            boolean hasSize = true;
            if (size == 0 || size == 0) {
                hasSize = false;
            }

            if (hasSize) {
                params = new FrameLayout.LayoutParams(this.adWidth, this.viewHeight);
            } else {
                // Without a configured size the view starts as a square of the full screen width
                // or height.
                if (isHarmonyOS) {
                    params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
                } else {
                    params = new FrameLayout.LayoutParams(screenHeight, screenHeight);
                }
                // 尺寸未配置时，布局完成后按对齐方式计算位置
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int leftMargin;
                    public int topMargin;
                    public int lastHeight = 0;
                    public int lastWidth = 0;

                    @Override
                    public void onGlobalLayout() {
                        // Returning when the size is unchanged stops the setLayoutParams call
                        // below from triggering endless layout passes.
                        if (this.lastHeight == NativeAdView2.this.getHeight() && this.lastWidth == NativeAdView2.this.getWidth()) {
                            return;
                        }
                        int txtPxY = targetHeight;
                        int txtPxX = targetWidth;
                        this.lastHeight = NativeAdView2.this.getHeight();
                        this.lastWidth = NativeAdView2.this.getWidth();
                        Logger.logTagged(StringDecoder.decode(new byte[]{}, 254), EncryptedStringDecoder.decryptString(new byte[]{}, 188) + NativeAdView2.getHostPresenter(NativeAdView2.this).getAlign() + this);
                        Logger.logTagged(StringDecoder.decode(new byte[]{},
                                225), StringDecoder.decode(new byte[]{}, 5) + screenWidth);
                        Logger.logTagged(StringDecoder.decode(new byte[]{},
                                83), StringDecoder.decode(new byte[]{}, 89) + screenHeight);
                        Logger.logTagged(StringDecoder.decode(new byte[]{}, 117), EncryptedStringDecoder.decryptString(new byte[]{}, 77) + txtPxX);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{},
                                163), EncryptedStringDecoder.decryptString(new byte[]{}, 58) + txtPxY);
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 128) + this.lastWidth);
                        Logger.logTagged(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 97) + this.lastHeight);
                        int topPercent = 50;
                        int leftPercent = 20;
                        int right = 50;
                        // With no targets, the alignment string picks the anchor point; note
                        // leftPercent is the vertical percentage and topPercent the horizontal one
                        // here.
                        if (txtPxY == -1 && txtPxX == -1) {
                            if (StringDecoder.decode(new byte[]{},
                                    7).equals(NativeAdView2.getPresenterRef(NativeAdView2.this).getAlign())) {
                                // First alignment: portrait keeps 20% down and 50% across,
                                // landscape switches to 50% down and 20% across; e.g. a 500x500
                                // view on 1080x1920 gets topMargin 384 - 250 = 134 and leftMargin
                                // 540 - 250 = 290.
                                if (screenHeight <= screenWidth) {
                                    leftPercent = 50;
                                    topPercent = 20;
                                }
                                this.topMargin = ((int) (((float) leftPercent) * percentToPxY)) - (this.lastHeight / 2);
                                this.leftMargin = ((int) (((float) topPercent) * percentToPxX)) - (this.lastWidth / 2);
                            } else if (StringDecoder.decode(new byte[]{}, 214).equals(NativeAdView2.getPresenter(NativeAdView2.this).getAlign())) {
                                // Second alignment: portrait anchors at 80% down and 50% across,
                                // landscape at 50% down and 80% across. If neither alignment
                                // matches, the previous margins are reused.
                                if (screenHeight > screenWidth) {
                                    leftPercent = 80;
                                } else {
                                    right = 80;
                                    leftPercent = 50;
                                }
                                this.topMargin = ((int) (((float) leftPercent) * percentToPxY)) - (this.lastHeight / 2);
                                this.leftMargin = ((int) (((float) right) * percentToPxX)) - (this.lastWidth / 2);
                            }
                        } else {
                           // Vertical target is measured from the bottom and a -1 axis uses 50;
                           // e.g. x 30, y 25, a 400x400 view on 1080x1920 gives topMargin 75 x
                           // 19.2 - 200 = 1240 and leftMargin 324 - 200 = 124.
                           this.topMargin = ((int) (((float) (100 - (txtPxY == -1 ? 50 : txtPxY))) * percentToPxY)) - (this.lastHeight / 2);
                            this.leftMargin = ((int) (((float) (txtPxX == -1 ? 50 : txtPxX)) * percentToPxX)) - (this.lastWidth / 2);
                        }
                        ViewGroup.LayoutParams laycuont = NativeAdView2.this.getLayoutParams();
                        // Margins apply only when the parent uses FrameLayout params;
                        // setLayoutParams still runs so a layout is requested.
                        if (laycuont instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams params22 = (FrameLayout.LayoutParams) laycuont;
                            params22.topMargin = this.topMargin;
                            params22.leftMargin = this.leftMargin;
                        }
                        NativeAdView2.this.setLayoutParams(laycuont);
                    }
                });
            }
            params.topMargin = this.topMargin;
            params.leftMargin = this.leftMargin;
            // Styles 4 to 6 dereference buttonView and descView without checks; a layout lacking
            // either throws, which the outer catch reports as a failure.
            if (this.styleType > 3 && this.styleType < 7) {
                ViewGroup.LayoutParams adCallToActionParams = this.buttonView.getLayoutParams();
                int width2 = adCallToActionParams.width;
                int height2 = adCallToActionParams.height;
                switch (this.styleType) {
                    case 4:
                        // Button takes 3/7 of the width at a 9:4 ratio, e.g. adWidth 700 gives 300
                        // by 133.
                        width2 = (this.adWidth * 3) / 7;
                        height2 = (width2 * 4) / 9;
                        break;
                    case 5:
                        height2 = this.viewHeight / 6;
                        break;
                    case 6:
                        try {
                            // If contentView's params are not RelativeLayout params the cast
                            // throws and the top margin change is skipped.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
                            lp.topMargin = this.viewHeight / 20;
                            this.contentView.setLayoutParams(lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        width2 = (this.adWidth * 3) / 7;
                        height2 = (width2 * 4) / 9;
                        break;
                }
                // The button height is only ever reduced here, never raised.
                if (adCallToActionParams.height > height2) {
                    adCallToActionParams.height = height2;
                }
                adCallToActionParams.width = width2;
                // Text size is derived from two fifths of the button height; the button caps it at
                // 18 while the description uses it uncapped and the title adds 5.
                float btnTextSize = DensityUtils.dpToPx(getContext(), (adCallToActionParams.height * 2) / 5);
                this.buttonView.setTextSize(btnTextSize > 18.0f ? 18.0f : btnTextSize);
                this.buttonView.setLayoutParams(adCallToActionParams);
                this.descView.setTextSize(btnTextSize);
                TextView titleView = (TextView) this.rootView.findViewById(R.id.title_text);
                if (titleView != null) {
                    titleView.setTextSize(btnTextSize + 5.0f);
                }
            } else if (this.styleType == 1) {
                // Style 1 fills the parent with 16:9 media, and the fields are reset to the screen
                // size and zero margins so the extras report them.
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                this.adWidth = this.screenWidth;
                this.viewHeight = this.screenHeight;
                this.leftMargin = 0;
                this.topMargin = 0;
                this.contentView.setAspectRatio(1.7777778f);
            } else if (this.styleType == 2) {
            } else if (this.styleType == 3) {
                // Height is three quarters of params.width, which is adWidth when configured or
                // the fallback square side; e.g. 720 gives 540.
                this.viewHeight = (params.width * 3) / 4;
                params.height = this.viewHeight;
                if (this.titleView != null) {
                    // Text sizes scale against a 720 px baseline: at adWidth 720 the title is 40
                    // px and the description 33 px.
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((this.adWidth * 40) / 720));
                }
                if (this.descView != null) {
                    this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((this.adWidth * 33) / 720));
                }
                if (this.buttonView != null) {
                    ViewGroup.LayoutParams adCallToActionParams2 = this.buttonView.getLayoutParams();
                    adCallToActionParams2.width = this.adWidth / 2;
                    // Button is half the width with a 110:598 height ratio, e.g. 720 wide gives
                    // 360 by 132.
                    adCallToActionParams2.height = (this.adWidth * 110) / 598;
                    this.buttonView.setTextSize((DensityUtils.dpToPx(getContext(), this.adWidth * 110.0f / 598.0f) * 4) / 10);
                    this.buttonView.setLayoutParams(adCallToActionParams2);
                }
                ImageView gif_border = (ImageView) this.rootView.findViewById(R.id.joz);
                // Glide loads the border drawable into the view with id joz, which this layout
                // must contain.
                Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_border)).into(gif_border);
            } else {
                if (this.titleView != null) {
                    // Style 0 and the default: at adWidth 1080 the title is 45 px, the description
                    // 49 px and the icon a square of 81 px.
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((this.adWidth * 30) / 720));
                }
                if (this.descView != null) {
                    this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((this.adWidth * 33) / 720));
                }
                if (this.iconView != null) {
                    ViewGroup.LayoutParams lp2 = this.iconView.getLayoutParams();
                    lp2.width = (this.adWidth * 18 * 3) / 720;
                    lp2.height = lp2.width;
                    this.iconView.setLayoutParams(lp2);
                }
                if (this.buttonView != null) {
                    ViewGroup.LayoutParams adCallToActionParams3 = this.buttonView.getLayoutParams();
                    adCallToActionParams3.width = this.adWidth / 2;
                    adCallToActionParams3.height = (this.adWidth * 110) / 598;
                    this.buttonView.setTextSize((DensityUtils.dpToPx(getContext(), this.adWidth * 110.0f / 598.0f) * 4) / 10);
                    this.buttonView.setLayoutParams(adCallToActionParams3);
                }
                ImageView gif_border2 = (ImageView) this.rootView.findViewById(R.id.joz);
                Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_border)).into(gif_border2);
            }
            // These parsed margins replace the ones set above on params, including the zeros set
            // for style 1.
            params.topMargin = marginTop;
            params.leftMargin = marginLeft;
             setLayoutParams(params);
            // The extras carry the adWidth, viewHeight and margin fields, not the parsed marginTop
            // and marginLeft applied to params.
            adParam.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 70), String.valueOf(adWidth)+"");
            adParam.putExtra(StringDecoder.decode(new byte[]{},
                    125), viewHeight + "");
            adParam.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 49), leftMargin + "");
            adParam.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 8), topMargin + "");
            return true;
        } catch (Exception e) {
            // Any exception in sizing ends here with a reported failure and false; only the
            // off-screen top-margin case above also clears loaded.
            adParam.reportFailure(StringDecoder.decode(new byte[]{},
                    29), EncryptedStringDecoder.decryptString(new byte[]{}, 2), "", "");
            Logger.logDebugThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 247), StringDecoder.decode(new byte[]{},
                    183) + adParam.getAdId() + EncryptedStringDecoder.decryptString(new byte[]{},
                    136), e);
            return false;
        }
    }


    /**
     * Any Throwable, such as a layout without the info block, is caught and logged so initViews
     * continues.
     */
    public final void bindAdInfo() {
        try {
            String appName = adConfig.getAdName();
            // 检查是否有应用信息需要显示
            if (!TextUtils.isEmpty(appName)) {
                // 获取应用信息布局
                RelativeLayout bottomInfo = rootView.findViewById(R.id.niy);
                // 初始化所有TextView
                appNameView = rootView.findViewById(R.id.ad_app_name);
                companyView = rootView.findViewById(R.id.ad_company);
                versionView = rootView.findViewById(R.id.ad_app_version);
                privacyView = rootView.findViewById(R.id.ad_privacy);
                permissionView = rootView.findViewById(R.id.ad_permission);
                introduceView = rootView.findViewById(R.id.ad_introduce);
                // 显示应用信息区域
                bottomInfo.setVisibility(View.VISIBLE);
                // 获取公司和版本信息
                String company = adConfig.getAdCompany();
                String version = adConfig.getAdVersion();
                // 设置应用名称文本
                appNameView.setText(appName);
                // 设置开发者名称
                companyView.setText(company);
                // 设置版本号
                versionView.setText(version);
                Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 178) + appName + StringDecoder.decode(new byte[]{}, 235) + company + EncryptedStringDecoder.decryptString(new byte[]{}, 142) + version);
                // 设置隐私政策视图文本
                privacyView.setText(StringDecoder.decode(new byte[]{},
                        192));
                // 设置隐私政策点击事件
                privacyView.setOnClickListener(v -> onPrivacyClick(v));
                // 设置权限视图文本
                permissionView.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 106));
                // 设置权限管理点击事件
                permissionView.setOnClickListener(v -> onPermissionClick(v));
                // 设置介绍视图文本
                introduceView.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 202));
                // 设置信息介绍点击事件
                introduceView.setOnClickListener(v -> onIntroduceClick(v));
            } else {
                Logger.logDebug(StringDecoder.decode(new byte[]{},
                        179), StringDecoder.decode(new byte[]{}, 182));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 142), EncryptedStringDecoder.decryptString(new byte[]{}, 217) + t);
        }
    }

    /**
     * Reports a privacy-area click to the ad data.
     */
    private void onPrivacyClick(View v) {
        adConfig.onViewClick(AdConstants.Interaction.ClickArea.PRIVACY, v);
    }
    private void onPermissionClick(View v) {
        adConfig.onViewClick(AdConstants.Interaction.ClickArea.PERMISSION, v);
    }
    private void onIntroduceClick(View v) {
        adConfig.onViewClick(AdConstants.Interaction.ClickArea.INTRODUCE, v);
    }

    @Override
    public void addAdView(View adView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        // A null big bitmap makes fillBackground fall back to loading the image URL or setting a
        // colour.
        fillBackground(contentView,adConfig.getBigBitmap());
        contentView.addView(adView,params);
        addAdLabels(contentLayout);
    }
}
