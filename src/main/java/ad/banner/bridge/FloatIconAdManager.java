/*
 * Drives the SDK's floating icon ad for AdParam requests. loadIconAD builds and loads an ad keyed
 * by the request's ad id, and openIconAd shows a loaded ad at a position read from the request's
 * parameters. closeIconAd or clearTimeOutAd then destroy it. One live icon ad at a time is
 * intended: canLoadIconAD turns false when an ad becomes ready, and back to true on close, open
 * failure, timeout or destroy. A load asked for while it is false is parked in pendingParam and
 * started by the next successful close.
 */
package ad.banner.bridge;

import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import app.assets.loader.Logger;
import app.bootstrap.AppSdkManager;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAdManager {
    private static final String TAG = null;

    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Holds the ads that are loading or loaded, keyed by AdParam.getAdId(). Open, close and
     * timeout look the ad up here, so an id with no entry makes those calls report failure or do
     * nothing.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Gate for new loads; it stays true while an ad is only loading, so two loads can run side by
     * side until one reports ready.
     */
    private boolean canLoadIconAD = true;
    /**
     * Set when showAd is called and cleared on close; it decides whether a failure is reported as
     * an open failure or a load failure.
     */
    private boolean openADed;
    /**
     * Holds only the latest blocked request; a second blocked load replaces the first.
     */
    private  AdParam pendingParam;

    public FloatIconAdManager() {
    }

    /**
     * Drops the stored ad without reporting anything to the AdParam; an unknown id leaves the gate
     * unchanged.
     */
    public void clearTimeOutAd(final AdParam adParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getAdId());
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(adParam.getAdId());
            canLoadIconAD = true;
        }
    }

    public void closeIconAd(final AdParam adParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getAdId());
        if (iconAd == null) {
            // With no stored ad, the failure is reported, the gate is not reopened and any parked
            // load stays parked.
            adParam.notifyFail(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 250), "", "");
            return;
        }
        adParam.finishAd();
        iconAd.destroy();
        iconAdArray.remove(adParam.getAdId());
        canLoadIconAD = true;
        // pendingParam is cleared before loadIconAD runs, so that call can park a new request
        // again if the gate is somehow still closed.
        if(pendingParam!=null){
            final AdParam newParam = pendingParam;
            pendingParam = null;
            loadIconAD(newParam);
        }
    }

    public void loadIconAD(final AdParam adParam) {

        // A blocked request is neither loaded nor failed; it waits for closeIconAd.
        if (!canLoadIconAD) {
            pendingParam = adParam;
            return;
        }
        AdParams adParams = new AdParams.Builder(adParam.getCodeId()).build();
        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(AppSdkManager.getSharedInstance().getActivityOrTop(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {

                Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 171) + adParam.getAdId());
                // The gate closes only once an ad is ready, not when loading starts.
                canLoadIconAD = false;
                adParam.reportReady();
                adParam.markLoaded();
            }

            @Override
            public void onAdShow() {
                Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 8), EncryptedStringDecoder.decode(new byte[]{}, 179));
                adParam.reportShow();
                adParam.afterShow();

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                {
                    Logger.logMessage(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 227) + vivoAdError.getCode() + EncryptedStringDecoder.decode(new byte[]{}, 21) + vivoAdError.getErrorMsg());
                    // The failed ad is removed from the map but not destroyed here.
                    iconAdArray.remove(adParam.getAdId());

                    // A failure after showAd finishes the request and reopens the gate; a failure
                    // before it only reports a load failure.
                    if(openADed){
                        adParam.reportOpenFail(vivoAdError.getCode() + "", vivoAdError.getErrorMsg());
                        adParam.finishAd();
                        canLoadIconAD = true;
                    } else {
                        adParam.reportLoadFail(vivoAdError.getCode() + "", vivoAdError.getErrorMsg());
                    }
                }
            }

            @Override
            public void onAdClick() {

                Logger.logMessage(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 61));
                adParam.reportClick();
            }

            @Override
            public void onAdClose() {
                {
                    Logger.logMessage(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 206));
                    // Cleared before closeIconAd, so a parked load started from there reports its
                    // failures as load failures.
                    openADed = false;
                    closeIconAd(adParam);
                }
            }
        });
        // Stored before loadAd, so the callbacks and openIconAd can find the ad by its id.
        iconAdArray.put(adParam.getAdId(), iconAd);
        iconAd.loadAd();

    }

    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            if (iconAdArray.valueAt(i) != null) {
                iconAdArray.valueAt(i).destroy();
            }
        }
        iconAdArray.clear();
        // Every stored ad is destroyed and the gate reopens, whatever state each ad was in.
        canLoadIconAD = true;
    }

    public void openIconAd(final AdParam adParam, AdViewHost adViewHost) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getAdId());

        // The host, then its activity, then the stored ad are checked in this order, and each
        // missing one reports its own failure.
        if (adViewHost == null) {
            adParam.notifyFail(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 198), "", "");
            return;
        }
        if (adViewHost.getActivity() == null) {
            adParam.notifyFail(EncryptedStringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 104), "", "");
            return;
        }
        if (iconAd == null) {
            adParam.notifyFail(EncryptedStringDecoder.decode(new byte[]{}, 121), EncryptedStringDecoder.decode(new byte[]{}, 31), "", "");
            return;
        }

        String adWidth = adParam.getParam(EncryptedStringDecoder.decode(new byte[]{}, 198));
        // An empty width parameter keeps WRAP_CONTENT (-2); a non-numeric one makes
        // Integer.parseInt throw NumberFormatException.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (adWidth.length() > 0) {
            width = Integer.parseInt(adWidth);
        }
        String adHeight = adParam.getParam(EncryptedStringDecoder.decode(new byte[]{}, 171));
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (adHeight.length() > 0) {
            height = Integer.parseInt(adHeight);
        }
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(width, height);
        String iconLeft = adParam.getParam(StringDecoder.decode(new byte[]{}, 67));
        String iconTop = adParam.getParam(EncryptedStringDecoder.decode(new byte[]{}, 6));

        // The position defaults also use WRAP_CONTENT, so an empty left parameter gives x = -2,
        // and that value is what showAd receives.
        int x = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (iconLeft.length() > 0) {
            x = Integer.parseInt(iconLeft);
        }
        int y = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (iconTop.length() > 0) {
            y = Integer.parseInt(iconTop);
        }
        // Right and bottom margins are set to -1.
        iconLp.setMargins(x, y, -1, -1);

        Logger.logMessage(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 122) + adParam.getPosition() + StringDecoder.decode(new byte[]{}, 185) + x + StringDecoder.decode(new byte[]{}, 234) + y + StringDecoder.decode(new byte[]{}, 133) + width + EncryptedStringDecoder.decode(new byte[]{}, 237) + height);
        // Set before showAd, so a failure while showing takes the open-failure branch.
        openADed = true;
        iconAd.showAd(adViewHost.getActivity(), x, y);

    }
}
