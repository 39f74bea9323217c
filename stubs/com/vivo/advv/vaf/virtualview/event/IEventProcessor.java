// Stand-in for the VirtualView template engine bundled in the ad SDK: what handles a template's events.
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData data);
}
