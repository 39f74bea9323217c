package ad.core.mediation.agent;

import ad.core.manager.AdParam;

/**
 * A network's handler for one kind of ad, which an AdProvider sends its ads to. Each network (the provider
 * that the program sets up) brings its own.
 */
public abstract class BaseAgent {

    /** The ad waited too long: the agent drops it. */
    public abstract void handleTimeout(AdParam ad);
}
