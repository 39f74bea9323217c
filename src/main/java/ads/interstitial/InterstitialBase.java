/*
 * Empty type used as the callback holder passed to setCallback by both the interstitial and splash
 * ads.
 */
package ads.interstitial;

public class InterstitialBase {
}
