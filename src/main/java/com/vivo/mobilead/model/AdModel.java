/*
 * Turns the server's ad-source JSON into three collections: the list of sources, a list of source
 * configs for each position id, and a wait value for each ad type. The no-argument constructor
 * leaves them empty with status DEFAULT. The JSON constructor marks the model PARSED before
 * reading anything, even when every part is missing.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.AdSource;
import com.vivo.ad.model.AdSourceConfig;
import com.vivo.mobilead.parser.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The server's ad-source config: the sources, each position's share of them and each ad type's
 * wait. The answer's keys for it are not in this copy: they are read under the field names.
 */
public class AdModel {
    public static final Long DEFAULT_TIMEOUT = 5000L;

    public BaseParser.Status status = BaseParser.Status.DEFAULT;
    public List<AdSource> ads = new ArrayList<>();
    public HashMap<String, List<AdSourceConfig>> adsByName = new HashMap<>();
    public HashMap<Integer, Long> timeouts = new HashMap<>();

    public AdModel() {
    }

    public AdModel(JSONObject data) {
        status = BaseParser.Status.PARSED;
        JSONArray sources = data.optJSONArray("ads");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject item = sources.optJSONObject(i);
            // Array entries that are not JSON objects are skipped rather than added empty.
            if (item != null) {
                AdSource source = new AdSource();
                source.id = item.optInt("id");
                source.name = item.optString("name");
                ads.add(source);
            }
        }
        JSONObject positions = data.optJSONObject("adsByName");
        for (Iterator<String> it = positions == null ? null : positions.keys(); it != null && it.hasNext(); ) {
            String positionId = it.next();
            JSONArray configs = positions.optJSONArray(positionId);
            List<AdSourceConfig> list = new ArrayList<>();
            for (int i = 0; configs != null && i < configs.length(); i++) {
                JSONObject item = configs.optJSONObject(i);
                if (item != null) {
                    AdSourceConfig config = new AdSourceConfig();
                    config.id = item.optInt("id");
                    // A missing probability or weight becomes 0; for example {"id":2,"weight":0.5}
                    // under key "p1" yields id 2, weight 0.5f, probability 0 and positionId "p1".
                    config.probability = item.optDouble("probability", 0);
                    config.weight = (float) item.optDouble("weight", 0);
                    config.positionId = positionId;
                    list.add(config);
                }
            }
            // A position whose value is missing or not an array still gets an entry, with an empty
            // list.
            adsByName.put(positionId, list);
        }
        JSONObject waits = data.optJSONObject("timeouts");
        for (Iterator<String> it = waits == null ? null : waits.keys(); it != null && it.hasNext(); ) {
            String type = it.next();
            // Every key must be an integer string: otherwise Integer.valueOf throws
            // NumberFormatException out of the constructor. A value that is not a number is stored
            // as 0.
            timeouts.put(Integer.valueOf(type), waits.optLong(type));
        }
    }
}
