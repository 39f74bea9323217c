/*
 * Holds one ad slot's bound ad and its listener, and forwards lifecycle callbacks to that
 * listener. An ad is bound only while no ad is bound yet, through attachAd, start or bindAd.
 * Binding stamps the ad with the slot key, the slot id and state 1. Detaching removes the slot
 * from NativeAdManager, sets the ad's state to 0 and clears both the ad and the listener, so later
 * notify calls do nothing.
 */
package ad.core.manager;

import com.adbridge.AdSdkBridge;

public class AdSlot {
    public String slotId = "";
    public AdParam ad = null;
    public AdSlotListener listener = null;

    public int index = -1;
    public boolean started = false;

    public void notifyDetached() {
        if (listener != null) listener.onDetached();
    }

    /**
     * The started flag lets start run once per instance; release and detach do not reset it.
     */
    public void start(AdParam ad) {
        if (this.started) return;
        this.started = true;

        // 若此刻 ad 还没 bind，就补 bind + onLoaded
        if (ad != null && this.ad == null) {
            bindAd(ad);
            if (listener != null) listener.onLoaded();
        }

        // 再通知 attached
        if (listener != null) listener.onAttached(this.ad != null);
    }


    /**
     * This routes the payload to onError, not onEvent; the field is read once into a local
     * variable before the call.
     */
    public void sendEvent(EventPayload payload) {
        AdSlotListener l = this.listener;
        if (l != null) {
            l.onError(payload);
        }
    }

    public void close() {
        // onClose must run before release, because release clears the listener.
        if (listener != null) {
            listener.onClose();
        }
        release();
    }

    public AdParam getAd() {
        return ad;
    }

    public void release() {
        detach();
    }

    public String getSlotKey() {
        // The key is recomputed from slotId on each call, so changing slotId changes later keys.
        return AdSdkBridge.XGsjHm(this.slotId);
    }

    public void attachAd(AdParam ad) {
        // Both guards return silently, so onLoaded fires only when this call actually binds an ad.
        if (this.ad != null) return;
        if (ad == null) return;

        bindAd(ad);

        if (listener != null) {
            listener.onLoaded();
        }
    }


    public void detach() {
        // The ad's state is set to 0 before the field is cleared; once the field is null, the ad
        // could no longer be reached.
        NativeAdManager.sharedInstance().removeAdItem(this);

        if (ad != null) ad.setState(0);

        this.ad = null;
        this.listener = null;
    }

    public void forwardEvent(EventPayload payload) {
        if (listener != null) {
            listener.onEvent(payload);
        }
    }

    public int getIndex() {
        return this.index;
    }

    public void notifyShown() {
        if (listener != null) listener.onShow();
    }

    /**
     * 绑定广告到槽位
     */
    public void bindAd(AdParam ad) {
        // The first binding wins, and later calls leave the current ad and its stamped values
        // unchanged.
        if (this.ad != null) return;

        this.ad = ad;

        this.ad.setSlotKey(getSlotKey());
        this.ad.setSlotId(this.slotId);
        this.ad.setState(1);
    }

    public void notifyReady() {
        if (listener != null) listener.onReady();
    }

    public interface AdSlotListener {
        void onLoaded();
        void onReady();
        void onShow();
        void onClose();
        void onAttached(boolean ok);
        void onDetached();
        void onError(EventPayload payload);
        void onEvent(EventPayload payload);
    }

}
