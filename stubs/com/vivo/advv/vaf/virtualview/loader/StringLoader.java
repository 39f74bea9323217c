// Stand-in for the VirtualView template engine bundled in the ad SDK: the ids of the templates' attribute names.
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

public class StringLoader {
    private final Map<String, Integer> ids = new HashMap<>();

    /** The name's id; an unknown name has id 0 unless it is to be added. */
    public int getStringId(String name, boolean add) {
        Integer id = ids.get(name);
        if (id == null && add) {
            id = ids.size() + 1;
            ids.put(name, id);
        }
        return id == null ? 0 : id;
    }
}
