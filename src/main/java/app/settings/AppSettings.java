/*
 * Singleton, obtained through getDefault, that forwards lookups to a ConfigReader built from the
 * AppSdkManager context, returning false or an empty string whenever that reader is null.
 */
package app.settings;

import app.assets.loader.ConfigReader;
import app.bootstrap.AppSdkManager;
import app.core.Singleton;

import android.content.Context;

public class AppSettings extends Singleton {

	public static AppSettings getDefault() {
		return getInstance(AppSettings.class);
	}

	public ConfigReader storage = null;

	/**
	 * The reader is fetched once here, and every lookup method checks it for null before use.
	 */
	public AppSettings() {
		storage = ConfigReader.getInstance(AppSdkManager.getSharedInstance()
				.getContext());
	}

	public boolean hasFlag(Context context, String fkv) {
		if (storage == null)
			return false;

		return storage.hasMatchingAsset(context, fkv);
	}

	public String getValue(String key) {
		if (storage == null)
			return "";

		return storage.mapValue(key);
	}

	public String getValueDecoded(String key, boolean isFirst) {
		if (storage == null) {
			return "";
		}
		return storage.resolveName(key, isFirst);
	}

	public String lookupPair(String key, String group) {
		if (storage == null) {
			return "";
		}
		return storage.findInGroup(key, group);
	}
}
