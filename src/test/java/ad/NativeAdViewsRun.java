package ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.jh.qhdzz.vivo.R;
import com.vivo.ad.model.AdData;
import com.vivo.ad.nativead.NativeResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.banner.bridge.NativeAdManager.NativeAdListener2;
import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ad.core.manager.AdTest;
import ad.core.manager.NativeAdBridge;
import ad.nativead.view.AdViewCallback;
import ad.nativead.view.BaseAdView;
import ads.nativead.builder.NativeAdData;
import app.ad.core.nativead.nativeview.AdViewHolder;
import app.ad.nativeview.AdCardView;
import app.ad.nativeview.AdPopupView;
import app.ad.nativeview.FloatAdView;
import app.ad.nativeview.NativeAdView2;
import app.ad.nativeview.NativeAdView3;
import app.ad.nativeview.NativeGifView;
import app.ad.nativeview.NativeMsgView;
import app.Start;
import app.ads.config.AppConfig;
import app.sdk.ad.nativead.view.NativeBannerView;

/**
 * Not a test: starts the program, has the vivo bridge's native loader hand an ad back through the ad
 * layer (the dispatcher shows it), then shows each native view with an ad from it, and saves a
 * screenshot of each as target/ad-<view>.png. Run it with
 * mvn -q test -Dtest=NativeAdViewsRun -Dtest.quiet=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdViewsRun extends AdTest {
    private Activity game;

    @Test
    public void run() throws Exception {
        game = startGame();
        // the views' sizes and places are read under hidden (blank) keys: 150 px each
        AppConfig.getInstance().getConfigMap().put("", "150");
        AdParam ad = sized(10);
        AdManager2.getManager().tryShowAd(ad, AdManager2.getManager().createViewCallback(ad));
        picture(ad, "Ad dispatched");
        shot("dispatched");
        NativeAdBridge.getInstance().closeNativeAdById(10);
        cleared(picture(param(40), "Sub ad A"));
        cleared(picture(param(41), "Sub ad B"));
        int id = 20;
        for (String kind : new String[]{"card", "float", "view2", "view3", "gif", "msg", "open", "template", "popup", "banner"}) {
            NativeAdData data = cleared(picture(sized(id++), "Ad " + kind));
            AdViewCallback view = kind.equals("card") ? new AdCardView(game, data) : kind.equals("float") ? new FloatAdView(game, data)
                    : kind.equals("view2") ? new NativeAdView2(game, data) : kind.equals("view3") ? new NativeAdView3(game, data)
                    : kind.equals("gif") ? new NativeGifView(game, data) : kind.equals("msg") ? new NativeMsgView(game, data)
                    : kind.equals("open") ? new AdViewHolder(game, data) : kind.equals("template") ? new adsdk.core.ad.view.nativead.NativeAdView(game, data)
                    : kind.equals("popup") ? new AdPopupView(game, data) : new NativeBannerView(game, "[{\"id\": 40}, {\"id\": 41}]");
            view.bindAd(AdManager2.getManager().createViewCallback(data.getADParam()));
            shot(kind);
            view.close();
        }
    }

    private static AdParam sized(int id) {
        return param(id, "", "150", "placement", "float", "source", "ad", "appName", "Demo app", "company", "Demo Co", "version", "1.0");
    }

    // the vivo bridge's native loader hands the SDK's ad to the layer (each field of it reads its one
    // value, the title, so it is a video ad); the picture is the one the SDK's image loader would
    // fetch; the video can't be fetched here: the dispatcher's splash view shows it blank, the views
    // made after it are left without it
    private NativeAdData picture(AdParam ad, String title) throws Exception {
        NativeAdListener2 listener = new NativeAdListener2(new ad.banner.bridge.NativeAdManager(), ad);
        listener.onADLoaded(List.of(new NativeResponse(game, new AdData(new JSONObject().put("", title)), listener)));
        NativeAdData data = (NativeAdData) NativeAdBridge.getInstance().getNativeData(ad.getId());
        data.setMediaView(null);
        Bitmap picture = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(0x43, 0xA0, 0x47));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        canvas.drawText(title, 20, 100, paint);
        data.setBigBitmap(picture);
        return data;
    }

    // the layer's dispatcher shows each ad handed over in its splash view; that view lets its parts go (the
    // ad's material stays with the bridge), so that the ad shows in a view of its own
    private static NativeAdData cleared(NativeAdData data) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((BaseAdView) NativeAdBridge.getInstance().nativeProxy.getBaseNativeViewById(data.getADParam().getId())).release(0);
        return data;
    }

    private void shot(String name) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the tips shown ads leave over the game (the bridge's ad reports its show too)
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).findViewById(R.id.tv_tip) != null) {
                content.removeViewAt(i);
            }
        }
        Start.savePng(game.getWindow().getDecorView(), "target/ad-" + name + ".png");
    }
}
