/*
 * Declares the abstract steps that a network's interstitial handler implements for an AdParam,
 * beside the timeout handling that BaseAgent already declares.
 */
package ad.core.mediation.agent;

import ad.core.manager.AdParam;

/** Interstitials: load, dismiss, preload, show, close, finish. */
public abstract class InterstitialAgent extends BaseAgent {

    public abstract void onEvent(AdParam ad);

    public abstract void onDismiss(AdParam ad);

    public abstract void preload(AdParam ad);

    public abstract void show(AdParam ad);

    public abstract void close(AdParam ad);

    public abstract void finish(AdParam ad);
}
