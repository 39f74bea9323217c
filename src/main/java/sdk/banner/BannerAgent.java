package sdk.banner;

import android.content.Context;

/**
 * The player's answer to the privacy agreement (ProtocolDialogActivity): hide() when agreed,
 * release() when refused. A banner view waiting on the answer is shown or destroyed with it.
 */
public class BannerAgent {
    private static BannerAgent instance;
    public BannerView bannerView;
    // null until the player answers
    public Boolean agreed;

    /** A view held back until the agreement is answered. */
    public interface BannerView {
        void show();

        void destroy();
    }

    public static BannerAgent getInstance(Context context) {
        if (instance == null) {
            instance = new BannerAgent();
        }
        return instance;
    }

    public void hide() {
        agreed = true;
    }

    public void release() {
        agreed = false;
    }
}
