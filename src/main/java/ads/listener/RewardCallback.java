/*
 * Receives a rewarded ad outcome: result is true when the reward was granted and false when it
 * failed.
 */
package ads.listener;

public interface RewardCallback {
    void onReward(boolean result, String itemId);
}
