/*
 * Loads a single native express ad through the AppPrefs banner API and relays its lifecycle to
 * result reporting and to the app's listener. loadAd checks the AdData, marks the ad loaded and
 * calls loadWithPosition with the position carried in the video config; loadDefault takes the same
 * path with no extra position. The anonymous BannerAgent drives the rest. A non-empty load stores
 * the first AdInfo and renders it, and the render, no-ad, exposure and click callbacks each report
 * a result or event, passing the shared loaded flag along. createExpressView can only build a view
 * once an AdInfo has been stored.
 */
package com.vivo.mobilead.unified.nativeexpress;

import thirdparty.ads.sdk.internal.error.AdController;
import thirdparty.ads.sdk.api.nativeexpress.AdInfo;
import thirdparty.ads.sdk.api.nativeexpress.AdSize;
import thirdparty.ads.sdk.api.nativeexpress.AppPrefs;
import thirdparty.ads.sdk.api.video.VideoPolicyConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.ad.AdModelInfo;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.errors.StringTable;
import com.vivo.mobilead.unified.base.view.express.NativeVideoExpressView;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReportUtils;

import java.util.List;

public class NativeExpressAdImpl extends NativeExpressAdBase {

    /**
     * Set only in onADLoaded from the first list element; createExpressView does nothing while it
     * is null.
     */
    private AdInfo nativeAd;

    /**
     * Each callback reads the base class's requestInfo, loaded, adData, nativeListener and
     * expressView at the moment it is called, not when the request was made.
     */
    private AppPrefs.BannerAgent listener = new AppPrefs.BannerAgent() {
        @Override
        public void onADLoaded(List<AdInfo> list) {
            // A null or empty list, or a null first element, counts as a failure: it is reported
            // with code 402116 both as the load result and as a detail event, and nothing is
            // rendered.
            if (list == null || list.size() <= 0 || list.get(0) == null){
                reportResult(new AdErrorBuilder()
                        .setMessage(StringDecoder.decode(new byte[]{}, 64))
                        .setCode(402116)
                        .setHandled(false)
                        .setChannelType(BaseParser.AdConstants.channelType));
                AdReportUtils.reportAdDetail(
                        requestInfo.requestId,
                        requestInfo.positionId,
                        EncryptedStringDecoder.decode(new byte[]{}, 74),
                        requestInfo.token,
                        0, 1, 2, 402116, EncryptedStringDecoder.decode(new byte[]{}, 100),
                        BaseParser.AdConstants.channelType,
                        loaded);
                return;
            }
            nativeAd = list.get(0);
            // The outcome of rendering is reported from onRenderSuccess or onRenderFail, not here.
            nativeAd.render();
        }

        public void onRenderFail(AdInfo adInfo) {
            reportResult(new AdErrorBuilder()
                    .setMessage(EncryptedStringDecoder.decode(new byte[]{}, 208))
                    .setCode(402116)
                    .setHandled(false)
                    .setChannelType(BaseParser.AdConstants.channelType));
            // The failed ad is destroyed after the result is reported; a null adInfo is skipped.
            if (adInfo != null) {
                adInfo.destroy();
            }
            AdReportUtils.reportAdDetail(
                    requestInfo.requestId,
                    requestInfo.positionId,
                    StringDecoder.decode(new byte[]{}, 232),
                    requestInfo.token,
                    0, 1, 2, 402116, StringDecoder.decode(new byte[]{}, 137),
                    BaseParser.AdConstants.channelType,
                    loaded);
        }

        public void onRenderSuccess(AdInfo adInfo) {
            // Success is a handled result with no code or message; the detail report passes -10000
            // and an empty message in place of an error.
            reportResult(new AdErrorBuilder().setChannelType(BaseParser.AdConstants.channelType).setHandled(true));
            AdReportUtils.reportAdDetail(
                    requestInfo.requestId,
                    requestInfo.positionId,
                    EncryptedStringDecoder.decode(new byte[]{},
                    35),
                    requestInfo.token,
                    0, 1, 1, -10000, "",
                    BaseParser.AdConstants.channelType,
                    loaded);
        }

        @Override
        public void onNoAD(AdController adController) {
            String message = "";
            int code = -1;
            // Without a controller the reports fall back to code -1 and an empty message.
            if (adController != null) {
                message = adController.getErrorMessage();
                code = adController.getErrorCode();
            }
            // The result gets the code mapped through StringTable.parseCodeA, while the detail
            // report below gets the raw code.
            reportResult(new AdErrorBuilder()
                    .setMessage(message)
                    .setCode(StringTable.parseCodeA(code))
                    .setHandled(false)
                    .setChannelType(BaseParser.AdConstants.channelType));
            AdReportUtils.reportAdDetail(
                    requestInfo.requestId,
                    requestInfo.positionId,
                    StringDecoder.decode(new byte[]{},
                    163),
                    requestInfo.token,
                    0, 1, 2, code, message,
                    BaseParser.AdConstants.channelType,
                    loaded);
        }

        public void onADClosed(AdInfo adInfo) {
            // Close is forwarded only when both the app listener and the view exist; the cast
            // requires the listener to be a UnifiedVivoNativeExpressAdListener.
            if (nativeListener == null || expressView == null) {
                return;
            }
            ((UnifiedVivoNativeExpressAdListener) nativeListener).onAdClose(expressView);
        }

        public void onADExposure(AdInfo adInfo) {
            if (nativeListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) nativeListener).onAdShow(expressView);
            }
            // Current time minus the base class's loadTime; for example, loadTime 10000 and now
            // 13500 give 3500.
            long show_time = System.currentTimeMillis() - loadTime;
            AdReportUtils.reportLongEvent(
                    EncryptedStringDecoder.decode(new byte[]{}, 246),
                    String.valueOf(BaseParser.AdConstants.channelType),
                    requestInfo.token,
                    requestInfo.positionId,
                    requestInfo.requestId,
                    show_time, 0,
                    loaded);
            // Exposure and click are also reported against the stored adData with the SHOW and
            // CLICK types. adData is assigned only in loadAd, so on the loadDefault path it holds
            // whatever the base class has.
            AdReportUtil.reportAdMessage(adData, AdModelInfo.SHOW, null);
        }

        public void onADLeftApplication(AdInfo adInfo) {}

        public void onADClicked(AdInfo adInfo) {
            if (nativeListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) nativeListener).onAdClick(expressView);
            }
            AdReportUtils.reportStatusEvent(
                    StringDecoder.decode(new byte[]{}, 12),
                    String.valueOf(BaseParser.AdConstants.channelType),
                    requestInfo.token,
                    requestInfo.positionId,
                    requestInfo.requestId,
                    0, false,
                    loaded);
            AdReportUtil.reportAdMessage(adData, AdModelInfo.CLICK, null);
        }
    };

    public NativeExpressAdImpl(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public int getPrice() {
        // Until loadAd has set loaded, the price is -3002 instead of the base class value.
        if (!loaded) {
            return -3002;
        }
        return super.getPrice();
    }

    @Override
    public void createExpressView() {
        // With no ad stored yet, expressView is left as it was.
        if (nativeAd != null) {
            expressView = new NativeVideoExpressView(context, nativeAd,
                    requestInfo.token, requestInfo.positionId, requestInfo.requestId, this);
        }
    }

    @Override
    public void loadDefault() {
        loadWithPosition(null);
    }

    public void loadWithPosition(String pos_id) {
        // A missing context, params or position id is reported as a failed result with code
        // 402116, and no request is made.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            reportResult(new AdErrorBuilder().setChannelType(BaseParser.AdConstants.channelType)
                    .setCode(402116)
                    .setMessage(EncryptedStringDecoder.decode(new byte[]{}, 214))
                    .setHandled(false));
            return;
        }
        // A positive computed width replaces the first AdSize argument while the second stays -2.
        // For example, width 360 gives AdSize(360, -2), while a width of 0 or less keeps
        // AdSize(-1, -2).
        int nWidth = calcAdWidth(context, adParams.getNativeExpressWidth());
        AdSize adSize = new AdSize(-1, -2);
        if (nWidth > 0){
            adSize = new AdSize(nWidth, -2);
        }
        AppPrefs banner = null;
        // A non-empty pos_id selects the constructor that also takes it. A null or empty one, as
        // from loadDefault, uses the four-argument constructor.
        if (!TextUtils.isEmpty(pos_id)){
            banner = new AppPrefs(context, adSize, adParams.getPositionId(), listener, pos_id);
        } else {
            banner = new AppPrefs(context, adSize, adParams.getPositionId(), listener);
        }
        // Video autoplays and starts muted, with the policy taken from the ad params; these
        // options are set on the banner before loadAD is called.
        VideoPolicyConfig.Builder builder = new VideoPolicyConfig.Builder();
        builder.setAutoPlay(true);
        builder.setVideoPolicy(adParams.getVideoPolicy());
        builder.setMuted(true);
        banner.setVideoOptions(builder.build());
        banner.setAutoRefresh(1);
        banner.loadAD(1);
        // The request is logged right after loadAD returns, whether or not any listener callback
        // has fired.
        AdReportUtils.reportTimedEvent(
                requestInfo.requestId,
                requestInfo.positionId,
                EncryptedStringDecoder.decode(new byte[]{}, 10),
                1, 0, 1,
                BaseParser.AdConstants.channelType,
                1,
                loaded);
    }

    @Override
    public void loadAd(AdData adData, long wait_time) {
        // Without AdData or its video config there is no position to load with, so a failed result
        // is reported and loaded is left unchanged.
        if (adData == null || adData.getVideoConfig() == null) {
            reportResult(new AdErrorBuilder()
                    .setMessage(StringDecoder.decode(new byte[]{}, 216))
                    .setCode(402116)
                    .setHandled(false)
                    .setChannelType(BaseParser.AdConstants.channelType));
            return;
        }
        try {
            // loaded is set before the load so getPrice and every later report see true; the catch
            // below leaves it true.
            loaded = true;
            this.adData = adData;
            // The video config's message becomes the extra position id passed to the AppPrefs
            // request.
            loadWithPosition(adData.getVideoConfig().getMessage());
        } catch (Exception e) {
            reportResult(new AdErrorBuilder()
                    .setMessage(StringDecoder.decode(new byte[]{}, 193))
                    .setCode(402116)
                    .setHandled(false)
                    .setChannelType(BaseParser.AdConstants.channelType));
        }
    }
}
