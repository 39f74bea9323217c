// Stand-in for SolarEngine's SDK settings (SolarEngineConfig): with no SDK behind it, the settings go nowhere.
package com.reyun.solar.engine;

public class SolarEngineConfig {

    public void setOnAttributionListener(OnAttributionListener listener) {
    }

    public static class Builder {

        public Builder logEnabled() {
            return this;
        }

        public Builder enable2GReporting(boolean enabled) {
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig();
        }
    }
}
