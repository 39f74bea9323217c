// Stand-in for SolarEngine's sign-up event: it keeps what it is given.
package com.reyun.solar.engine.infos;

public class SERegisterEventModel {
    public final String registerType;
    public final String registerStatus;
    public final Object customProperties;

    public SERegisterEventModel(String registerType, String registerStatus, Object customProperties) {
        this.registerType = registerType;
        this.registerStatus = registerStatus;
        this.customProperties = customProperties;
    }
}
