package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdData;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

/**
 * An ad's mark (the platform's logo, its tag and the advertiser) put on a view, in place of its old one; a click on it
 * goes to the listener.
 */
public final class AdMarkHelper {

    public static View addAdMark(Context context, ViewGroup parent, AdData adData, View current, final DownloadListener2 listener) {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        AdTagView mark = new AdTagView(context);
        mark.setTagSize(9, Color.GRAY);
        mark.setTagInfoWithExtra(FileCache.getInstance().getBitmap(adData.getReportUrl()), adData.getExtraData(),
                AdInfoHelper.getBrandName(adData), true);
        mark.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, new AdInfo().setView(view));
            }
        });
        parent.addView(mark);
        return mark;
    }
}
