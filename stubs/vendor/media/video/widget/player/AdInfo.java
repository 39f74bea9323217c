// Stand-in for a third-party ad network's video ad view (an outside SDK): its video is the network's; a play is
// told to its listener as a start.
package vendor.media.video.widget.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdInfo extends FrameLayout {
    private AdItem listener;

    public AdInfo(Context context) {
        super(context);
    }

    public void setListener(AdItem listener) {
        this.listener = listener;
    }

    public void autoPlay() {
        if (listener != null) {
            listener.onVideoStart(this);
        }
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
