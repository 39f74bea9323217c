// Stand-in for the ad SDK plug-in's view ad (splash) delegate (outside code; no registry serves it).
// resume() loads and shows, release() loads only; showView/hideView hand it its container.
package app.callbacks;

import android.view.ViewGroup;

import ads.interstitial.InterstitialBase;
import app.ads.sdk.internal.listener.AdListener;
import app.ads.sdk.internal.params.AdRequest;

public interface AdViewController {
    void setListener(AdRequest request);

    void setVisibility(int visibility);

    void updateData(byte[] data);

    void setOrientation(int orientation);

    void setDelegate(AdListener listener);

    void setCallback(InterstitialBase callback);

    void pause();

    void resume();

    void release();

    void showView(ViewGroup container);

    void hideView(ViewGroup container);

    void detachView(ViewGroup container);

    void attachView(ViewGroup container);
}
