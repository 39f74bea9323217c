/*
 * Sends ad-related events through the reporter held in AdConfigHolder.reportMap, and both methods
 * do nothing while that reporter is null. reportIsHasAdEvent builds a fresh map holding the ad
 * type and "1" or "0" for availability. reportX2Data adds an entry to the caller's map and sends
 * it under a fixed event name.
 */
package app.assets.loader;

import android.content.Context;

import com.adbridge.AdSdkBridge;

import java.util.HashMap;

import app.config.AdConfigHolder;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

public class EventReporter {
    public static void reportIsHasAdEvent(Context context, String adType) {
        // The availability check runs even when no reporter is set.
        int hasAd = AdSdkBridge.isAdAvailable(adType) ? 1 : 0;

        if (!(null == AdConfigHolder.reportMap)) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 254), adType);
            hashMap.put(StringDecoder.decode(new byte[]{}, 15), "" + hasAd);
            AdConfigHolder.reportMap.reportEvent(context, EncryptedStringDecoder.decryptString(new byte[]{}, 59), hashMap);
        }

    }

    public static void reportX2Data(Context context, String str, HashMap<String, String> hashMap) {

        if (!(null == AdConfigHolder.reportMap)) {
            // Writes into the caller's map, so the caller sees the added entry. A null map throws
            // here once a reporter exists.
            hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 190), str);
            AdConfigHolder.reportMap.reportEvent(context, StringDecoder.decode(new byte[]{}, 77), hashMap);
        }

    }
}
