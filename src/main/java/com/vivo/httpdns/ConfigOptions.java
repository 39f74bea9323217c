/*
 * Built only through Builder, whose setters each store one value and return the builder for
 * chaining. build() copies the four values into a new ConfigOptions, so changing the builder
 * afterwards leaves built options as they were. Values never set stay 0 or null.
 */
package com.vivo.httpdns;

/** Options an app starts HTTP DNS with. */
public class ConfigOptions {
    private final int sensitiveFlag;
    private final BaseCollector collector;
    private String appKey;
    private String packageName;

    private ConfigOptions(Builder builder) {
        this.sensitiveFlag = builder.sensitiveFlag;
        this.collector = builder.collector;
        this.appKey = builder.appKey;
        this.packageName = builder.packageName;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return packageName;
    }

    /** Non-zero when the network detail in the cache key may name the Wi-Fi or APN. */
    public int getNetworkOption() {
        // Returns the flag given to setSensitiveFlag under another name; it is 0 unless that
        // setter was called with another value.
        return sensitiveFlag;
    }

    public static class Builder {
        private int sensitiveFlag;
        private BaseCollector collector;
        private String appKey;
        private String packageName;

        public Builder setSensitiveFlag(int flag) {
            this.sensitiveFlag = flag;
            return this;
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Each call builds a separate object from the builder's current values.
         */
        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
