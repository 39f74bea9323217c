/*
 * Carries only a position id: the constructor is private, so instances come only from
 * Builder.build(), and the id cannot change afterwards.
 */
package com.vivo.mobilead.nativead;

/** What the media asks native ads for: the position. */
public class NativeAdParams {
    private final String positionId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Takes the position id up front; build() passes it to the new params.
     */
    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
