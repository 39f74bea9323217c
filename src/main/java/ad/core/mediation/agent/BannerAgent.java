package ad.core.mediation.agent;

import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;

/** Banners: load, show in the host, close. */
public abstract class BannerAgent extends BaseAgent {

    public abstract void onEvent(AdParam ad);

    public abstract void open(AdParam ad, AdViewHost host);

    public abstract void close(AdParam ad);
}
