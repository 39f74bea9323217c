/*
 * Reports taps on a clickable ad view. onClick copies the parent's recorded screen and view
 * coordinates into a click AdInfo, with the view attached, and passes them to the listener held in
 * clickListener if one is set.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

public class AdClickView extends ClickableView implements S1View {

    private String firstText = StringDecoder.decode(new byte[]{-77}, 130);
    private String secondText = StringDecoder.decode(new byte[]{-55}, 251);
    private String thirdText = StringDecoder.decode(new byte[]{-34}, 234);

    public AdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The flag argument is false, and no NativeManager jump or area data is added here.
        AdInfo info = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.CLICK).setView(view);
        // A local copy keeps the null check and the call on one reference.
        DownloadListener2 listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, info);
        }
    }
}
