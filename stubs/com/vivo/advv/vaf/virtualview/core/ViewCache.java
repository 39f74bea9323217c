// Stand-in for the VirtualView template engine bundled in the ad SDK: a template's data expressions, kept for binding.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

public class ViewCache {
    public final List<Object[]> expressions = new ArrayList<>();

    public void put(ViewBase view, int key, String expression, int type) {
        expressions.add(new Object[]{view, key, expression, type});
    }
}
