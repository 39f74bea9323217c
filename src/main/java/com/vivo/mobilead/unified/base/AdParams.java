package com.vivo.mobilead.unified.base;

/** What the media asks an ad for: the position, its source tag, the native-express width (dp, -1 the default) and the video policy. */
public class AdParams {
    private final String positionId;
    private final String sourceAppend;
    private final int nativeExpressWidth;
    private final int videoPolicy;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        sourceAppend = builder.sourceAppend;
        nativeExpressWidth = builder.nativeExpressWidth;
        videoPolicy = builder.videoPolicy;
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

    public static class Builder {
        private final String positionId;
        private String sourceAppend;
        private int nativeExpressWidth = -1;
        private int videoPolicy;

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

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
