/*
 * Renders a native ad into this view and hands it to a host. The four-argument constructor calls
 * renderAd when the base reports the ad ready. renderAd uses the config's media view first, then a
 * large bitmap it already holds, and otherwise fetches the first usable image URL through
 * ImageLoader. Only a successful fetch binds the ad slot and calls trackEvent itself; the other
 * two paths just set loaded, so a later loadAd does that work. trackEvent checks adParam before
 * attaching the view to the given host, or to the AdManager2 singleton when the host is null.
 */
package ad.nativead.view;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.image.cache.ImageLoader;
import app.ui.DensityUtils;
import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import ads.nativead.builder.AdConstants;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.qhdzz.vivo.R;

import java.util.List;

/**
 * 原生广告布局，继承自基础广告布局{@link BaseAdView}
 */
public abstract class NativeAdView extends BaseAdView {

    /**
     * Passes null attributes, so every constructor chain ends in the four-argument one, which may
     * start rendering at once.
     */
    public NativeAdView(@NonNull Context context, NativeAdData data) {
        this(context, null, data);
    }

    @Override
    public void loadAd(AdViewHost hostView) {
        // Does nothing until renderAd has set loaded. After a successful bitmap fetch, which
        // already binds and tracks, calling this repeats both steps.
        if (loaded) {
            if (adSource != null){
                bindAdSlot(adSource.build());
            }
            //调用 trackEvent 记录广告事件
            trackEvent(hostView, getAdTitle());
        }
    }

    /**
     * The bitmap arrives later through the listener, and renderAd relies on that callback to
     * finish rendering.
     */
    public void loadBitmap(String url, ImageLoader.LoadListener listener) {
        ImageLoader.getShared().fetchBitmap(getContext(), url, listener);
    }

    @Override
    public void trackEvent(AdViewHost hostView, String event) {
        // The result of the parameter checks never blocks the attach below; that step runs
        // whatever the outcome, including when adParam is null.
        if (adParam != null) {
            adParam.reset();
            adParam.validate();
            // A status of -1 goes to the static error helper. For any other status, retry runs
            // only when none of the four looked-up parameters equals its decoded expected value,
            // ignoring case.
            if (adParam.getStatus() != -1) {
                if (!StringDecoder.decode(new byte[]{}, 68).equalsIgnoreCase(adParam.getParam(StringDecoder.decode(new byte[]{}, 185))) &&
                        !EncryptedStringDecoder.decode(new byte[]{}, 88).equalsIgnoreCase(adParam.getParam(StringDecoder.decode(new byte[]{}, 234))) &&
                        !EncryptedStringDecoder.decode(new byte[]{}, 239).equalsIgnoreCase(adParam.getParam(StringDecoder.decode(new byte[]{}, 135))) &&
                        !EncryptedStringDecoder.decode(new byte[]{}, 72).equalsIgnoreCase(adParam.getParam(EncryptedStringDecoder.decode(new byte[]{}, 68)))) {
                    adParam.retry();
                }
            } else {
                AdParam.showAdError(adParam.getParam(EncryptedStringDecoder.decode(new byte[]{}, 41)), AdParam.ErrorType.FATAL, adParam.getSource());
            }
        }
        // Any exception from attaching is only logged, so callers such as the image callback are
        // never interrupted.
        try {
            if (null != hostView) {
                hostView.addADView(this, event);
            } else {
                AdManager2.getManager().attachView(this, event);
            }
        } catch (Exception e) {
            Logger.logDebugThrowable(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 161), e);
        }
    }

    /**
     * 读取整数参数，小于0时返回1000
     */
    public int getIntParamOrDefault(AdParam adParam) {
        // Only negative values fall back. For example, a stored -5 yields 1000, while 0 is
        // returned unchanged.
        int value = adParam.getInt(StringDecoder.decode(new byte[]{}, 139));
        return value < 0 ? 1000 : value;
    }

    /**
     * Render the ad view(渲染广告视图)
     */
    @Override
    public void renderAd(AdViewHost hostView) {
        // The three sources are tried in a fixed order: media view, then the cached big bitmap,
        // then a network fetch of getImageUrl.
        View mediaView = adConfig.getMediaView();
        if (mediaView != null) {
            //处理MediaView：从原有的Parent中remove，然后add到当前view中
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            // Setting loaded here lets a later loadAd bind and track this view; this path does
            // neither itself.
            loaded = true;
            addAdView(mediaView);
        } else {
            String imgUrl = getImageUrl();

            //已有大图时直接使用
            if (adConfig.getBigBitmap() != null) {
                loaded = true;
                setLogo(adConfig.getBigBitmap());

                //如果mediaView和图片资源都没有，那么就需要去请求图片资源。
            } else {
                //如果请求的图片资源url为空，则通知广告加载失败
                if (TextUtils.isEmpty(imgUrl)) {
                    // With no URL to fetch, the failure is reported on adParam unless the status
                    // is -1, in which case the static error helper is used instead.
                    if (adParam.getStatus() != -1) {
                        adParam.reportError(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 20), "", "");
                    } else {
                        AdParam.showAdError(adParam.getParam(StringDecoder.decode(new byte[]{}, 14)), AdParam.ErrorType.NORMAL, adParam.getSource());
                    }
                    // Returns without setting loaded, so any later loadAd call does nothing.
                    return;
                }
                //如果请求的图片资源url不为空，则去加载资源
                loadBitmap(imgUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // With a null adParam, the result is only logged and the bitmap is
                        // dropped, which leaves loaded false.
                        if (adParam == null) {
                            Logger.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 68));
                        } else {
                            //处理图片加载失败的情况
                            if (bitmap == null) {
                                adParam.reportError(StringDecoder.decode(new byte[]{}, 161), EncryptedStringDecoder.decode(new byte[]{}, 167), "", "");
                            } else if (bitmap.isRecycled()) {
                                // A recycled bitmap cannot be drawn, so it is reported as an error
                                // rather than cached or shown.
                                adParam.reportError(EncryptedStringDecoder.decode(new byte[]{}, 132), EncryptedStringDecoder.decode(new byte[]{}, 99), "", "");
                            } else {
                                //图片加载成功
                                adConfig.setBigBitmap(bitmap);
                                // The bitmap is cached in adConfig before loaded is set. A later
                                // renderAd then takes the big-bitmap branch without fetching
                                // again.
                                loaded = true;
                                //将图片资源添加到View中
                                setLogo(bitmap);
                                if (adSource != null){
                                    bindAdSlot(adSource.build());
                                }
                                //调用 trackEvent 记录广告事件
                                trackEvent(hostView, getAdTitle());
                            }
                        }
                    }
                    // Handled like the empty-URL case, but the loader's own message is passed into
                    // reportError.
                    @Override
                    public void onLoadFailed(String url, String errorMsg) {
                        if (adParam == null) {
                            Logger.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 134), EncryptedStringDecoder.decode(new byte[]{}, 119));
                        } else {
                            if (adParam.getStatus() != -1) {
                                adParam.reportError(StringDecoder.decode(new byte[]{}, 109), errorMsg, "", "");
                            } else {
                                AdParam.showAdError(adParam.getParam(EncryptedStringDecoder.decode(new byte[]{}, 131)), AdParam.ErrorType.NORMAL, adParam.getSource());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 将广告容器及其子视图注册到 adConfig
     */
    @Override
    public void bindAdSlot(AdViewHolder adContainer) {
        try {
            // Each registration sits in its own try block. If the FrameLayout.LayoutParams cast or
            // the first call throws, the ViewGroup-based registration below still runs.
            adConfig.registerView(adContainer, childViews,
                    (FrameLayout.LayoutParams) adContainer.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugThrowable(EncryptedStringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 134), e);
        }
        try {
            adConfig.registerView((ViewGroup) adContainer.getView(), childViews,
                    adContainer.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugThrowable(EncryptedStringDecoder.decode(new byte[]{}, 107), EncryptedStringDecoder.decode(new byte[]{}, 42), e);
        }
    }

    /**
     * create advert image view(创建广告视图)
     */
    public ImageView createImageView(Context context, Bitmap logo) {
        ImageView originView = new ImageView(context);
        // CENTER_CROP fills the whole view and keeps the bitmap's aspect ratio, cropping whatever
        // overflows.
        originView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        originView.setTag(StringDecoder.decode(new byte[]{}, 239));
        if (logo != null) {
            originView.setImageBitmap(logo);
        } else {
            // a colour with no name (blank here) leaves the view's own
            String color = EncryptedStringDecoder.decode(new byte[]{}, 50);
            // The empty check keeps Color.parseColor away from a string it cannot parse. In that
            // case the view keeps its default background.
            if (!color.isEmpty()) {
                originView.setBackgroundColor(Color.parseColor(color));
            }
        }
        return originView;
    }

    /**
     * Add ad labels(添加广告标签)
     */
    public void addAdLabels(LinearLayout toolbar) {
        if (adConfig == null)
            return;

        // Every label is 15dp high, and the logo's width is scaled from this height.
        int height = DensityUtils.dpToPx(getContext(), 15);

        //如果 adConfig 的 adSource不为空，则生成一个 tv_source 的TextView，通过addView方法，添加到toolbar中
        if (!TextUtils.isEmpty(adConfig.getAdSource())) {
            TextView sourceTV = new TextView(getContext());
            sourceTV.setId(R.id.tv_source);
            String color = EncryptedStringDecoder.decode(new byte[]{}, 244);
            // As in createImageView, the background is set only when the decoded colour is
            // non-empty.
            if (!color.isEmpty()) {
                sourceTV.setBackgroundColor(Color.parseColor(color));
            }
            sourceTV.setText(adConfig.getAdSource());
            sourceTV.setPadding(DensityUtils.dpToPx(getContext(), 5), 0, DensityUtils.dpToPx(getContext(), 5), 0);
            sourceTV.setGravity(Gravity.CENTER);
            sourceTV.setTextColor(Color.WHITE);
            sourceTV.setTextSize(10);
            sourceTV.setText(adConfig.getAdSource());
            toolbar.addView(sourceTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Example: at a 15dp height of 45px, a 60x20 logo gets width 60*45/20 = 135px, and integer
        // division drops any fraction.
        int bitmapWidth;
        ImageView ivAdLogo = new ImageView(getContext());
        //如果 adConfig 的 adLogo 不为空
        if (adConfig.getAdLogo() != null) {
            //按资源的宽高比计算宽度
            bitmapWidth = adConfig.getAdLogo().getWidth() * height / adConfig.getAdLogo().getHeight();
            ivAdLogo.setImageBitmap(adConfig.getAdLogo());
        } else {
            //否则，bitmapWidth 直接设置为 30dp ,ivAdLogo 设置图片资源 为 R.drawable.hbf
            bitmapWidth = DensityUtils.dpToPx(getContext(), 30);
            ivAdLogo.setImageResource(R.drawable.hbf);
        }
        ivAdLogo.setId(R.id.wwi);
        // The height is 15dp again, matching the value used to scale the width. The 10dp left
        // margin separates the logo from whatever precedes it in the toolbar.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(bitmapWidth, DensityUtils.dpToPx(getContext(), 15));
        iconParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        toolbar.addView(ivAdLogo, iconParams);
    }

    /**
     * Get image url to load(获取要加载图片的url地址)
     */
    public String getImageUrl() {
        // The first non-empty entry in the image list wins. If there is none, the icon URL is
        // returned, which may itself be empty, and renderAd then reports the failure.
        if (adConfig != null) {
            List<String> images = adConfig.getImageList();
            if (images != null && images.size() > 0) {
                for (String image : images) {
                    if (!TextUtils.isEmpty(image)) {
                        return image;
                    }
                }
            }
            return adConfig.getIconUrl();
        }
        // A null adConfig yields null, which renderAd treats like an empty URL.
        return null;
    }

    /**
     * Bind download button(绑定下载按钮)
     */
    public void bindDownloadButton(TextView button) {
        // Every callback is a no-op when button is null, so this can be called before a button
        // exists without throwing.
        adConfig.setDownloadListener(new AdConstants.AppDownloadListener() {
            @Override
            public void appInstalled() {
                if (null != button) {
                    button.setText(EncryptedStringDecoder.decode(new byte[]{}, 65));
                }
            }

            @Override
            public void downloadActive(int progress) {
                if (null != button) {
                    // The text is a decoded prefix, then the raw progress integer, then a decoded
                    // suffix.
                    button.setText(EncryptedStringDecoder.decode(new byte[]{}, 8) + progress + StringDecoder.decode(new byte[]{}, 45));
                }
            }

            @Override
            public void downloadFailed(int code, String msg) {
                // On a failure, the config's original button text is restored only when it is
                // non-empty; otherwise the last progress text stays.
                if (null != button && !TextUtils.isEmpty(adConfig.getButtonText())) {
                    button.setText(adConfig.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (null != button) {
                    button.setText(EncryptedStringDecoder.decode(new byte[]{}, 163));
                }
            }
        });
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData data) {
        this(context, attrs, 0, data);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData data) {
        // Rendering starts with no host. If it succeeds through the bitmap fetch, trackEvent
        // therefore attaches the view through AdManager2.
        super(context, attrs, defStyleAttr, data);
        if (isAdReady()) {
            renderAd(null);
        }
    }
}
