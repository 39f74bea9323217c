package ad.core.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import ads.nativead.builder.NativeAdData;
import app.ShellTest;
import celb.work.SKUPlayerAcitvity;

/** Base of the ad layer's tests: the game started, ads as the bridge and a network hand them over. */
public abstract class AdTest extends ShellTest {

    public static Activity startGame() {
        return Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
    }

    /** An ad's params: its id, then key/value pairs. */
    protected static AdParam param(int id, String... pairs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return new AdParam(params);
    }

    /** A native ad's material, as a network hands it over, with its picture. */
    protected static NativeAdData data(AdParam ad, String title) {
        NativeAdData data = new NativeAdData(RuntimeEnvironment.getApplication(), ad);
        data.setTitle(title);
        data.setDesc("desc of " + title);
        data.setButtonText("Install");
        Bitmap picture = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF43A047);
        data.setBigBitmap(picture);
        return data;
    }

    /** A network that hands each ad it is asked for straight back with its material. */
    public static class HandingProvider extends AdProvider {
        @Override
        public String getName() {
            return "test";
        }

        @Override
        public void checkAD(AdParam ad) {
        }

        @Override
        public void loadAD(AdParam ad) {
            ad.onAdLoaded(data(ad, "ad " + ad.getId()));
        }
    }
}
