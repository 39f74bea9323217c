package ad.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ads.nativead.builder.AdConstants;
import app.bootstrap.AppSdkManager;

/**
 * The app's central ad manager. It keeps the ads it was asked for (by id), hands each to the mediation
 * provider of its platform (AdProvider: the networks the program sets up in providers), and when the
 * network hands the ad back, has the native view dispatcher (NativeAdBridge) show it, or the provider
 * open it. Ad views go into layouts it keeps by name over the top activity's content.
 */
public class AdManager2 {
    private static final AdManager2 manager = new AdManager2();

    public final List<AdProvider> providers = new ArrayList<>();
    public final SparseArray<AdParam> adParams = new SparseArray<>();
    public final SparseArray<AdViewHost> hosts = new SparseArray<>();
    public final HashMap<String, ViewGroup> layouts = new HashMap<>();

    public static AdManager2 getManager() {
        return manager;
    }

    public Application getApplication() {
        return AppSdkManager.getSharedInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return AppSdkManager.getSharedInstance().getTopActivity();
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        for (AdProvider provider : providers) {
            provider.applicationAttachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        // the app's ad network: the vivo bridge
        providers.add(ad.sdk.vivo.bridge.AdManager2.getInstance());
        for (AdProvider provider : providers) {
            provider.applicationOnCreate(app);
        }
        // the ad layer's remote-config values
        ads.prefetch.AppConfig.onConfigCallback();
        ads.prefetch.AppConfig.loadRemoteConfig();
    }

    public void activityOnCreate(Activity activity) {
        for (AdProvider provider : providers) {
            provider.init(activity);
        }
    }

    // the providers follow the app's activities themselves (the vivo bridge registers its own callbacks)
    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void dispatchTouch(MotionEvent event) {
        for (AdProvider provider : providers) {
            provider.dispatchTouchEvent(event);
        }
    }

    /** The bridge's ad params: one JSON object or an array of them, each value kept as text. */
    public List<AdParam> parseAdParams(String json) {
        List<AdParam> list = new ArrayList<>();
        try {
            Object value = new JSONTokener(json).nextValue();
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> params = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, object.getString(key));
                }
                list.add(new AdParam(params));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public AdParam getAdParamById(int id) {
        return adParams.get(id);
    }

    // the provider whose name is the ad's platform, else the first one
    public AdProvider getProvider(AdParam ad) {
        for (AdProvider provider : providers) {
            if (TextUtils.equals(provider.getName(), ad.getPlatform())) {
                return provider;
            }
        }
        return providers.isEmpty() ? null : providers.get(0);
    }

    /** Asks the ad's network for it; the view host gets it once it is loaded. */
    public void tryShowAd(AdParam ad, AdViewHost host) {
        ad.update();
        hosts.put(ad.getId(), host);
        AdProvider provider = getProvider(ad);
        if (provider == null) {
            ad.reportError("load", "no ad provider for " + ad.getPlatform());
            return;
        }
        provider.loadAdSource(new ResultParams(ad.getAppId()));
        provider.loadAD(ad);
    }

    /** The network handed the ad back: native material goes to the views, any other ad is opened by its provider. */
    public void onAdLoaded(AdParam ad, AdConstants data) {
        AdViewHost host = hosts.get(ad.getId());
        NativeAdManager.sharedInstance().onAdStatusChanged(ad);
        if (data == null) {
            getProvider(ad).openAD(ad, host != null ? host : createViewCallback(ad));
            return;
        }
        NativeAdBridge.getInstance().putNativeData(ad.getId(), data);
        NativeAdManager.sharedInstance().notifyNativeLoaded(ad);
        NativeAdBridge.getInstance().dispatchNative(ad, host);
    }

    public void isAdReady(AdParam ad) {
        AdProvider provider = getProvider(ad);
        if (provider != null) {
            provider.checkAD(ad);
        }
    }

    public AdConstants prepareAdSource(AdParam ad) {
        return (AdConstants) NativeAdBridge.getInstance().getNativeData(ad.getId());
    }

    /** The loaded native ad of the location. */
    public AdConstants requestAdParam(String name) {
        for (int i = 0; i < adParams.size(); i++) {
            AdParam ad = adParams.valueAt(i);
            AdConstants data = TextUtils.equals(ad.getName(), name) ? prepareAdSource(ad) : null;
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    /** A loaded native ad shown through the given host. */
    public void showNativeAd(AdConstants data, AdActivityHost host) {
        NativeAdBridge.getInstance().putNativeData(data.getADParam().getId(), data);
        NativeAdBridge.getInstance().dispatchNative(data.getADParam(), host);
    }

    public AdViewHost createViewCallback(AdParam ad) {
        return new AdViewHost() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addADView(View adView, String position) {
                attachView(adView, position);
            }
        };
    }

    public void attachView(View view, String name) {
        ViewGroup layout = findLayout(name);
        if (layout != null) {
            layout.addView(view);
        }
    }

    /** The layout of that name over the top activity's content; made there the first time. */
    public ViewGroup findLayout(String name) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        ViewGroup layout = layouts.get(name);
        if (layout == null || layout.getContext() != activity) {
            layout = new FrameLayout(activity);
            activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(name, layout);
        }
        return layout;
    }
}
