// Stand-in for SolarEngine's custom event: it keeps what it is given.
package com.reyun.solar.engine.infos;

public class SECustomEventModel {
    public final String eventName;
    public final Object customProperties;
    public final Object presetProperties;

    public SECustomEventModel(String eventName, Object customProperties, Object presetProperties) {
        this.eventName = eventName;
        this.customProperties = customProperties;
        this.presetProperties = presetProperties;
    }
}
