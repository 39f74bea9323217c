/*
 * Asks the ad manager for the ad's material and, if it has any image, fetches the first URL
 * through the shared image loader. Success and failure are both ignored; the only effect wanted is
 * the bitmap left in the loader's cache.
 */
package ads.prefetch;

import android.graphics.Bitmap;

import java.util.List;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ads.nativead.builder.AdConstants;
import app.image.cache.ImageLoader;

/** Fetches a loaded native ad's first picture into the image cache before its view asks for it. */
public class AdImagePreloader {

    public static void loadAdImage(AdParam ad) {
        AdConstants data = AdManager2.getManager().prepareAdSource(ad);
        // A null material or an empty list ends here without a fetch. Only images.get(0) is
        // fetched, so an ad with three images loads one.
        List<String> images = data == null ? null : data.getImageList();
        if (images == null || images.isEmpty()) {
            return;
        }
        ImageLoader.getShared().fetchBitmap(AdManager2.getManager().getApplication(), images.get(0), new ImageLoader.LoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
            }

            @Override
            public void onLoadFailed(String url, String errorMsg) {
            }
        });
    }
}
