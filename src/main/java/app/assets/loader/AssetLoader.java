package app.assets.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Reads the app's asset files as text. */
public final class AssetLoader {

    // The asset's text, or "" when it can't be read.
    public static String readAssetText(Context context, String name) {
        return AssetUtils.readAsset(name, context);
    }

    // The texts of the assets named in a comma-separated list; names that can't be read are skipped.
    public static List<String> loadAssetFiles(Context context, String names) {
        List<String> texts = new ArrayList<>();
        for (String name : names.split(",")) {
            String text = readAssetText(context, name.trim());
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }
}
