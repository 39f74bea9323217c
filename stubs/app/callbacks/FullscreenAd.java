// Stand-in for the ad SDK plug-in's full-screen ad delegate (outside code; no registry serves it).
// show() loads the ad, onAttach shows it in the activity.
package app.callbacks;

import android.app.Activity;

import ads.interstitial.InterstitialBase;
import app.ads.sdk.internal.params.AdRequest;

public interface FullscreenAd {
    void onAttach(Activity activity);

    boolean canClose();

    void setMuted(boolean muted);

    void setAdListener(AdRequest request);

    void setCallback(InterstitialBase callback);

    void show();
}
