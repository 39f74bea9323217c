package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A native-express ad's view, which the media puts on its screen; its media listener hears of the ad's video. */
public class VivoNativeExpressView extends FrameLayout {
    protected final IBidding bidding;
    public MediaListener mediaListener;

    public VivoNativeExpressView(Context context, Object adData, IBidding bidding) {
        super(context);
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
    }
}
