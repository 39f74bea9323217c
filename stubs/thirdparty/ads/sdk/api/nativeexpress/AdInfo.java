// Stand-in for a third-party ad network's native-express ad view (an outside SDK). It is the same class as the
// network's video ad view; rendering hands it to its loader's callback.
package thirdparty.ads.sdk.api.nativeexpress;

import android.content.Context;

public class AdInfo extends vendor.media.video.widget.player.AdInfo {
    private final AppPrefs.BannerAgent agent;

    public AdInfo(Context context, AppPrefs.BannerAgent agent) {
        super(context);
        this.agent = agent;
    }

    public void render() {
        agent.onRenderSuccess(this);
    }
}
