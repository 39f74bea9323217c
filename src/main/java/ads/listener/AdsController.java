/*
 * Ad backend driven by GameApi: initialize it with the Application, then load ads, check
 * readiness, play or show them, and reset.
 */
package ads.listener;

import android.app.Activity;
import android.app.Application;

public interface AdsController {
    void init(Application application);
    void loadAd(AdType adType);
    void showAd(Activity activity, int ctr, boolean isItervalAd);
    boolean canShow(AdType adType);
    void playAd(AdType adType);
    void reset();
}
