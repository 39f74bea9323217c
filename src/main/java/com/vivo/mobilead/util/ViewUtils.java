/*
 * Static helpers for ad views and their network work: view ids, rounded backgrounds, visibility
 * measurement, web view setup, and firing or preloading ad URLs. URL work goes through reportUrl,
 * requestUrl or FutureTimeoutTask. Each submits an AdLoadTask through ThreadUtils2 and waits on
 * its future from an IO thread, so the caller never blocks. Where a callback is given, the outcome
 * is posted through TaskExecutor. Only the view id counter, used on old platform versions, holds
 * state across calls.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.ReportConfig;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.net.AdLoadTask;
import com.vivo.mobilead.net.AdRequestCallback;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.corner.LightWebView;
import com.vivo.mobilead.util.adcache.AdCache;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    /**
     * Holds the next id to hand out on platforms without View.generateViewId; it starts at 1 so 0
     * is never returned.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            // Compare-and-set loop: if another thread moved the counter between get and
            // compareAndSet, the attempt is retried, so no two callers receive the same id.
            while (true) {
                final int result = viewIdCounter.get();
                int newValue = result + 1;
                // Keeps ids below 0x01000000, a range that aapt resource ids, with their nonzero
                // top byte, never use. For example, a counter at 0x00FFFFFF returns 0x00FFFFFF and
                // resets to 1.
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    public static Drawable createDefaultBackground(Context context) {
        GradientDrawable defaultShape = new GradientDrawable();
        // 12 dp is converted to pixels for the current screen density.
        defaultShape.setCornerRadius(DensityUtils.dp2px(context, 12.0F));
        // a colour with no name (blank here) leaves the shape unfilled
        String color = StringDecoder.decode(new byte[]{}, 237);
        if (!color.isEmpty()) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            defaultShape.setColor(Color.parseColor(color));
        }
        return defaultShape;
    }

    /**
     * adData must be non-null. Up to five URLs are checked in a fixed order: posId, download
     * config icon, landing config icon, banner click URL and report URL. Each non-empty one goes
     * to reportUrl, and duplicates are sent again.
     */
    public static void preloadMaterials(AdData adData) {
        if (!TextUtils.isEmpty(adData.getPosId())) {
            reportUrl(adData.getPosId(), adData);
        }
        AdInfo adInfo = adData.getDownloadConfig();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getIcon())) {
            reportUrl(adInfo.getIcon(), adData);
        }
        AdInfo deepLinkSet = adData.getLandingConfig();
        if (deepLinkSet != null && !TextUtils.isEmpty(deepLinkSet.getIcon())) {
            reportUrl(deepLinkSet.getIcon(), adData);
        }
        ReportConfig imageUrl = adData.getBannerConfig();
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl.getClickUrl())) {
            reportUrl(imageUrl.getClickUrl(), adData);
        }
        if (!TextUtils.isEmpty(adData.getReportUrl())) {
            reportUrl(adData.getReportUrl(), adData);
        }
    }

    // The ratios are computed but not used; the check always passes.
    public static boolean checkVisibleRatio(View view, int exposurePercent){
        // Null, detached or hidden views skip the measurement; the rounded values below are
        // discarded either way.
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            int visibleWidth = rect.width();
            int visibleHeight = rect.height();
            float viewWidth = view.getMeasuredWidth();
            float viewHeight = view.getMeasuredHeight();
            Math.round((visibleWidth / viewWidth) * 100);
            Math.round((visibleHeight / viewHeight) * 100);
        }
        return true;
    }

    /**
     * Returns the smaller of the visible width and height percentages, not their product. For
     * example, a 200x100 view showing a 150x80 rectangle gives 75 and 80, so 75.
     */
    public static int getVisibleAreaPercent(View view) {
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            Rect rect = new Rect();
            boolean localVisible = view.getLocalVisibleRect(rect);
            // false means no part of the view is visible, so the rectangle is not used.
            if (!localVisible) {
                return 0;
            }
            int visibleWidth = rect.width();
            int visibleHeight = rect.height();
            float viewWidth = view.getWidth();
            float viewHeight = view.getHeight();
            // Guards the divisions below against a zero size, which would otherwise give NaN or
            // infinity.
            if (viewWidth == 0 || viewHeight == 0) {
                return 0;
            }
            int widthExposure = Math.round((visibleWidth / viewWidth) * 100);
            int heightExposure = Math.round((visibleHeight / viewHeight) * 100);
            return Math.min(widthExposure, heightExposure);
        }
        return 0;
    }

    /**
     * Returns {left, top, right, bottom} in window coordinates, or -999 in all four slots for a
     * null view.
     */
    public static int[] getGlobalRectBounds(View adView) {
        Rect rect = new Rect();
        int[] rectBounds = new int[4];
        if (adView == null) {
            rectBounds[0] = -999;
            rectBounds[1] = -999;
            rectBounds[2] = -999;
            rectBounds[3] = -999;
        } else {
            adView.getGlobalVisibleRect(rect);
            rectBounds[0] = rect.left;
            rectBounds[1] = rect.top;
            rectBounds[2] = rect.right;
            rectBounds[3] = rect.bottom;
        }
        return rectBounds;
    }

    public static Drawable createWhiteBackground(Context mContext) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtils.dp2px(mContext, 16.0F));
        shape.setColor(Color.WHITE);
        return shape;
    }

    /**
     * Preloads only the download config icon, the same single step that preloadMaterials performs
     * second.
     */
    public static void preloadImage(AdData adData) {
        AdInfo adInfo = adData.getDownloadConfig();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getIcon())) {
            reportUrl(adInfo.getIcon(), adData);
        }
    }

    /**
     * When the ad is enabled, the URL goes to AdCache. Otherwise an AdLoadTask with no callback is
     * fired, and the result is only logged.
     */
    private static void reportUrl(final String url, final AdData adData) {
        if (adData.isAdEnabled()) {
            AdCache.getInstance().load(url);
        } else {
            ThreadUtils2.executeIo(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // The 800 ms wait runs on an IO thread, so the calling thread is not held up.
                    Future<Integer> futureTask = ThreadUtils2.submit2(new AdLoadTask(StringDecoder.decode(new byte[]{}, 65), url, null));
                    try {
                        final int code = futureTask.get(800, TimeUnit.MILLISECONDS);
                        LogUtil.logWarning(EncryptedStringDecoder.decryptString(new byte[]{}, 68), EncryptedStringDecoder.decryptString(new byte[]{}, 43) + code);
                        // A code of 0 and any other code are logged with different messages; no
                        // caller is notified of either.
                        if (code == 0) {
                            LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 179));
                        } else {
                            LogUtil.logWarning(EncryptedStringDecoder.decryptString(new byte[]{}, 198), EncryptedStringDecoder.decryptString(new byte[]{}, 140));
                        }
                    } catch (Exception e) {
                        // Timeouts, interruptions and errors thrown by the task all end here and
                        // are only logged.
                        LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 241));
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the URL is empty or the callback is null. A null adData is accepted,
     * because FutureTimeoutTask handles it.
     */
    public static void startTimedRequest(AdData adData, String reportUrl, long timeoutMillis, AdRequestCallback callback) {
        if (!TextUtils.isEmpty(reportUrl) && callback != null) {
            ThreadUtils2.executeIo(new FutureTimeoutTask(adData, reportUrl, callback, timeoutMillis));
        }
    }

    /**
     * Fires the report URL of adData and reports the outcome to an optional callback. A load code
     * of 0 posts onSuccess. Any other code, an exception or a missing URL posts onFailure with
     * code 402122.
     */
    public static void requestUrl(final AdData adData, final AdRequestCallback callback) {
        if (adData != null && !TextUtils.isEmpty(adData.getReportUrl())) {
            ThreadUtils2.executeIo(new SafeRunnable(){
                @Override
                public void safelyRun() {
                    String adId = adData.getPackageName();
                    String url = adData.getReportUrl();
                    Future<Integer> futureTask = ThreadUtils2.submit2(new AdLoadTask(adId, url, null));
                    try {
                        // Waits up to 800 ms on the IO thread; a timeout throws and is handled in
                        // the catch below.
                        int code = futureTask.get(800, TimeUnit.MILLISECONDS);
                        LogUtil.logWarning(EncryptedStringDecoder.decryptString(new byte[]{}, 138), EncryptedStringDecoder.decryptString(new byte[]{}, 139) + code);
                        if (callback != null) {
                            if (code == 0) {
                                // Both outcomes are posted through TaskExecutor rather than run on
                                // the IO thread.
                                TaskExecutor.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        callback.onSuccess();
                                    }
                                });
                            } else {
                                TaskExecutor.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        // Here adData is read inside the posted runnable, after
                                        // the post has run.
                                        String title = adData.getTitle();
                                        int[] imgSize = adData.getPreloadIndexes();
                                        String message = EncryptedStringDecoder.decryptString(new byte[]{}, 17);
                                        final AdError error = new AdError(402122, message, title, imgSize);
                                        error.setADID(adData.getPackageName());
                                        callback.onFailure(error);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            // In this branch the error is built on the IO thread before posting,
                            // so only the finished object crosses threads.
                            String title = adData.getTitle();
                            int[] imgSize = adData.getPreloadIndexes();
                            String message = StringDecoder.decode(new byte[]{}, 130);
                            final AdError error = new AdError(402122, message, title, imgSize);
                            error.setADID(adData.getPackageName());
                            TaskExecutor.getInstance().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    callback.onFailure(error);
                                }
                            });
                        } else {
                            // With no callback, the exception message is logged instead.
                            String message = EncryptedStringDecoder.decryptString(new byte[]{}, 234) + e.getMessage();
                            LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 250), message);
                        }
                    }
                }
            });
        } else if (callback != null) {
            // Reached when adData is null or has an empty report URL. The error carries null title
            // and size, and no ADID is set.
            TaskExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    final AdError error = new AdError(402122, StringDecoder.decode(new byte[]{}, 220), null, null);
                    callback.onFailure(error);
                }
            });
        }
    }

    /**
     * The annotation only silences the lint warning for the JavascriptInterface check.
     */
    @SuppressLint({"JavascriptInterface"})
    public static CommonWebView createWebView(Context context, AdData adData, String src, String id, LightComponentsListener listener) {
        LightWebView webView = new LightWebView(context);
        // loadAdPage receives adData and id before loadUrl starts loading src; the listener is
        // attached only after loading has begun.
        webView.loadAdPage(adData, id);
        webView.loadUrl(src);
        webView.setLightComponentsListener(listener);
        return webView;
    }

    public static void removeTaggedView(ViewGroup container) {
        if (container != null) {
            // findViewWithTag also matches the container itself or a deeper descendant. removeView
            // acts only when the match is a direct child, and only the first match is affected.
            View view = container.findViewWithTag(StringDecoder.decode(new byte[]{}, 241));
            if (view != null) {
                container.removeView(view);
            }
        }
    }

}
