package ad.core.mediation.agent;

import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;

/** Splash ads: shown at once with the page's options, or loaded and opened in a host. */
public abstract class SplashAgent extends BaseAgent {
    // the network's start, which the splash waits for
    public InitAgent initAgent;

    public abstract void show(String page, String autoFullScreenEnable, String buyUserResp, String isVerticalActivity);

    public abstract void onEvent(AdParam ad);

    public abstract void open(AdParam ad, AdViewHost host);

    public abstract void close();
}
