package ad.banner.bridge;

import ad.core.manager.AdParam;

public class NativeAdManager$NativeAdListener2$CloseCallback implements AdParam.AdCloseCallback {
   public final NativeAdManager$NativeAdListener2 listener;

   public NativeAdManager$NativeAdListener2$CloseCallback(NativeAdManager$NativeAdListener2 listener) {
      this.listener = listener;
   }

   @Override
   public void onClose() {
      try {
         this.listener.manager.mNativeViews.remove(this.listener.adParam.getPosition());
         this.listener.manager.mNativeBeans.remove(this.listener.adParam.getPosition());
         this.listener.manager.closeMsg(this.listener.adParam);
      } catch (Throwable ignored) {
      }
   }
}
