package app.assets.loader;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

/**
 * The shell's settings: key/value pairs (Java properties) read once from the asset settings.properties.
 * A value is mostly the name of another asset; a key "group.key" belongs to a group.
 */
public class ConfigReader {
    private static final String ASSET_NAME = "settings.properties";
    public static ConfigReader instance;
    public final Properties values = new Properties();

    public static synchronized ConfigReader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigReader();
            try {
                instance.values.load(new StringReader(AssetUtils.readAsset(ASSET_NAME, context)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public String mapValue(String key) {
        return values.getProperty(key, "");
    }

    // Whether the asset that the key names is in the app's assets.
    public boolean hasMatchingAsset(Context context, String key) {
        String name = mapValue(key);
        try {
            return !name.isEmpty() && Arrays.asList(context.getAssets().list("")).contains(name);
        } catch (IOException e) {
            return false;
        }
    }

    // A value may list several names, comma-separated: the first one, or the last.
    public String resolveName(String key, boolean first) {
        String[] names = mapValue(key).split(",");
        return (first ? names[0] : names[names.length - 1]).trim();
    }

    public String findInGroup(String key, String group) {
        return mapValue(group + "." + key);
    }
}
