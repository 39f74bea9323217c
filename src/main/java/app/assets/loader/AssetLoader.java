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

    // This copy's assets are stored as plain text (StringCodec gives text back as it is).
    public static final int LOAD_MODE_PLAIN = 3;

    public static int getLoadMode() {
        return LOAD_MODE_PLAIN;
    }

    // The text of the asset name in dir, as a one-item list, or an empty list when it can't be read.
    public static List<String> loadFromAssets(Context context, String dir, String name) {
        List<String> texts = new ArrayList<>();
        String text = readAssetText(context, dir.isEmpty() ? name : dir + "/" + name);
        if (!text.isEmpty()) {
            texts.add(text);
        }
        return texts;
    }
}
