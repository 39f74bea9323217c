/*
 * Wraps a video player view in a native express ad view and forwards the player's events to the
 * inherited media listener. The constructor adds the player on a white background, registers the
 * listener and starts playback at once when the network type check returns 100. On video start it
 * also posts an event record with the channel type, ad id, source, source append and whether
 * bidding is present. destroy releases the player.
 */
package com.vivo.mobilead.unified.base.view.express;

import vendor.media.video.core.error.AdController;
import vendor.media.video.widget.player.AdInfo;
import vendor.media.video.widget.player.AdItem;
import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.parser.BaseParser.AdConstants;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.NetworkUtils;

public class NativeVideoExpressView extends VivoNativeExpressView {
    private AdInfo videoView;
    private String adId;
    private String adSource;
    private String sourceAppend;
    /**
     * True only when a bidding object was passed to the constructor; it is sent with the start
     * event.
     */
    private boolean hasBidding;

    public NativeVideoExpressView(Context context, AdInfo videoView, String adId, String adSource, String sourceAppend, IBidding mBidding) {
        // No ad data is passed to the parent; only the bidding object is.
        super(context, null, mBidding);

        this.videoView = videoView;
        this.adId = adId;
        this.adSource = adSource;
        this.sourceAppend = sourceAppend;
        this.hasBidding = mBidding != null;

        // A null player leaves the view empty, with no listener and no autoplay.
        if (videoView != null) {
            setBackgroundColor(Color.WHITE);
            addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Field initializers run after super() returns and before the rest of the constructor,
            // so videoListener is already set here.
            videoView.setListener(videoListener);

            // Autoplay happens only when getNetworkType2 returns exactly 100.
            if (NetworkUtils.getNetworkType2(context) == 100) {
                videoView.autoPlay();
            }
        }
    }

    /**
     * Ready, cached, loading, init and page open/close events are left empty; only complete,
     * error, pause and start reach the media listener.
     */
    private AdItem videoListener = new AdItem() {
        @Override
        public void onVideoReady(AdInfo adInfo, long l) {

        }

        @Override
        public void onVideoComplete(AdInfo adInfo) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }

        }

        @Override
        public void onVideoCached(AdInfo adInfo) {

        }

        @Override
        public void onVideoError(AdInfo adInfo, AdController adController) {
            if (mediaListener != null) {
                // When no controller is given, the error has an empty message and code -1.
                VivoAdError error = new VivoAdError("", -1);
                if (adController != null) {
                    error = new VivoAdError(adController.getErrorMsg(), adController.getErrorCode());
                }
                mediaListener.onVideoError(error);
            }
        }

        @Override
        public void onVideoPause(AdInfo adInfo) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoStart(AdInfo adInfo) {
            if (mediaListener != null) mediaListener.onVideoStart();

            String adType = String.valueOf(AdConstants.channelType);
            String adIdStr = adId;
            String adSdkSourceStr = adSource;
            String appendStr = sourceAppend;
            boolean isHasBid = hasBidding;
            // The event record holds the channel type as a string, the ad id, source, source
            // append, a count of 1 and the bidding flag.
            AdReportUtils.postEventRecord(EncryptedStringDecoder.decryptString(new byte[]{}, 141),
                    adType,
                    adIdStr,
                    adSdkSourceStr, appendStr, 1, isHasBid);
        }

        @Override
        public void onVideoLoading(AdInfo adInfo) {

        }

        @Override
        public void onVideoInit(AdInfo adInfo) {

        }

        @Override
        public void onVideoPageOpen(AdInfo adInfo) {

        }

        @Override
        public void onVideoPageClose(AdInfo adInfo) {

        }
    };

    @Override
    public void destroy() {
        // Releases only the player, and only if one was given to the constructor.
        if (videoView != null) {
            videoView.destroy();
        }
    }
}
