/*
 * Reports taps on an attribute-aware click view that can also be inflated from layouts. onClick
 * builds a click AdInfo from the parent's coordinates plus NativeManager's jump and area values
 * for the view. It falls back to an empty AdInfo on failure, then forwards the result to the
 * listener in clickListener if one is set.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.AttrClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

public class ClickCaptureView extends AttrClickView implements S9View {

    private String firstText = StringDecoder.decode(new byte[]{-65}, 141);
    private String secondText = StringDecoder.decode(new byte[]{54}, 2);
    private String thirdText = EncryptedStringDecoder.decode(new byte[]{}, 206);

    /**
     * The constructors chain down to the three-argument form, passing null attributes and a
     * default style attribute of 0 when these are not given.
     */
    public ClickCaptureView(Context context) {
        this(context, null);
    }

    public ClickCaptureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickCaptureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Fallback AdInfo used when building the full one throws.
        AdInfo info = new AdInfo();
        try {
            // Unlike the Throwable-catching views, only Exception is caught, so an Error from this
            // chain propagates out of onClick.
            info = AdInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdRequestListener.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            //ignore
        }
        // The AdInfo is built even when no listener is set; the check only guards the callback.
        DownloadListener2 listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, info);
        }
    }
}
