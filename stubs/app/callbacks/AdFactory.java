// Stand-in for the ad SDK plug-in's factory of ad delegates (outside code; no registry serves it). With
// no ad network behind them, its delegates never have an ad to show.
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ads.interstitial.InterstitialBase;
import app.ads.sdk.internal.listener.AdListener;
import app.ads.sdk.internal.params.AdRequest;

public class AdFactory {

    public Object createInterstitialAd(Context context, String id, String extra, String packageName, AdListener listener) {
        return new Interstitial();
    }

    public Object createViewController(Context context, String id, String extra, String packageName) {
        return new ViewController();
    }

    static class Interstitial implements FullscreenAd {

        public void onAttach(Activity activity) {
        }

        public boolean canClose() {
            return false;
        }

        public void setMuted(boolean muted) {
        }

        public void setAdListener(AdRequest request) {
        }

        public void setCallback(InterstitialBase callback) {
        }

        public void show() {
        }
    }

    static class ViewController implements AdViewController {

        public void setListener(AdRequest request) {
        }

        public void setVisibility(int visibility) {
        }

        public void updateData(byte[] data) {
        }

        public void setOrientation(int orientation) {
        }

        public void setDelegate(AdListener listener) {
        }

        public void setCallback(InterstitialBase callback) {
        }

        public void pause() {
        }

        public void resume() {
        }

        public void release() {
        }

        public void showView(ViewGroup container) {
        }

        public void hideView(ViewGroup container) {
        }

        public void detachView(ViewGroup container) {
        }

        public void attachView(ViewGroup container) {
        }
    }
}
