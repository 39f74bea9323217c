/*
 * Callback through which a splash ad reports that no ad could be provided, carrying the AdError.
 */
package ads.splash;

import app.ads.sdk.internal.util.AdError;

public interface NoAdListener {
    void onNoAD(AdError error);
}
