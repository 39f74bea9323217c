package ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ad.core.manager.AdTest;
import ad.core.manager.NativeAdBridge;
import ad.core.manager.NativeAdManager;
import ad.nativead.view.AdViewCallback;
import ads.nativead.builder.NativeAdData;
import app.ad.core.nativead.nativeview.AdViewHolder;
import app.ad.nativeview.AdCardView;
import app.ad.nativeview.AdPopupView;
import app.ad.nativeview.FloatAdView;
import app.ad.nativeview.NativeAdView2;
import app.ad.nativeview.NativeAdView3;
import app.ad.nativeview.NativeGifView;
import app.ad.nativeview.NativeMsgView;
import app.ads.config.AppConfig;
import app.sdk.ad.nativead.view.NativeBannerView;

/**
 * Not a test: starts the program, has a network stand-in hand an ad back through the ad layer (the
 * dispatcher shows it), then shows each native view with an ad, and saves a screenshot of each as
 * target/ad-<view>.png. Run it with mvn -q test -Dtest=NativeAdViewsRun -Dtest.quiet=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdViewsRun extends AdTest {
    private Activity game;

    @Test
    public void run() throws Exception {
        game = startGame();
        // the views' sizes and places are read under hidden (blank) keys: 150 px each
        AppConfig.getInstance().getConfigMap().put("", "150");
        AdManager2.getManager().providers.add(0, new HandingProvider());
        AdParam ad = sized(10);
        AdManager2.getManager().tryShowAd(ad, AdManager2.getManager().createViewCallback(ad));
        shot("dispatched");
        NativeAdBridge.getInstance().closeNativeAdById(10);
        NativeAdBridge.getInstance().putNativeData(40, picture(param(40), "Sub ad A"));
        NativeAdBridge.getInstance().putNativeData(41, picture(param(41), "Sub ad B"));
        int id = 20;
        for (String kind : new String[]{"card", "float", "view2", "view3", "gif", "msg", "open", "template", "popup", "banner"}) {
            NativeAdData data = picture(sized(id++), "Ad " + kind);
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

    private static NativeAdData picture(AdParam ad, String title) {
        NativeAdData data = data(ad, title);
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

    private void shot(String name) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the tip a shown ad leaves over the game
        NativeAdManager.sharedInstance().handleCommand("");
        View decor = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/ad-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== target/ad-" + name + ".png");
    }
}
