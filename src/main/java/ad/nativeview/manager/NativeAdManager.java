/*
 * Keeps two registries keyed by ad id, one of prepared ad data and one of live ad views, and turns
 * an ad request into a view. dispatchNativeAd picks a view class from the ad's render type and,
 * for some render types, from its open type and numeric ad type. show then sets a close listener,
 * registers the view under the ad id and binds it to a host. When a view reports close through
 * that listener, both registry entries for its id are dropped. The close methods look a view up by
 * id, or by name through the data registry, and call its close method.
 */
package ad.nativeview.manager;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import ad.nativead.view.AdViewCallback;
import ad.nativead.view.CloseListener;
import ads.nativead.builder.AdConstants;
import ads.nativead.builder.NativeAdData;
import app.ad.nativeview.AdCardView;
import app.ad.nativeview.AdPopupView;
import app.ad.nativeview.FloatAdView;
import adsdk.core.ad.view.nativead.NativeAdView;
import app.ad.nativeview.NativeAdView2;
import app.ad.nativeview.NativeAdView3;
import app.sdk.ad.nativead.view.NativeBannerView;
import app.ad.nativeview.NativeGifView;
import app.ad.nativeview.NativeMsgView;
import app.ad.core.nativead.nativeview.AdViewHolder;
import app.sdk.ad.nativead.view.NativeSplashView;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.bootstrap.AppSdkManager;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adpage.AdLandingActivity;

import java.util.List;

public class NativeAdManager {

    /**
     * Log tag used by most messages from this manager.
     */
    public String TAG = EncryptedStringDecoder.decryptString(new byte[]{}, 58);

    /**
     * Prepared ad data by ad id. putNativeData keeps the first entry for an id, and closeNativeAD
     * scans this array to map an ad name to an id.
     */
    private SparseArray<AdConstants> nativeDataArray = new SparseArray<>();
    /**
     * Live views by ad id, filled by show through putBaseNativeView and emptied by the close
     * listener; negative ids are never stored.
     */
    private SparseArray<AdViewCallback> nativeViewArray = new SparseArray<>();
    /**
     * The splash view opened by showNatSplash, kept apart from the registries so a new splash can
     * close the previous one; the close listener clears it when the ad id is -1.
     */
    private NativeSplashView nativeSplashView;

    /**
     * Chooses a view class from the open type, then from the numeric ad type within some open
     * types. Returns null when no branch matches. For one open type it starts a landing activity
     * instead of building a view, and still returns null.
     */
    private AdViewCallback getMsgViewByOpentype(Context context, AdParam adParam, NativeAdData nativeAdData) {

        AdViewCallback view = null;
        String openType = adParam.getOpenType();
        int type = adParam.getAdType();
        if (openType.equals(StringDecoder.decode(new byte[]{}, 119))) {
            view = new NativeGifView(context, nativeAdData);
        } else if (openType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 123))) {
            view = new NativeAdView2(context, nativeAdData);
        } else if (openType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 194))) {
            if (type == 5) {
                view = new AdCardView(context, nativeAdData);
            } else if (type > 5 && type < 9) {
                view = new NativeMsgView(context, nativeAdData);
            } else {
                view = new NativeAdView(context, nativeAdData);
            }
        } else if (openType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 128))) {
            if (type == 27) {
                // 类型27：两条子广告时用横幅，少于两条时用弹窗
                String jsonStr = adParam.getExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 106));
                // The extra holds a list of child ad params; the banner is built from that raw
                // text rather than from nativeAdData.
                List<AdParam> adlist = AdManager2.getManager().parseAdParams(jsonStr);
                if (!TextUtils.isEmpty(jsonStr) && adlist.size() == 2) {
                    view = new NativeBannerView(context, jsonStr);

                } else if (adlist != null && adlist.size() < 2) {
                    view = new AdPopupView(context, nativeAdData);
                }
            } else {
                switch (type) {
                    case 16:
                    case 17:
                    case 18:
                        // Types 16 to 18 use AdViewHolder; every other type under this open type
                        // gets a popup.
                        view = new AdViewHolder(context, nativeAdData);
                        break;
                    default:
                        view = new AdPopupView(context, nativeAdData);
                        break;
                }
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 117))) {
            view = new NativeSplashView(context, nativeAdData);
        } else if (openType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 114))) {
            // No view is built here: the landing activity receives the ad id. NEW_TASK is needed
            // because the callers in this class pass the Application context, which is not an
            // Activity.
            Intent intent = new Intent(context, AdLandingActivity.class);
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 115), adParam.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return view;

    }

    /**
     * Registers the view under the ad id before binding it, so close-by-id lookups can find it.
     * When no host is given, one is built from the ad param by the ad manager.
     */
    private void show(final AdParam adParam, final AdViewHost host, final AdViewCallback adViewCallback) {
        adViewCallback.setListener(new CloseListener() {
            @Override
            public void onClose() {

                // For a real id both the view and its data entry are dropped. An id of -1 was
                // never registered, because putBaseNativeView ignores negative keys, so only the
                // splash field is cleared.
                if (adParam.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(adParam.getId());
                    NativeAdManager.this.removeNativeData(adParam.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adParam.getId(), adViewCallback);
        if (host != null) {
            adViewCallback.bindAd(host);
        } else {

            adViewCallback.bindAd(AdManager2.getManager().createViewCallback(adParam));
        }
    }


    /**
     * 关闭子广告
     */
    public boolean closeEmbeddedAd(AdParam adParam) {

        // Looks up the stored param by the child's own id and removes the child from it, then
        // closes any view registered under that id. The method returns false on every path.
        AdParam parent = AdManager2.getManager().getAdParamById(adParam.getId());
        if (parent != null) {
            parent.removeChild(adParam);

            AdViewCallback adViewCallback = nativeViewArray.get(adParam.getId());
            if (adViewCallback != null) {
                adViewCallback.close();
            }
        }

        return false;
    }


    public void closeNativeAD(final String drawType) {
        try {
            // Closes the first entry whose name equals drawType and that still has a live view.
            // Entries that have data but no view are skipped. Any exception during the scan is
            // logged and swallowed.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdParam adParam = nativeDataArray.valueAt(i).getADParam();
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 40) + adParam.getName());
                if (TextUtils.equals(adParam.getName(), drawType)) {
                    if (nativeViewArray.get(adParam.getId()) != null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 114) + adParam.getId());
                        // Only the first match is closed; later entries with the same name stay
                        // open.
                        closeNativeAdById(adParam.getId());
                        break;

                    }
                }

            }
        } catch (Exception t) {
            Logger.logDebugThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 253), EncryptedStringDecoder.decryptString(new byte[]{}, 151), t);

        }
    }

    /**
     * Negative or unknown ids find no view, so nothing happens.
     */
    public void closeNativeAdById(int id) {
        AdViewCallback adViewCallback = getBaseNativeViewById(id);
        if (adViewCallback != null) {
            adViewCallback.close();
        }
    }


    /**
     * 按渲染类型创建广告视图并显示
     */
    public boolean dispatchNativeAd(final AdParam adParam, final AdViewHost host) {
        Logger.logMessage(TAG, StringDecoder.decode(new byte[]{}, 231) + adParam.getId());


        String renderType = adParam.getRenderType();
        // Casting a null result does not throw, so the null check below still catches a missing
        // source.
        final AdConstants nativeData = AdManager2.getManager().prepareAdSource(adParam);
        final Application application = AppSdkManager.getSharedInstance().getApplication();
        final NativeAdData nativeAdData = (NativeAdData) nativeData;

        String sourceType = adParam.getSourceType();
        AdViewCallback view;
        if (nativeData == null) {
            Logger.logMessage(TAG, StringDecoder.decode(new byte[]{}, 8));
            return false;
        }

        // The first render type always yields a splash view. The second yields a floating view
        // unless the open type equals that same string, in which case the open-type table decides.
        // The third always uses the open-type table.
        if (renderType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 142))) {
            view = new NativeSplashView(application, nativeAdData);
        } else if (renderType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 13))) {

            if (!adParam.getOpenType().equals(EncryptedStringDecoder.decryptString(new byte[]{}, 13))) {

                // Trace entries are written before and after the floating view is built.
                adParam.setTrace(StringDecoder.decode(new byte[]{}, 123),adParam.getExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 130)));

                view = new FloatAdView(application, nativeAdData);

                adParam.setTrace(EncryptedStringDecoder.decryptString(new byte[]{}, 2),StringDecoder.decode(new byte[]{}, 160));

            } else {
                view = getMsgViewByOpentype(application, adParam, nativeAdData);
            }

        } else if (renderType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 244))) {
            view = getMsgViewByOpentype(application, adParam, nativeAdData);
            // For this one open type a null view counts as success, and nothing is registered or
            // shown.
            if (view == null && EncryptedStringDecoder.decryptString(new byte[]{}, 20).equals(adParam.getOpenType())) {
                return true;
            }

        } else {

            // An unknown render type records a failure, drops the stored data and returns false
            // without creating a view.
            adParam.setFailure(StringDecoder.decode(new byte[]{}, 216), EncryptedStringDecoder.decryptString(new byte[]{}, 246) + sourceType);
            Logger.logMessage(TAG, StringDecoder.decode(new byte[]{}, 1) + sourceType);
            removeNativeData(adParam.getId());
            return false;
        }
        // A null view from the open-type table is reported the same way, for example type 27 with
        // three children.
        if (view == null) {
            adParam.setFailure(StringDecoder.decode(new byte[]{}, 235), EncryptedStringDecoder.decryptString(new byte[]{}, 27));
            Logger.logMessage(TAG, StringDecoder.decode(new byte[]{}, 222));
            removeNativeData(adParam.getId());
            return false;
        }
        // Ads of one source type are shown at once. All others are posted to the main thread with
        // a 200 ms delay, so true is returned before that show has run.
        if (TextUtils.equals(adParam.getSourceType(), EncryptedStringDecoder.decryptString(new byte[]{}, 228))) {
            show(adParam, host, view);

        } else {
            final AdViewCallback finalView = view;
            MainThread.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    show(adParam, host, finalView);
                }
            }, 200L);
        }


        return true;
    }

    /**
     * Only event code 1 is handled: it forwards a click to the view registered under the id. Other
     * codes and unknown ids do nothing.
     */
    public void eventCallBack(int nativeViewID, int i, Object o) {

        AdViewCallback adViewCallback = nativeViewArray.get(nativeViewID);

        switch (i) {
            case 1:
                if (adViewCallback != null) {
                    adViewCallback.onClick();
                }
                break;
            default:
                break;
        }
    }

    public AdViewCallback getBaseNativeViewById(int id) {
        // A negative id returns null without touching the array.
        if (id >= 0) {
            return nativeViewArray.get(id);
        }

        return null;
    }

    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * 打开子广告
     */
    public boolean openEmbeddedAd(AdConstants nativeData, AdViewHost host) {
        // Shows a child ad as NativeAdView3 through the same show path. Any Throwable, including a
        // failed cast of the data, is printed and reported as false.
        try {
            show(nativeData.getADParam(), host,
                    new NativeAdView3(AppSdkManager.getSharedInstance().getApplication(), (NativeAdData) nativeData));
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public void putBaseNativeView(int key, AdViewCallback value) {
        // Negative keys are ignored, which is why an id of -1 never gets a registry entry.
        if (key >= 0) {
            nativeViewArray.put(key, value);
        }
    }

    public void putNativeData(int nativeViewID, Object nativeData) {
        // Stores data only for a non-negative id that has no entry yet. A second put for the same
        // id is ignored, so the first data wins until removeNativeData clears it.
        if (nativeViewID >= 0 && nativeDataArray.get(nativeViewID) == null) {
            nativeDataArray.put(nativeViewID, (AdConstants) nativeData);
        }
    }

    public void removeBaseNativeView(int key) {
        if (key >= 0) {
            nativeViewArray.remove(key);
        }
    }

    public void removeNativeData(int id) {

        Logger.logTagged(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 45));
        // Removes the entry if it is present and logs the array size before and after; an unknown
        // id is only logged.
        if (nativeDataArray.get(id) != null) {
            Logger.logTagged(TAG, StringDecoder.decode(new byte[]{}, 205) + id + EncryptedStringDecoder.decryptString(new byte[]{}, 38) + nativeDataArray.size());

            nativeDataArray.remove(id);
            Logger.logTagged(TAG, StringDecoder.decode(new byte[]{}, 251) + nativeDataArray.size());
        } else {
            Logger.logTagged(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 228) + id);
        }
    }

    public void showNatSplash(AdConstants nativeData) {
        // Closes any previous splash before creating the new one, so the field holds one splash at
        // a time. The host is always built from the ad param.
        if (nativeSplashView != null) {

            nativeSplashView.close();
        }

        AdParam adParam = nativeData.getADParam();
        nativeSplashView = new NativeSplashView(AppSdkManager.getSharedInstance().getApplication(), (NativeAdData) nativeData);
        show(adParam, AdManager2.getManager().createViewCallback(adParam), nativeSplashView);


    }

    private AdViewCallback getMsgViewByOpentype(Context context, List<AdParam> adlist, List<NativeAdData> nativeAdDataList) {
        for (int i = 0; i < adlist.size(); i++) {
            if (!adlist.get(i).getOpenType().equals(EncryptedStringDecoder.decryptString(new byte[]{}, 221))) {
                return null;
            }

        }


        return null;
    }


}
