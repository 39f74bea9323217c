/*
 * Loads vivo banners per ad id and keeps each banner and, once it is ready, its view in two
 * id-keyed arrays. loadBanner has to run before openBanner, which only adds the stored view to the
 * host under the ad's name. Listener callbacks report ready, show, click, close and failure back
 * to the AdParam. closeBanner and clearTimeOutAd destroy the banner, and the timeout path also
 * drops the view.
 */
package ad.sdk.vivo.bridge;

import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import app.bootstrap.AppSdkManager;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;

/** The bridge's banner ads (UnifiedVivoBannerAd), by ad: a loaded banner's view goes into the host when the ad layer opens it. */
public class BannerAdController {
    /**
     * Keyed by ad id. An entry lives from loadBanner until a failed load, closeBanner or a timeout
     * removes it.
     */
    private final SparseArray<UnifiedVivoBannerAd> banners = new SparseArray<>();
    /**
     * Only onAdReady fills this, so opening an ad whose banner is not ready yet reports an open
     * failure.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public void loadBanner(final AdParam adParam) {
        final int id = adParam.getAdId();
        UnifiedVivoBannerAd banner = new UnifiedVivoBannerAd(AppSdkManager.getSharedInstance().getActivityOrTop(),
                new AdParams.Builder(adParam.getPlacementId()).build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                // The view is stored before reportReady because reportReady goes to the manager,
                // which has the provider open the ad, and opening looks up this view.
                views.put(id, view);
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
                // The banner object itself stays in banners until closeBanner or a timeout
                // destroys it.
                views.remove(id);
                adParam.markClosed2();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                banners.remove(id);
                adParam.reportLoadFail(String.valueOf(error.getCode()), error.getErrorMsg());
            }
        });
        // The banner is stored before loadAd so that the callbacks and closeBanner can find it by
        // id.
        banners.put(id, banner);
        banner.loadAd();
    }

    public void openBanner(AdParam adParam, AdViewHost host) {
        View view = views.get(adParam.getAdId());
        if (view == null) {
            // Reported with an empty code under the open stage.
            adParam.reportOpenFail("", "no banner loaded");
            return;
        }
        host.addADView(view, adParam.getName());
    }

    public void closeBanner(AdParam adParam) {
        UnifiedVivoBannerAd banner = banners.get(adParam.getAdId());
        if (banner != null) {
            banners.remove(adParam.getAdId());
            banner.destroy();
        }
    }

    // an ad that came too late is dropped
    public void clearTimeOutAd(AdParam adParam) {
        UnifiedVivoBannerAd banner = banners.get(adParam.getAdId());
        banners.remove(adParam.getAdId());
        views.remove(adParam.getAdId());
        if (banner != null) {
            banner.destroy();
        }
    }

    // a banner leaves the touches to the game
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
