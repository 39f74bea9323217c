// Stand-in for SolarEngine's SDK settings (SolarEngineConfig): it keeps what it is set to.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    public boolean logEnabled;
    public boolean reporting2G;
    public boolean debugModel;
    public OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    public static class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder logEnabled() {
            config.logEnabled = true;
            return this;
        }

        public Builder enable2GReporting(boolean enabled) {
            config.reporting2G = enabled;
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            config.debugModel = debug;
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
