// Stand-in for a third-party ad network's native-express ad loader (an outside SDK no registry serves). The network
// is not in this app: a load is answered, on the main thread, with "no ad" (error 5004).
package thirdparty.ads.sdk.api.nativeexpress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import thirdparty.ads.sdk.api.video.VideoPolicyConfig;
import thirdparty.ads.sdk.internal.error.AdController;

public class AppPrefs {
    private final BannerAgent agent;

    public AppPrefs(Context context, AdSize size, String posId, BannerAgent agent) {
        this.agent = agent;
    }

    public AppPrefs(Context context, AdSize size, String posId, BannerAgent agent, String token) {
        this(context, size, posId, agent);
    }

    public void setVideoOptions(VideoPolicyConfig config) {
    }

    public void setAutoRefresh(int seconds) {
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                agent.onNoAD(new AdController(5004, "no ad"));
            }
        });
    }

    /** The network's callbacks for its ads. */
    public interface BannerAgent {
        void onADLoaded(List<AdInfo> ads);

        void onNoAD(AdController error);

        void onRenderFail(AdInfo ad);

        void onRenderSuccess(AdInfo ad);

        void onADClosed(AdInfo ad);

        void onADExposure(AdInfo ad);

        void onADLeftApplication(AdInfo ad);

        void onADClicked(AdInfo ad);
    }
}
