/*
 * Declares the abstract load, play and close steps of a network's rewarded-video handler, plus
 * BaseAgent's timeout.
 */
package ad.core.mediation.agent;

import ad.core.manager.AdParam;

/** Rewarded videos: load, play, close. */
public abstract class RewardVideoAgent extends BaseAgent {

    public abstract void onEvent(AdParam ad);

    public abstract void open(AdParam ad);

    public abstract void close(AdParam ad);
}
