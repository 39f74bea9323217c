package celb.work;

import ad.core.manager.AdManager2;
import ad.core.manager.AdOpenPhase;
import ad.core.manager.AdOpenResult;
import ad.core.manager.AdParam;
import ad.core.manager.EventPayload;
import ad.core.manager.NativeAdManager;
import ad.core.manager.NativeAdManager2;
import ads.GameApi;
import ads.listener.AdType;
import ads.listener.AdsController;

import android.app.Activity;
import android.app.Application;

import com.adbridge.AdSdkBridge;

import java.util.HashMap;

/**
 * The game's ad positions. A position asks the app's ad layer for its ad (AdManager2.tryShowAd: the layer's
 * network loads it and opens it once it has it), and the layer's answers about it come back here and on to
 * the game: a reward video that closes after it was shown grants the reward, one that fails or closes unseen
 * fails it (GameApi.onRewardGranted/onRewardFailed). Whether a video is ready is the native ad bridge's answer.
 * It is also GameApi's controller of the ads by kind (AdsController), each kind at its position.
 */
public class AdManager implements AdsController, NativeAdManager.NativeAdListener2, NativeAdManager2.NativeLoadListener {
    // the key under which the ad layer tells the game's ads' failures
    public static final String LISTENER_KEY = "game";
    private static AdManager instance;

    public final HashMap<String, AdPositon> positions = new HashMap<>();
    private final Adpos defaultSKU = new Adpos();
    // the game's ads are numbered apart from the bridge's
    private int lastId = 100000;

    public static AdManager instance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdPositon get(String pos) {
        AdPositon position = positions.get(pos);
        if (position == null) {
            position = new AdPositon(pos, ADType.of(pos));
            positions.put(pos, position);
        }
        return position;
    }

    public Adpos getDefaultSKU() {
        return defaultSKU;
    }

    /** Asks the ad layer for the position's ad, shown for the game's placement (tag). */
    public void showPosAds(String pos, String tag) {
        AdPositon position = get(pos);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(++lastId));
        params.put("name", pos);
        params.put("type", position.type.name());
        params.put("placement", tag);
        params.put("listenerKey", LISTENER_KEY);
        AdParam ad = new AdParam(params);
        position.ad = ad;
        position.placement = tag;
        position.shown = false;
        AdManager2 ads = AdManager2.getManager();
        ads.tryShowAd(ad, ads.createViewCallback(ad));
    }

    // the native ad bridge has an ad of the position's type ready
    public boolean isVideoReady(String pos) {
        return AdSdkBridge.isAdAvailable(AdSdkBridge.getAdType(pos));
    }

    @Override
    public void init(Application application) {
        NativeAdManager.sharedInstance().addNativeListener(this);
        NativeAdManager2.sharedInstance().loadListeners.put(LISTENER_KEY, this);
    }

    // the ad layer loads the kind's position by the bridge's config
    @Override
    public void loadAd(AdType adType) {
        NativeAdManager.sharedInstance().loadAdDefault(positionOf(adType));
    }

    @Override
    public void showAd(Activity activity, int ctr, boolean isItervalAd) {
        showPosAds(GameApi.intervalPos, "ctr-" + ctr);
    }

    @Override
    public boolean canShow(AdType adType) {
        return isVideoReady(positionOf(adType));
    }

    @Override
    public void playAd(AdType adType) {
        showPosAds(positionOf(adType), "");
    }

    @Override
    public void reset() {
        positions.clear();
    }

    // the kind's position; all kinds at once are the interval's
    private static String positionOf(AdType adType) {
        return adType == AdType.All ? GameApi.intervalPos : ADType.valueOf(adType.name()).position;
    }

    private AdPositon positionOf(AdParam ad) {
        for (AdPositon position : positions.values()) {
            if (position.ad == ad) {
                return position;
            }
        }
        return null;
    }

    // the position's ad is done: a reward video's outcome goes to the game
    private void finish(AdPositon position, boolean rewarded) {
        position.ad = null;
        if (position.type == ADType.Video) {
            if (rewarded) {
                GameApi.onRewardGranted(position.placement);
            } else {
                GameApi.onRewardFailed(position.placement);
            }
        }
    }

    @Override
    public void onStatusChanged(AdParam adParam, int status) {
        AdPositon position = positionOf(adParam);
        if (position == null) {
            return;
        }
        if (status == AdParam.STATUS_OPENED) {
            position.shown = true;
        } else if (status == AdParam.STATUS_CLOSED) {
            finish(position, position.shown);
        }
    }

    // the ad layer's failures of the game's ads
    @Override
    public void onAdEvent(AdParam adParam, EventPayload eventPayload) {
        AdPositon position = positionOf(adParam);
        if (position != null) {
            finish(position, false);
        }
    }

    @Override
    public void onNativeLoaded(AdParam adParam) {
    }

    @Override
    public void onOpenResult(AdParam adParam, AdOpenPhase adOpenPhase, AdOpenResult adOpenResult) {
    }

    @Override
    public void onClicked(AdParam adParam) {
    }

    @Override
    public void onAdLoaded(AdParam adParam) {
    }

    @Override
    public void onLoadEnd() {
    }
}
