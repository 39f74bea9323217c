/*
 * Builds one embedded ad view for each sub-ad parsed from the JSON. On bindAd each sub-view is
 * bound to a host that places its view in this LinearLayout, and then the whole banner is handed
 * to the real host under the "banner" position. A close or a click closes every sub-view, detaches
 * the banner and tells the listener.
 */
package app.sdk.ad.nativead.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import ad.nativead.view.AdViewCallback;
import ad.nativead.view.CloseListener;
import ads.nativead.builder.AdConstants;
import ads.nativead.builder.NativeAdData;
import app.ad.nativeview.NativeAdView3;
import app.ui.AdSourceUtil;

/** A banner of an ad's sub-ads (its extra JSON): each loaded one side by side, as an embedded ad view. */
public class NativeBannerView extends LinearLayout implements AdViewCallback {
    public final List<AdViewCallback> subViews = new ArrayList<>();
    public CloseListener listener;

    public NativeBannerView(Context context, String json) {
        super(context);
        for (AdParam sub : AdManager2.getManager().parseAdParams(json)) {
            AdConstants data = AdManager2.getManager().prepareAdSource(sub);
            // A sub-ad whose source could not be prepared comes back null and is skipped, so the
            // banner can hold fewer views than the JSON lists.
            if (data != null) {
                subViews.add(new NativeAdView3(context, (NativeAdData) data));
            }
        }
    }

    @Override
    public void bindAd(final AdViewHost host) {
        for (AdViewCallback subView : subViews) {
            subView.bindAd(new AdViewHost() {
                @Override
                public android.app.Activity getActivity() {
                    return host.getActivity();
                }

                @Override
                public void addADView(View adView, String position) {
                    // Width 0 with weight 1 splits the row equally, so with three sub-ads each
                    // takes a third of the width; the position argument is ignored.
                    addView(adView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            });
        }
        host.addADView(this, "banner");
    }

    @Override
    public void setListener(CloseListener callback) {
        listener = callback;
    }

    @Override
    public void close() {
        for (AdViewCallback subView : subViews) {
            subView.close();
        }
        AdSourceUtil.dismiss(this);
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onClick() {
        close();
    }
}
