/*
 * Callback contract through which an interstitial ad reports a failure as an AdError object.
 */
package ads.interstitial;

import app.ads.sdk.internal.util.AdError;

public interface ErrorListener {
    void onError(AdError error);
}
