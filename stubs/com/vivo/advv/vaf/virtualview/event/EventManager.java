// Stand-in for the VirtualView template engine bundled in the ad SDK: hands a template's events (type 0: a click) to their processors.
package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private final SparseArray<List<IEventProcessor>> processors = new SparseArray<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            processors.put(type, list);
        }
        list.add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        boolean handled = false;
        List<IEventProcessor> list = processors.get(type);
        if (list != null) {
            for (IEventProcessor processor : list) {
                handled |= processor.process(data);
            }
        }
        return handled;
    }
}
