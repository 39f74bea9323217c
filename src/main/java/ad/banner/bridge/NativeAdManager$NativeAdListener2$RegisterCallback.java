package ad.banner.bridge;

import ads.nativead.builder.AdConstants;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class NativeAdManager$NativeAdListener2$RegisterCallback implements AdConstants.AdRegisterListener {
   public final NativeAdData nativeData;
   public final NativeAdManager$NativeAdListener2 listener;

   public NativeAdManager$NativeAdListener2$RegisterCallback(NativeAdManager$NativeAdListener2 listener, NativeAdData nativeData) {
      this.listener = listener;
      this.nativeData = nativeData;
   }

   @Override
   public void registerAd(AdViewHolder adHolder, List<View> clickViews, FrameLayout.LayoutParams lp) {
      this.listener.manager.registerView((ViewGroup)adHolder.getView(), clickViews, this.listener.adParam, lp, this.nativeData);
   }
}
