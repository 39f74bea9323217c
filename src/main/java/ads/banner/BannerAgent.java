package ads.banner;

/** A callback the game may hand GameApi (pendingCallback): told of a granted reward instead of the reward callback. */
public interface BannerAgent {
    void notifyReward(Integer count);
}
