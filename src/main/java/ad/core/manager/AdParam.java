package ad.core.manager;

import android.text.TextUtils;

import com.adbridge.AdSdkBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.nativead.builder.AdConstants;

/**
 * One ad request, or slot: its params as the native bridge hands them over (see AdManager2.parseAdParams),
 * its state, and the reports its network and its views make about it, which go to the ad layer's listeners
 * (NativeAdManager). An ad with no id (-1) is not tracked by the manager: its events go to the bridge.
 */
public class AdParam {
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_OPENED = 2;
    public static final int STATUS_CLOSED = 3;
    // the order mode that TradeOrder words apart from the others
    public static final int TARGET_MODE = 1;

    public enum AdOpenResult { STARTED, SHOWN, CLOSED }

    public enum ErrorType { FATAL, NORMAL }

    // what the bridge is told of an ad with no id (showAdError)
    public enum Event { READY, SHOW, CLICK, CLOSE, SKIP, DISMISS, ERROR }

    public final HashMap<String, String> params;
    public final List<AdParam> children = new ArrayList<>();
    // 0 new, a STATUS_ value, or -1 for an ad the manager doesn't track
    public int status;
    // 1 while a slot holds the ad
    public int slotState;
    // the network's, told when the ad's view closes
    public AdCloseCallback closeCallback;

    public AdParam(HashMap<String, String> params) {
        this.params = params;
    }

    /** An ad event that no tracked ad carries (the ad has no id): the bridge is told. */
    public static void showAdError(String value, Enum<?> event, String extras) {
        AdSdkBridge.reportAdEvent(value, event.name(), extras);
    }

    public String getValue(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getParam(String key) {
        return getValue(key);
    }

    public String getParamValue(String key) {
        return getValue(key);
    }

    public String getExtra(String key) {
        return getValue(key);
    }

    // a number param, or -1
    public int getInt(String key) {
        try {
            return Integer.parseInt(getValue(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getAdPriority(String key) {
        return getInt(key);
    }

    public void putValue(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        putValue(key, value);
    }

    public void setParam(String key, String value) {
        putValue(key, value);
    }

    public void putExtra(String key, String value) {
        putValue(key, value);
    }

    public void setTrace(String key, String value) {
        putValue(key, value);
    }

    public int getId() {
        return getInt("id");
    }

    public int getAdId() {
        return getId();
    }

    // the network's placement (its position id)
    public String getPlacementId() {
        return getValue("posId");
    }

    public String getPosId() {
        return getPlacementId();
    }

    public String getCodeId() {
        return getPlacementId();
    }

    public String getCode() {
        return getPlacementId();
    }

    // the ad's number, under which the vivo bridge's loaders keep its material and views
    public int getPosition() {
        return getId();
    }

    public String getAppId() {
        return getValue("appId");
    }

    // the ad's kind, which picks the network's agent (banner, interstitial, splash, video, native...)
    public String getType() {
        return getValue("type");
    }

    public String getSourceName() {
        return getType();
    }

    // the ad's style number, which picks the native view
    public int getAdType() {
        return getInt("adType");
    }

    public int getStyle() {
        return getInt("style");
    }

    public String getAdStyle() {
        return getValue("style");
    }

    // the location the game asked for
    public String getName() {
        return getValue("name");
    }

    public String getPlatform() {
        return getValue("platform");
    }

    public String getTag() {
        return getValue("tag");
    }

    public String getUrl() {
        return getValue("url");
    }

    public String getOpenType() {
        return getValue("openType");
    }

    public String getRenderType() {
        return getValue("renderType");
    }

    public String getSourceType() {
        return getValue("sourceType");
    }

    public String getSource() {
        return getValue("source");
    }

    public String getExtras() {
        return getValue("extras");
    }

    public String getAdExtra() {
        return getExtras();
    }

    public String getListenerKey() {
        return getValue("listenerKey");
    }

    public String getPlacement() {
        return getValue("placement");
    }

    public String getLayoutType() {
        return getValue("layoutType");
    }

    public String getAlign() {
        return getValue("align");
    }

    public String getCloseButtonPosition() {
        return getValue("closePosition");
    }

    public int getSlotIndex() {
        return getInt("slot");
    }

    public boolean isFullScreen() {
        return "1".equals(getValue("fullScreen"));
    }

    public boolean matches(AdParam other) {
        return other != null && other.getId() == getId();
    }

    public int getStatus() {
        return status;
    }

    public void setState(int state) {
        slotState = state;
    }

    public void setSlotKey(String key) {
        putValue("slotKey", key);
    }

    public void setSlotId(String id) {
        putValue("slotId", id);
    }

    public void setCloseCallback(AdCloseCallback callback) {
        closeCallback = callback;
    }

    public void removeChild(AdParam child) {
        children.remove(child);
    }

    /** The manager tracks this ad under its id. */
    public void update() {
        AdManager2.getManager().adParams.put(getId(), this);
    }

    public void reset() {
        status = 0;
    }

    // an ad with no id is not the manager's
    public void validate() {
        if (getId() == -1) {
            status = -1;
        }
    }

    /** Its view is up: the show is reported. */
    public void retry() {
        onAdShown();
    }

    /** The network handed over the ad (a native ad's material). */
    public void onAdLoaded(AdConstants data) {
        status = STATUS_LOADED;
        AdManager2.getManager().onAdLoaded(this, data);
    }

    /** The network has the ad; no one is told yet. */
    public void markLoaded() {
        status = STATUS_LOADED;
    }

    public void markReady() {
        markLoaded();
    }

    public void onAdResponse() {
        markLoaded();
    }

    /** The network has the ad, which it opens itself: the manager has its provider open it. */
    public void reportReady() {
        onAdLoaded(null);
    }

    public void dispatchLoaded() {
        onAdLoaded(null);
    }

    public void markShown() {
        onAdShown();
    }

    public void reportShow() {
        onAdShown();
    }

    /** The shown ad is open: the bridge and the ad's listeners are told. */
    public void afterShow() {
        NativeAdManager.sharedInstance().onAdOpened(this, null);
    }

    public void markClicked() {
        onAdClicked();
    }

    public void reportClick() {
        onAdClicked();
    }

    public void markClosed2() {
        notifyClosed();
    }

    /** The ad's view is gone: a shown ad that is not closed yet closes. */
    public void markClosed() {
        if (status == STATUS_OPENED) {
            notifyClosed();
        }
    }

    public void finishAd() {
        markClosed();
    }

    public void onAdShown() {
        status = STATUS_OPENED;
        NativeAdManager.sharedInstance().showTipView(this);
        NativeAdManager.sharedInstance().notifyAdOpened(this);
    }

    public void onAdClicked() {
        NativeAdManager.sharedInstance().onAdClicked(this);
    }

    public void notifyClosed() {
        status = STATUS_CLOSED;
        NativeAdManager.sharedInstance().onAdStatusChanged(this);
        NativeAdManager.sharedInstance().onAdClosed(this);
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    /** The ad failed (where, why, and the network's code and message): its listeners get the result. */
    public void reportError(String stage, String message, String code, String codeMessage) {
        status = -1;
        NativeAdManager.sharedInstance().onAdResultDelivered(this, new ad.core.manager.AdOpenResult(stage, message, code, codeMessage));
    }

    public void reportError(String stage, String message) {
        reportError(stage, message, "", "");
    }

    public void reportFailure(String stage, String message, String code, String codeMessage) {
        reportError(stage, message, code, codeMessage);
    }

    public void reportEvent(String stage, String message, String code, String codeMessage) {
        reportError(stage, message, code, codeMessage);
    }

    public void onLoadFailed(String stage, String message, String code, String codeMessage) {
        reportError(stage, message, code, codeMessage);
    }

    public void notifyFail(String stage, String message, String code, String codeMessage) {
        reportError(stage, message, code, codeMessage);
    }

    public void onShowFailed(String stage, String message, String code, String codeMessage) {
        reportError(stage, message, code, codeMessage);
    }

    public void reportLoadFail(String code, String codeMessage) {
        reportError("load", "", code, codeMessage);
    }

    public void reportOpenFail(String code, String codeMessage) {
        reportError("open", "", code, codeMessage);
    }

    public void setFailure(String stage, String message) {
        reportError(stage, message);
    }

    public interface AdCloseCallback {
        void onClose();
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(getName()) ? params.toString() : getName() + params;
    }
}
