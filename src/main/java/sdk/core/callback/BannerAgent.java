package sdk.core.callback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** A social agent's result: a JSON object. */
public class BannerAgent {
    private final JSONObject json;

    public BannerAgent(JSONObject json) {
        this.json = json;
    }

    // Puts the result's fields into the map, as text.
    public HashMap<String, String> toMap(HashMap<String, String> map) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    public String asString() {
        return json.toString();
    }
}
