package celb.work;

import ad.core.manager.AdParam;

/** A place in the game where an ad shows: its kind, and its ad while the ad layer has it. */
public class AdPositon {
    public final String name;
    public final ADType type;
    // the ad asked for here, until it closes or fails
    public AdParam ad;
    // what the game shows the ad for (GameApi's placement)
    public String placement = "";
    public boolean shown;

    public AdPositon(String name, ADType type) {
        this.name = name;
        this.type = type;
    }

    // no ad of its own is being asked for or is up
    public boolean canShow() {
        return ad == null;
    }
}
