// Stand-in for the VirtualView template engine bundled in the ad SDK: the image view of an image element.
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class NativeImageImp extends ImageView {

    public NativeImageImp(Context context) {
        super(context);
    }

    /** Shows the image from its bytes, or from its file. */
    public void decode2Src(byte[] bytes, File file) {
        setImageBitmap(bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null);
    }
}
