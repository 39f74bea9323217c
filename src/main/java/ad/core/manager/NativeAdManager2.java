/*
 * A shared registry routes native ad callbacks to listeners. Load listeners are looked up by the
 * ad's listener key in loadListeners. Click listeners are looked up first by ad id in
 * listenersById and then by listener key in clickListeners. Each notify method resolves a listener
 * and forwards the call, doing nothing when none matches. loadAd delivers onAdBound and then drops
 * only the id-keyed entry, so an id binding is used once while key bindings stay. The three maps
 * are public and are not filled by this class.
 */
package ad.core.manager;

import android.text.TextUtils;

import app.assets.loader.Logger;
import app.core.Singleton;
import ads.nativead.builder.AdConstants;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.util.HashMap;

public class NativeAdManager2 extends Singleton {


    public static NativeAdManager2 sharedInstance() {
        // The one instance per class is obtained through Singleton.getInstance.
        return Singleton.getInstance(NativeAdManager2.class);
    }

    public interface NativeLoadListener {
        void onAdLoaded(AdParam adParam);

        void onAdEvent(AdParam adParam, EventPayload eventPayload);

        void onLoadEnd();
    }

    public interface NativeClickListener {
        void onAdBound(AdParam adParam);

        void onAdShown(AdParam adParam);

        void onAdClosed(AdParam adParam);

        void onClicked(AdParam adParam);

        public void onEvent(AdParam adParam2, EventPayload eventPayload);
    }

    /**
     * These are load listeners keyed by listener key, or by the owner string that notifyLoadEnd
     * receives.
     */
    public final HashMap<String, NativeLoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, NativeClickListener> clickListeners = new HashMap<>();
    /**
     * Click listeners keyed by ad id take precedence over clickListeners and are removed after
     * their first onAdBound.
     */
    public final HashMap<Integer, NativeClickListener> listenersById = new HashMap<>();

    public AdConstants queryAdInfo(String str) {
        // This delegates directly to AdManager2's manager for the given string.
        return AdManager2.getManager().requestAdParam(str);
    }

    public void loadAd(AdParam adParam) {
        // The log records how many key-based click listeners are registered.
        String s = StringDecoder.decode(new byte[]{}, 94) + clickListeners.size();
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 116), s);
        NativeClickListener findClickListener = findClickListener(adParam);

        if (findClickListener != null) {
            String s1 = StringDecoder.decode(new byte[]{}, 71);
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 240), s1);
            findClickListener.onAdBound(adParam);
            // removeListener clears only the id entry. A listener found through the listener key
            // remains and receives onAdBound again on the next loadAd for that key.
            removeListener(adParam);

        }
    }

    public void notifyLoadEnd(String owner) {
        // The owner string is used as the map key directly, without going through an AdParam.
        NativeLoadListener listener = loadListeners.get(owner);
        if (listener != null) {
            listener.onLoadEnd();
        }
    }

    public void handleAdEvent(AdParam adParam, EventPayload payloadData) {
        NativeClickListener listener = findClickListener(adParam);
        if (listener != null) {
            listener.onEvent(adParam, payloadData);
        }
    }

    public final NativeClickListener findClickListener(AdParam adParam) {
        if (adParam == null) return null;
        // For example, with ad id 5 in listenersById and key k in clickListeners, the id entry
        // wins. With no id entry and an empty key, the result is null. The size checks only skip
        // lookups on empty maps.
        if (listenersById.size() > 0 && listenersById.containsKey(adParam.getAdId())) {
            return listenersById.get(adParam.getAdId());
        } else if (clickListeners.size() > 0) {
            if (!TextUtils.isEmpty(adParam.getListenerKey())) {
                return clickListeners.get(adParam.getListenerKey());
            }
        }
        return null;
    }

    public final void removeListener(AdParam adParam) {
        // The key-based entries in clickListeners are never touched here.
        if (adParam != null && listenersById.size() > 0) {
            listenersById.remove(adParam.getAdId());
        }
    }

    public void notifyAdLoaded(AdParam adParam) {
        NativeLoadListener listener = findLoadListener(adParam);
        if (listener != null) {
            listener.onAdLoaded(adParam);
        }
    }

    public final NativeLoadListener findLoadListener(AdParam adParam) {
        // Load listeners are found only by listener key, never by ad id.
        if (adParam == null || TextUtils.isEmpty(adParam.getListenerKey())) {
            return null;
        }

        return loadListeners.get(adParam.getListenerKey());

    }

    public void dispatchAdEvent(AdParam adParam, EventPayload payloadData) {
        NativeLoadListener listener = findLoadListener(adParam);
        if (listener != null) {
            listener.onAdEvent(adParam, payloadData);
        }
    }

    public void notifyAdClicked(AdParam adParam) {
        NativeClickListener listener = findClickListener(adParam);
        if (listener != null) {
            listener.onClicked(adParam);
        }
    }

    public void notifyAdShown(AdParam adParam) {
        NativeClickListener listener = findClickListener(adParam);
        // One log line is written before the lookup result is checked, and another only when a
        // listener was found.
        String s = StringDecoder.decode(new byte[]{}, 87);
        Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 163), s);
        if (listener != null) {
            String t = EncryptedStringDecoder.decode(new byte[]{}, 14);
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 163), t);
            listener.onAdShown(adParam);
        }
    }

    public void notifyAdClosed(AdParam adParam) {
        NativeClickListener listener = findClickListener(adParam);
        if (listener != null) {
            listener.onAdClosed(adParam);
        }
    }

}
