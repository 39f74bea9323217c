/*
 * Chooses which ad source configurations to use for a placement, and reads per-type timeouts, from
 * the AdModel held by the AdModelManager singleton. selectAds draws each candidate at random by
 * its probability. If none is drawn it falls back to a candidate with the default id, then to the
 * first candidate, and finally to a built default config, so its map is never empty.
 * hasAvailableAd builds on selectAds, while getAdNames and getTimeout read the same model on their
 * own.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;
import com.vivo.ad.model.AdSourceConfig;
import com.vivo.ad.model.AdSource;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.parser.BaseParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdSelector {

    /**
     * Results are keyed by config id, so a later candidate with the same id replaces an earlier
     * one. A new Random per call means repeated calls can return different sets.
     */
    public static HashMap<Integer, AdSourceConfig> selectAds(String positionId) {
        AdModel adModel = AdModelManager.getInstance().getAdModel();
        HashMap<Integer, AdSourceConfig> result = new HashMap<>();
        if (adModel != null) {
            try {
                // A model in the DEFAULT status is treated like no model and ends in the built
                // default below.
                if (adModel.status != BaseParser.Status.DEFAULT) {
                    List<AdSource> ads = adModel.ads;
                    if (ads != null && ads.size() > 0) {
                        HashMap<String, List<AdSourceConfig>> configsByPosition = adModel.adsByName;
                        if (configsByPosition != null) {
                            Random random = new Random();
                            List<AdSourceConfig> candidates = configsByPosition.get(positionId);
                            if (candidates != null && candidates.size() > 0) {
                                // Each source is picked with its own probability
                                for (int i = 0; i < candidates.size(); i++) {
                                    AdSourceConfig config = candidates.get(i);
                                    // nextInt(100) gives 0 to 99 and the test is inclusive, so
                                    // probability 0.3 passes on draws 0 to 30 (31 in 100), and
                                    // 0.99 or more always passes; weight is only checked for being
                                    // positive.
                                    if (config.probability > 0.0d && config.weight > 0.0f && random.nextInt(100) <= config.probability * 100.0d) {
                                        result.put(config.id, config);
                                    }
                                }
                                // Nothing picked: fall back to the default source, then to the first one
                                if (result.isEmpty()) {
                                    Iterator<AdSourceConfig> it = candidates.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        }
                                        AdSourceConfig config = it.next();
                                        if (config.id == BaseParser.AdConstants.DEFAULT_ID.intValue()) {
                                            result.put(config.id, config);
                                            break;
                                        }
                                    }
                                }
                                if (result.isEmpty()) {
                                    AdSourceConfig first = candidates.get(0);
                                    result.put(first.id, first);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed; entries put before it stay, and an empty
                // result still gets the built default below.
                LogUtil.logInfo(StringDecoder.decode(new byte[0], 226), "" + e.getMessage());
            }
        }
        // Reached when no model, the DEFAULT status, no ads, no position map or no candidates
        // ruled out a choice, or when an exception came before any put.
        if (result.isEmpty()) {
            AdSourceConfig fallback = new AdSourceConfig();
            fallback.id = BaseParser.AdConstants.DEFAULT_ID.intValue();
            fallback.probability = 1.0d;
            fallback.weight = 1.0f;
            fallback.positionId = positionId;
            result.put(fallback.id, fallback);
        }
        return result;
    }

    /**
     * selectAds never returns an empty map, so the answer rests only on isAvailable of the picked
     * configs, which may be the built default; random selection means two calls can disagree.
     */
    public static boolean hasAvailableAd(String positionId) {
        HashMap<Integer, AdSourceConfig> configs = selectAds(positionId);
        if (!configs.isEmpty()) {
            for (AdSourceConfig config : configs.values()) {
                if (config != null && config.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps each source id to its name, the later source winning on duplicate ids; empty when no
     * model is loaded or it is in the DEFAULT status.
     */
    public static HashMap<Integer, String> getAdNames() {
        AdModel adModel = AdModelManager.getInstance().getAdModel();
        HashMap<Integer, String> result = new HashMap<>();
        if (adModel != null && adModel.status != BaseParser.Status.DEFAULT) {
            Iterator<AdSource> it = adModel.ads.iterator();
            while (it.hasNext()) {
                AdSource info = it.next();
                result.put(info.id, info.name);
            }
        }
        return result;
    }

    /**
     * A configured entry wins; without a model or timeouts map DEFAULT_TIMEOUT is returned for
     * every type, and 3000 or 1500 apply only when the map exists but lacks the type, e.g. type 2
     * gives 1500.
     */
    public static Long getTimeout(int type) {
        AdModel adModel = AdModelManager.getInstance().getAdModel();
        Long defaultTimeout = AdModel.DEFAULT_TIMEOUT;
        long timeout = defaultTimeout;
        if (adModel != null) {
            HashMap<Integer, Long> timeouts = adModel.timeouts;
            if (timeouts != null) {
                Long configured = timeouts.get(type);
                if (configured == null) {
                    // No configured value: per-type fallbacks
                    if (type == 9 || type == 3 || type == 4 || type == 5) {
                        timeout = 3000L;
                    } else if (type == 2) {
                        timeout = 1500L;
                    } else {
                        timeout = defaultTimeout;
                    }
                } else {
                    timeout = configured;
                }
            }
        }
        return timeout;
    }
}
