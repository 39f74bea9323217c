/*
 * Sends ad telemetry along three paths. reportStats hands a caller-supplied map to the Analytics
 * in AdConfigHolder.reportMap on a new thread. reportAdInfo builds a map from AdData and passes it
 * to ReportDispatcher after a one-second delay posted through MainThread. reportSwitches sends two
 * booleans with MediationAdapter's static rates. The first two paths are gated by isReportEnabled,
 * which parses a JSON config property. reportCount is shared state: reportAdInfo adds it to its
 * map when nonzero and clears it after dispatch.
 */
package app.ad.report;

import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.ReportDispatcher;
import app.bootstrap.AppSdkManager;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.core.handler.registry.callback.api.Analytics;
import app.config.AdConfigHolder;
import com.config.ConfigUtils;
import com.ads.mediation.adapter.MediationAdapter;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {
    public static HashMap<String, String> sharedParams = new HashMap<>();
    /**
     * Read and cleared only by reportAdInfo; reset to 0 only when ReportDispatcher.reportData
     * returns without throwing.
     */
    public static int reportCount;

    /**
     * 上报统计
     */
    public static void reportStats(HashMap params) {
        // Checked on the caller's thread, so when reporting is disabled no thread is started and
        // nothing is logged.
        if (!isReportEnabled()) {
            return;
        }
        // Each call starts a fresh thread; if AdConfigHolder.reportMap is still null when it runs,
        // the event is dropped without notice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so the null check and the reportEvent call use the same
                // instance.
                Analytics analytics = AdConfigHolder.reportMap;
                if(analytics != null) {
                    analytics.reportEvent(AppSdkManager.getSharedInstance()
                            .getApplication(), EncryptedStringDecoder.decryptString(new byte[]{}, 221), params);
                }
            }
        }).start();
        // Runs on the caller's thread right after start, so this log can appear before the event
        // is sent; params must be non-null here.
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 68), EncryptedStringDecoder.decryptString(new byte[]{}, 85) + params.toString());
    }


    public static void reportAdInfo(final AdData adData) {
        if (!isReportEnabled()) {
            return;
        }
        // The runnable fires after 1000 ms, so adData's getters are read at that point, not at
        // call time.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Ad id, ad type and material type are always added; the enabled flag maps to
                    // one of two fixed strings.
                    map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 118), adData.getAdId());
                    map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 124), adData.getAdType() + "");
                    map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 135), adData.getMaterialType() + "");
                    map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 130), adData.isAdEnabled() ? EncryptedStringDecoder.decryptString(new byte[]{}, 121) : EncryptedStringDecoder.decryptString(new byte[]{}, 208));

                    /** 上报的数据*/
                    try {
                        // Optional configs are added only when present; any failure in this block,
                        // such as unparseable JSON, is swallowed so the base fields are still
                        // reported.
                        if (adData.getDownloadConfig() != null) {
                            AdInfo2 adInfo2 = adData.getDownloadConfig();
                            // The download config content must be JSON text; optString yields an
                            // empty string when the key is absent.
                            JSONObject jsonObject = new JSONObject(adInfo2.getContent());
                            map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 40),
                                    jsonObject.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 81)));
                        }
                        if (adData.getBannerConfig() != null) {
                            map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 178), adData.getBannerConfig().getPkgName());
                        }
                        if (adData.getNativeConfig() != null) {
                            map.put(StringDecoder.decode(new byte[]{}, 78),
                                    adData.getNativeConfig().toString());
                        }
                    } catch (Exception ex) {

                    }
                    // Example: a reportCount of 3 adds "3" under its key, while 0 adds no entry.
                    if (reportCount != 0) {
                        map.put(StringDecoder.decode(new byte[]{}, 206), reportCount + "");
                    }
                    ReportDispatcher.reportData(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 231), map);
                    // If reportData throws, the outer catch logs and skips this line, so the count
                    // carries over to the next report.
                    reportCount = 0;
                } catch (Exception ex) {
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 58), EncryptedStringDecoder.decryptString(new byte[]{}, 245));
                }
            }
        }, 1000L);
    }

    /**
     * 是否上报
     */
    private static boolean isReportEnabled() {
        // Returns true only when the property holds JSON text whose integer flag equals 1; an
        // empty property, a missing key or a parse error all give false.
        String content = ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 194));
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has(EncryptedStringDecoder.decryptString(new byte[]{}, 81))) {
                    // getInt throws JSONException when the value is absent or not convertible to
                    // an int, which the catch below turns into false.
                    int enabled = jsonObject.getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 234));
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 59) + enabled);
                    return enabled == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 162));
        }
        return false;
    }

    /**
     * Not gated by isReportEnabled; the event is sent whenever AdConfigHolder.reportMap is set at
     * the time the thread runs.
     */
    public static void reportSwitches(final boolean x5, final boolean x6) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(AdConfigHolder.reportMap != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Each switch becomes one of two fixed strings; the rates are read from
                    // MediationAdapter when the thread runs, not when this method is called.
                    map.put(StringDecoder.decode(new byte[]{}, 195), x5 ? StringDecoder.decode(new byte[]{}, 220) : StringDecoder.decode(new byte[]{}, 145));
                    map.put(StringDecoder.decode(new byte[]{}, 51), x6 ? StringDecoder.decode(new byte[]{}, 236) : EncryptedStringDecoder.decryptString(new byte[]{}, 113));
                    map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 215), MediationAdapter.x5_rate + "");
                    map.put(StringDecoder.decode(new byte[]{}, 87), MediationAdapter.x6_rate + "");
                    AdConfigHolder.reportMap.reportEvent(AppSdkManager.getSharedInstance()
                            .getApplication(), EncryptedStringDecoder.decryptString(new byte[]{}, 15), map);
                }
            }
        }).start();
        // Logged on the caller's thread whether or not the event is actually sent.
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 142) + x5 + EncryptedStringDecoder.decryptString(new byte[]{}, 215) + x6);
    }
}
