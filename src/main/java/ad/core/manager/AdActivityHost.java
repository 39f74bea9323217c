/*
 * Declares the view host that supplies both the Activity and the parent ViewGroup for ad views.
 */
package ad.core.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 提供Activity和父容器的广告视图宿主
 */
public interface AdActivityHost extends AdViewHost {

    @Override
    Activity getActivity();

    @Override
    void addADView(View adView, String tag);

    ViewGroup getParent();
}
