/*
 * Loads vivo interstitials per ad id into one id-keyed array and shows the stored one when
 * openPlaque is called. The listener reports ready, show, click, close and failure to the AdParam,
 * and close and failure also drop the entry. closePlaque destroys the ad, while clearTimeOutAd
 * only removes it. dispatchTouchEvent claims touches while any stored interstitial is showing.
 */
package ad.sdk.vivo.bridge;

import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import app.bootstrap.AppSdkManager;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/** The bridge's interstitial ("plaque") ads (UnifiedVivoInterstitialAd), by ad: a loaded one shows when the ad layer opens it. */
public class PlaqueController {
    private final SparseArray<UnifiedVivoInterstitialAd> plaques = new SparseArray<>();

    public void loadPlaque(final AdParam adParam) {
        final int id = adParam.getAdId();
        UnifiedVivoInterstitialAd plaque = new UnifiedVivoInterstitialAd(AppSdkManager.getSharedInstance().getActivityOrTop(),
                new AdParams.Builder(adParam.getPlacementId()).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                // Through the manager this has the provider open the ad, which reads plaques, so
                // the entry has to exist before loading starts.
                adParam.reportReady();
            }

            @Override
            public void onAdShow() {
                adParam.reportShow();
            }

            @Override
            public void onAdClick() {
                adParam.reportClick();
            }

            @Override
            public void onAdClose() {
                plaques.remove(id);
                adParam.markClosed2();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                plaques.remove(id);
                adParam.reportLoadFail(String.valueOf(error.getCode()), error.getErrorMsg());
            }
        });
        // The interstitial is stored before loadAd so that the ready callback and openPlaque can
        // find it by id.
        plaques.put(id, plaque);
        plaque.loadAd();
    }

    public void openPlaque(AdParam adParam, AdViewHost host) {
        UnifiedVivoInterstitialAd plaque = plaques.get(adParam.getAdId());
        if (plaque == null) {
            adParam.reportOpenFail("", "no interstitial loaded");
            return;
        }
        // The interstitial shows by itself, so the host is not used here.
        plaque.showAd();
    }

    public void closePlaque(AdParam adParam) {
        UnifiedVivoInterstitialAd plaque = plaques.get(adParam.getAdId());
        if (plaque != null) {
            plaques.remove(adParam.getAdId());
            plaque.destroy();
        }
    }

    public void clearTimeOutAd(AdParam adParam) {
        // This only forgets the ad; unlike closePlaque, it does not call destroy.
        plaques.remove(adParam.getAdId());
    }

    // the touches belong to an interstitial while one is up
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With three stored interstitials, one showing is enough to return true and stop the scan.
        for (int i = 0; i < plaques.size(); i++) {
            if (plaques.valueAt(i).isShowing()) {
                return true;
            }
        }
        return false;
    }
}
