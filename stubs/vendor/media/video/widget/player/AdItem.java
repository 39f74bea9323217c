// Stand-in for a third-party ad network's video listener (an outside SDK).
package vendor.media.video.widget.player;

import vendor.media.video.core.error.AdController;

public interface AdItem {
    void onVideoInit(AdInfo ad);

    void onVideoLoading(AdInfo ad);

    void onVideoReady(AdInfo ad, long duration);

    void onVideoCached(AdInfo ad);

    void onVideoStart(AdInfo ad);

    void onVideoPause(AdInfo ad);

    void onVideoComplete(AdInfo ad);

    void onVideoError(AdInfo ad, AdController error);

    void onVideoPageOpen(AdInfo ad);

    void onVideoPageClose(AdInfo ad);
}
