package ad.sdk.vivo.bridge;

import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import app.bootstrap.AppSdkManager;

import android.util.SparseArray;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * The bridge's reward videos (UnifiedVivoRewardVideoAd), by ad: a loaded video plays when the ad layer opens it.
 * A video closed after its reward closes its ad; one closed before it fails, so that no reward is given.
 */
public class RewardVideoController {
    private final SparseArray<UnifiedVivoRewardVideoAd> videos = new SparseArray<>();
    private boolean playing;

    public void loadVideo(final AdParam adParam) {
        final int id = adParam.getAdId();
        UnifiedVivoRewardVideoAd video = new UnifiedVivoRewardVideoAd(AppSdkManager.getSharedInstance().getActivityOrTop(),
                new AdParams.Builder(adParam.getPlacementId()).build(), new UnifiedVivoRewardVideoAdListener() {
            private boolean rewarded;

            @Override
            public void onAdReady() {
                adParam.reportReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                videos.remove(id);
                adParam.reportLoadFail(String.valueOf(error.getCode()), error.getErrorMsg());
            }

            @Override
            public void onAdShow() {
                playing = true;
                adParam.reportShow();
            }

            @Override
            public void onAdClick() {
                adParam.reportClick();
            }

            @Override
            public void onRewardVerify() {
                rewarded = true;
            }

            @Override
            public void onAdClose() {
                playing = false;
                videos.remove(id);
                if (rewarded) {
                    adParam.markClosed2();
                } else {
                    adParam.reportError("reward", "closed before its reward");
                }
            }
        });
        videos.put(id, video);
        video.loadAd();
    }

    public void showAd(AdParam adParam, AdViewHost host) {
        UnifiedVivoRewardVideoAd video = videos.get(adParam.getAdId());
        if (video == null) {
            adParam.reportOpenFail("", "no video loaded");
            return;
        }
        video.showAd(host.getActivity());
    }

    // the video's screen closes itself; the ad is let go
    public void finishAd(AdParam adParam) {
        videos.remove(adParam.getAdId());
    }

    public void removeAd(AdParam adParam) {
        videos.remove(adParam.getAdId());
    }

    // the back key is the video's while one plays
    public boolean shouldReuseAd() {
        return playing;
    }

    // the video's screen follows its own activity
    public void onResume() {
    }

    public void onPause() {
    }
}
