package ad.banner.bridge;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ads.nativead.builder.NativeAdData;
import app.bootstrap.AppSdkManager;
import app.assets.loader.Logger;
import app.image.cache.ImageLoader;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

public class NativeAdManager$NativeAdListener2 implements NativeAdListener {
   public final NativeAdManager manager;
   public final AdParam adParam;

   public NativeAdManager$NativeAdListener2(NativeAdManager manager, AdParam param) {
      this.manager = manager;
      this.adParam = param;
   }

   public void onADLoaded(List<NativeResponse> nativeResponseList) {
      this.adParam.onAdResponse();
      if (nativeResponseList != null && nativeResponseList.size() > 0) {
         final NativeResponse response = (NativeResponse)nativeResponseList.get(0);
         final NativeAdData nativeData = new NativeAdData(AdManager2.getManager().getApplication(), this.adParam);
         if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
            ImageLoader.getShared().load2(AdManager2.getManager().getApplication(), response.getAdMarkUrl(), new ImageLoader.LoadListener() {
               public void onBitmapLoaded(String link, Bitmap bitmap) {
                  nativeData.setLogoBitmap(bitmap);
               }

               public void onLoadFailed(String link, String error) {
                  Log.e(EncryptedStringDecoder.decryptString(new byte[]{}, 192), EncryptedStringDecoder.decryptString(new byte[]{}, 31));
               }
            });
         }

         String iconUrl = response.getIconUrl();
         if (iconUrl != null) {
            nativeData.setIconUrl(iconUrl);
         }

         nativeData.setData(response);
         nativeData.setTitle(response.getTitle());
         nativeData.setDesc(response.getDesc());
         int appStatus = response.getAPPStatus();
         if (appStatus != 0) {
            if (appStatus != 1) {
               nativeData.setButtonText(StringDecoder.decryptString(new byte[]{}, 173));
            } else {
               nativeData.setButtonText(StringDecoder.decryptString(new byte[]{}, 65));
            }
         } else {
            nativeData.setButtonText(StringDecoder.decryptString(new byte[]{}, 5));
         }

         this.adParam.setCloseCallback(new NativeAdManager$NativeAdListener2$CloseCallback(this));
         nativeData.setRegisterViewListener(new NativeAdManager$NativeAdListener2$RegisterCallback(this, nativeData));
         int mode = response.getMaterialMode();
         switch(mode) {
            case 1:
               if (response.getImgUrl() != null && response.getImgUrl().size() > 0) {
                  if (response.getImgUrl().size() > 1) {
                     nativeData.setRenderType(EncryptedStringDecoder.decryptString(new byte[]{}, 191));
                  } else if (response.getImgUrl().size() == 1) {
                     nativeData.setRenderType(EncryptedStringDecoder.decryptString(new byte[]{}, 41));
                  }

                  nativeData.addImages(response.getImgUrl());
                  Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 157), StringDecoder.decryptString(new byte[]{}, 48) + this.adParam.getPosition());
                  this.adParam.onAdLoaded(nativeData);
               } else {
                  this.adParam.onLoadFailed(StringDecoder.decryptString(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 150), "", "");
                  return;
               }
               break;
            case 4:
               if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                  nativeData.addImages(response.getImgUrl());
               }

               nativeData.setRenderType(StringDecoder.decryptString(new byte[]{}, 111));
               NativeVideoView videoView = new NativeVideoView(AppSdkManager.getSharedInstance().getApplication());
               nativeData.setMediaView(videoView);
               videoView.setMediaListener(new MediaListener() {
                  public void onVideoCached() {
                     Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 17), StringDecoder.decryptString(new byte[]{}, 68));
                  }

                  public void onVideoCompletion() {
                     Logger.logDebug(StringDecoder.decryptString(new byte[]{}, 189), EncryptedStringDecoder.decryptString(new byte[]{}, 97));
                     if (nativeData.getMediaListener() != null) {
                        nativeData.getMediaListener().onVideoAdComplete();
                     }

                  }

                  public void onVideoError(VivoAdError vivoAdError) {
                     Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 116), StringDecoder.decryptString(new byte[]{}, 11) + vivoAdError.getCode() + EncryptedStringDecoder.decryptString(new byte[]{}, 69) + vivoAdError.getErrorMsg());
                     if (nativeData.getMediaListener() != null) {
                        nativeData.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getErrorMsg());
                     }

                  }

                  public void onVideoPause() {
                     Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 20), StringDecoder.decryptString(new byte[]{}, 205));
                     if (nativeData.getMediaListener() != null) {
                        nativeData.getMediaListener().onVideoAdPaused();
                     }

                  }

                  public void onVideoPlay() {
                     Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 47), EncryptedStringDecoder.decryptString(new byte[]{}, 187));
                     if (nativeData.getMediaListener() != null) {
                        nativeData.getMediaListener().onVideoAdContinuePlay();
                     }

                  }

                  public void onVideoStart() {
                     Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 128), StringDecoder.decryptString(new byte[]{}, 174));
                     if (nativeData.getMediaListener() != null) {
                        nativeData.getMediaListener().onVideoLoad();
                        nativeData.getMediaListener().onVideoAdStartPlay();
                     }

                  }
               });
               Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 15), EncryptedStringDecoder.decryptString(new byte[]{}, 145) + this.adParam.getPosition());
               this.adParam.onAdLoaded(nativeData);
               break;
            default:
               if (TextUtils.equals(this.adParam.getType(), StringDecoder.decryptString(new byte[]{}, 212))) {
                  nativeData.setRenderType(StringDecoder.decryptString(new byte[]{}, 146));
               }

               if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                  if (response.getImgUrl().size() > 1) {
                     nativeData.setRenderType(EncryptedStringDecoder.decryptString(new byte[]{}, 71));
                  } else if (response.getImgUrl().size() == 1) {
                     nativeData.setRenderType(EncryptedStringDecoder.decryptString(new byte[]{}, 243));
                  }

                  nativeData.addImages(response.getImgUrl());
               } else if (!TextUtils.equals(this.adParam.getType(), EncryptedStringDecoder.decryptString(new byte[]{}, 181))) {
                  Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 8), StringDecoder.decryptString(new byte[]{}, 22));
                  this.adParam.onLoadFailed(EncryptedStringDecoder.decryptString(new byte[]{}, 191), StringDecoder.decryptString(new byte[]{}, 48), "", "");
                  return;
               }

               Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 142), EncryptedStringDecoder.decryptString(new byte[]{}, 188) + this.adParam.getPosition());
               this.adParam.onAdLoaded(nativeData);
         }

         this.manager.mNativeBeans.put(this.adParam.getPosition(), nativeData);
      } else {
         Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 49), EncryptedStringDecoder.decryptString(new byte[]{}, 1));
         this.adParam.onLoadFailed(StringDecoder.decryptString(new byte[]{}, 226), StringDecoder.decryptString(new byte[]{}, 11), "", "");
      }

   }

   public void onAdShow(NativeResponse nativeResponse) {
      Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 16), StringDecoder.decryptString(new byte[]{}, 89));
      this.adParam.onAdShown();
   }

   public void onClick(NativeResponse nativeResponse) {
      Logger.logTagged(StringDecoder.decryptString(new byte[]{}, 114), EncryptedStringDecoder.decryptString(new byte[]{}, 137));
      this.adParam.onAdClicked();
   }

   public void onNoAD(AdError adError) {
      Logger.logTagged(StringDecoder.decryptString(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 110) + adError.getErrorCode() + StringDecoder.decryptString(new byte[]{}, 62) + adError.getErrorMsg());
      AdParam param = this.adParam;
      param.onLoadFailed(EncryptedStringDecoder.decryptString(new byte[]{}, 116), "", "" + adError.getErrorCode(), adError.getErrorMsg());
   }
}
