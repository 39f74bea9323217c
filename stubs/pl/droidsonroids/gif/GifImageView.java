// Stand-in for android-gif-drawable's GifImageView (its GIF decoder is native code that no Linux JVM can
// load): an ImageView that shows its drawables as still images.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
