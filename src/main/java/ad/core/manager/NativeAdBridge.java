/*
 * A lazily created wrapper owns one NativeAdManager and forwards close, event, data-store and
 * display calls to it. Each method first checks whether the manager exists and, if not, returns
 * the method's default: nothing, false or null. It then delegates inside a catch of Throwable, so
 * errors from the manager never reach the caller. Some methods print the stack trace and others
 * drop the error silently. Boolean and object results from the manager are passed through, with
 * false or null as the fallback.
 */
package ad.core.manager;

import app.assets.loader.Logger;
import ads.nativead.builder.AdConstants;
import ad.nativeview.manager.NativeAdManager;
import app.crypto.strings.EncryptedStringDecoder;

public class NativeAdBridge {

    public static String TAG = "NativeDispachProxy";
    /**
     * getInstance creates this shared instance on its first call, but the public constructor still
     * lets other code create separate instances.
     */
    public static NativeAdBridge instance;
    public NativeAdManager nativeProxy = null;

    public static NativeAdBridge getInstance() {
        if (instance == null) {
            instance = new NativeAdBridge();
        }
        return instance;
    }

    public NativeAdBridge() {
        // A failed construction is only printed, leaving nativeProxy null, which turns every
        // method below into a no-op.
        try {
            nativeProxy = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭原生广告
    public void closeNativeAd(String keyword) {

        if (nativeProxy == null) {
            return;
        }
        try {
            nativeProxy.closeNativeAD(keyword);
        } catch (Throwable e) {

        }
    }

    public void closeNativeAdById(int slotId) {
        if (nativeProxy == null) {
            return;
        }
        try {
            nativeProxy.closeNativeAdById(slotId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The slot id is passed with a fixed event code 1 and a null payload.
     */
    public void reportEvent(int slotId) {
        if (nativeProxy == null) {
            return;
        }
        try {
            nativeProxy.eventCallBack(slotId, 1, null);
        } catch (Throwable e) {

        }
    }

    /**
     * This returns the manager's answer, or false when there is no manager or the call throws.
     */
    public boolean closeEmbedded(AdParam adParam) {
        if (nativeProxy == null) {
            return false;
        }
        try {
            return nativeProxy.closeEmbeddedAd(adParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void removeNativeData(int slot) {
        // The log line is written before the null check, so it appears even when no manager
        // exists.
        Logger.logTagged(TAG, EncryptedStringDecoder.decode(new byte[]{}, 15));
        if (nativeProxy == null) {
            return;
        }
        try {
            nativeProxy.removeNativeData(slot);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Data is stored under the int slot; without a manager the value is discarded without notice.
     */
    public void putNativeData(int slot, Object data) {
        if (nativeProxy == null) {
            return;
        }
        try {
            nativeProxy.putNativeData(slot, data);
        } catch (Throwable e) {

        }
    }

    public Object getNativeData(int slot) {
        if (nativeProxy == null) {
            return null;
        }
        try {
            return nativeProxy.getNativeDataById(slot);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other display calls, this one takes AdConstants rather than AdParam.
     */
    public boolean openEmbedded(AdConstants adParam, AdViewHost callback) {
        if (nativeProxy != null) {
            try {
                return nativeProxy.openEmbeddedAd(adParam, callback);
            } catch (Throwable e) {

            }

        }
        return false;
    }

    /**
     * The manager call's outcome is not returned: this method yields false on every path. A thrown
     * error is logged with its message and then printed.
     */
    public boolean dispatchNative(AdParam adParam, AdViewHost callback) {
        if (nativeProxy != null) {
            try {
                nativeProxy.dispatchNativeAd(adParam, callback);
            } catch (Throwable e) {
                Logger.logTagged(TAG, EncryptedStringDecoder.decode(new byte[]{}, 103) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

}
