/*
 * Carries a request's settings from the media to the ad classes: a Builder takes the position id
 * up front and each optional value through chained setters, and build copies them all into an
 * AdParams whose fields cannot change afterwards. Later setter calls on the same Builder do not
 * touch an AdParams already built.
 */
package com.vivo.mobilead.unified.base;

/**
 * What the media asks an ad for: the position, its source tag, the native-express width (dp, -1 the default),
 * the video policy, how long the request may take (ms, 0 no limit) and a splash's orientation (1 portrait, 2 landscape).
 */
public class AdParams {
    private final String positionId;
    private final String sourceAppend;
    private final int nativeExpressWidth;
    private final int videoPolicy;
    private final int fetchTimeout;
    private final int splashOrientation;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        sourceAppend = builder.sourceAppend;
        nativeExpressWidth = builder.nativeExpressWidth;
        videoPolicy = builder.videoPolicy;
        fetchTimeout = builder.fetchTimeout;
        splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public static class Builder {
        private final String positionId;
        private String sourceAppend;
        /**
         * Defaults when no setter is called: width -1, orientation 1, video policy and fetch
         * timeout 0, source tag null. For example new Builder(id).setFetchTimeout(3000).build()
         * gives a 3000 ms timeout with width -1 and orientation 1.
         */
        private int nativeExpressWidth = -1;
        private int videoPolicy;
        private int fetchTimeout;
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            this.nativeExpressWidth = width;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        /**
         * Each call makes a new AdParams, so one Builder can produce several with different
         * values.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
