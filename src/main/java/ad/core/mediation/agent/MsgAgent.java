package ad.core.mediation.agent;

import ad.core.manager.AdParam;

/** Native ("message") ads, which the ad layer's own views show: start, stop, load, show, click. */
public abstract class MsgAgent extends BaseAgent {

    public abstract void handleStart(AdParam ad);

    public abstract void handleStop(AdParam ad);

    public abstract void handleLoad(AdParam ad);

    public abstract void handleShow(AdParam ad);

    public abstract void handleClick(AdParam ad);
}
