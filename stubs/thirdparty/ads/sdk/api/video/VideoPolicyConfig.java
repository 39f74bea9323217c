// Stand-in for a third-party ad network's video options (an outside SDK).
package thirdparty.ads.sdk.api.video;

public class VideoPolicyConfig {
    public final boolean autoPlay;
    public final int videoPolicy;
    public final boolean muted;

    private VideoPolicyConfig(Builder builder) {
        autoPlay = builder.autoPlay;
        videoPolicy = builder.videoPolicy;
        muted = builder.muted;
    }

    public static class Builder {
        private boolean autoPlay;
        private int videoPolicy;
        private boolean muted;

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public VideoPolicyConfig build() {
            return new VideoPolicyConfig(this);
        }
    }
}
