/*
 * Resolves string configuration values for a package name by asking an ordered list of sources: a
 * shared-preferences source first, then a JSON file source. The list for each package is built on
 * the first lookup and cached, so each source's loaded state lasts for the life of the singleton.
 * On its first availability check, the preferences source looks for a file whose name ends with
 * the package key and whose name prefix matches a CRC32 of its contents, and copies that file's
 * pairs into a preferences file. Both sources parse file bytes with the shared JSON parser and
 * read bytes through the shared file reader. init must be called before any lookup, or every
 * lookup returns its default.
 */
package com.vivo.ic.dm.config;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 134);
    private static final String KEY_PREFIX = EncryptedStringDecoder.decryptString(new byte[]{}, 232);
    private static final String CACHE_FILE_SUFFIX = EncryptedStringDecoder.decryptString(new byte[]{}, 65);
    private static final String CONFIG_DIR = StringDecoder.decode(new byte[]{}, 169);
    private static final String ASSET_FILE_SUFFIX = StringDecoder.decode(new byte[]{}, 53);
    private static final String CHECKSUM_KEY = EncryptedStringDecoder.decryptString(new byte[]{}, 203);
    private static final String CHECKSUM_FORMAT = StringDecoder.decode(new byte[]{}, 86);
    private static final String PREFS_NAME = StringDecoder.decode(new byte[]{}, 219);
    private static final String placeholderKey = null;
    /**
     * Created lazily by getInstance under the class lock and kept for the rest of the process.
     */
    private static ConfigManager instance = null;
    /**
     * Holds the application context set by init; while it is null, every lookup logs an error and
     * returns its default.
     */
    private Context context;
    /**
     * Maps a package name to its ordered sources; created on first lookup and only touched inside
     * the synchronized getStringForPackage.
     */
    private Map<String, List<ConfigSource>> sourceCache;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the given one, so a short-lived context is not
     * held; a null argument only logs and leaves any earlier context in place.
     */
    public void init(Context appContext) {
        if (appContext == null) {
            Log.e(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 111));
        } else {
            this.context = appContext.getApplicationContext();
        }
    }

    /**
     * Passes a package name built from the decoder; if that yields null, getStringForPackage falls
     * back to the context's own package name.
     */
    public String getString(String key, String defaultValue) {
        return getStringForPackage(key, defaultValue, EncryptedStringDecoder.decryptString(new byte[]{}, 124));
    }

    /**
     * Synchronized because the source cache is created and filled lazily here and the sources hold
     * mutable load state.
     */
    public synchronized String getStringForPackage(String key, String defaultValue, String packageName) {
        if (this.context == null) {
            Log.e(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 106));
            return defaultValue;
        } else if (TextUtils.isEmpty(key)) {
            Log.e(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 176));
            return defaultValue;
        } else {
            if (packageName == null) {
                packageName = this.context.getPackageName();
            }
            if (this.sourceCache == null) {
                this.sourceCache = new HashMap();
            }
            Log.d(TAG, StringDecoder.decode(new byte[]{}, 145) + this.sourceCache.size());
            // For example, the first call for package "com.a" builds and caches two new sources;
            // later calls for "com.a" reuse those same objects, so their earlier imports and loads
            // are not repeated.
            List list = this.sourceCache.get(packageName);
            if (list == null) {
                // Shared preferences are consulted before the plain config file
                list = new ArrayList();
                list.add(new PrefsConfigSource(packageName));
                list.add(new FileConfigSource(packageName));
                this.sourceCache.put(packageName, list);
            }
            String lookup = lookup(key, list);
            // lookup returns "" when no source has a value, and that empty result is replaced by
            // the caller's default.
            return (TextUtils.isEmpty(lookup) || "".equals(lookup)) ? defaultValue : lookup;
        }
    }

    /**
     * Sources are tried in list order; an unavailable source is skipped and an empty value falls
     * through to the next, so the first non-empty value wins and "" means none was found.
     */
    private String lookup(String key, List<ConfigSource> list) {
        String value = null;
        for (ConfigSource next : list) {
            // For the preferences source this check also runs its one-time file import before get
            // reads anything.
            if (next.isAvailable()) {
                value = next.get(key);
                if (!TextUtils.isEmpty(value)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Decodes the bytes with a named charset and trims them; returns null when the root lacks the
     * expected key, and throws if an item lacks either field, since getString requires both. Pairs
     * with an empty key or value are dropped, and a repeated key keeps the last value.
     */
    private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {
        JSONObject root = new JSONObject(new String(data, EncryptedStringDecoder.decryptString(new byte[]{}, 243)).trim());
        if (!root.has(EncryptedStringDecoder.decryptString(new byte[]{}, 188))) {
            return null;
        }
        JSONArray items = root.getJSONArray(StringDecoder.decode(new byte[]{}, 106));
        HashMap hashMap = new HashMap();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String string = item.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 9));
            String string2 = item.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 92));
            if (!(TextUtils.isEmpty(string) || TextUtils.isEmpty(string2))) {
                hashMap.put(string, string2);
            }
        }
        return hashMap;
    }

    /**
     * Reads the whole file in 1024-byte chunks; any failure, including a missing file, is logged
     * and gives null, and both streams are closed in finally either way.
     */
    private byte[] readBytes(File file) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 211), e);
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * lookup always calls isAvailable before get on the same source.
     */
    public interface ConfigSource {
        String get(String key);

        boolean isAvailable();
    }

    public abstract class BaseConfigSource implements ConfigSource {
        /**
         * Holds the package name passed in from getStringForPackage; subclasses use it to build
         * and match file names.
         */
        public String key;

        public BaseConfigSource(String key) {
            this.key = key;
        }
    }

    public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {
        /**
         * Snapshot of all preference entries taken on the first get, after the import has run;
         * later changes to the preferences are not seen by this instance.
         */
        private Map<String, ?> values;
        private boolean loaded = false;

        public PrefsConfigSource(String key) {
            super(key);
        }

        // Imports a checksum-named config file into shared preferences once per instance
        private void importFile() {
            // The flag is set before any work, so an import that fails or returns early is not
            // attempted again by this instance.
            if (!this.loaded) {
                this.loaded = true;
                File file = new File(EncryptedStringDecoder.decryptString(new byte[]{}, 32));
                File configFile = null;
                if (file.exists()) {
                    // Keeps only entries whose path ends with the key; when several match, the
                    // first in the array returned by listFiles is used.
                    File[] listFiles = file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if (file == null) {
                                return false;
                            }
                            String path = file.getPath();
                            return !TextUtils.isEmpty(path) && path.endsWith(PrefsConfigSource.this.key);
                        }
                    });
                    if (listFiles != null && listFiles.length > 0) {
                        configFile = listFiles[0];
                    }
                }
                if (configFile != null && configFile.exists()) {
                    String name = configFile.getName();
                    int lastIndexOf = name.lastIndexOf(this.key);
                    // Requires a non-empty prefix before the key, so a file named exactly the key
                    // is ignored.
                    if (lastIndexOf > 0) {
                        try {
                            SharedPreferences sharedPreferences = ConfigManager.this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 70), Context.MODE_PRIVATE);
                            // The file name prefix carries the expected CRC32 of the content
                            String substring = name.substring(0, lastIndexOf);
                            String string = sharedPreferences.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 232) + this.key, "");
                            // A stored checksum equal to the prefix means this file was already
                            // imported, so the file is not read again.
                            if (string.equals(substring)) {
                                Log.i(ConfigManager.TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 139));
                                return;
                            }
                            byte[] readBytes = ConfigManager.this.readBytes(configFile);
                            if (readBytes == null) {
                                Log.e(ConfigManager.TAG, StringDecoder.decode(new byte[]{}, 99));
                                return;
                            }
                            CRC32 crc32 = new CRC32();
                            crc32.update(readBytes);
                            // The CRC32 is taken over the raw bytes and formatted with a pattern;
                            // if it differs from the name prefix, the import stops and nothing is
                            // written.
                            String format = String.format(StringDecoder.decode(new byte[]{}, 100), new Object[]{Long.valueOf(crc32.getValue())});
                            if (!substring.equals(format)) {
                                Log.e(ConfigManager.TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 196));
                                return;
                            }
                            Map map = ConfigManager.this.parseJson(readBytes);
                            // A null or empty result writes nothing, not even the checksum, so a
                            // later instance will try this file again.
                            if (map != null && map.size() > 0) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                // The checksum and all pairs go into one editor and are written
                                // together by the synchronous commit.
                                edit.putString(EncryptedStringDecoder.decryptString(new byte[]{}, 215) + this.key, format);
                                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                    edit.putString((String) entry.getKey(), (String) entry.getValue());
                                }
                                if (!edit.commit()) {
                                    Log.e(ConfigManager.TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 181));
                                }
                            }
                        } catch (Exception e) {
                            // Any failure here, including JSON errors from parseJson, is logged,
                            // and no commit takes place.
                            Log.e(ConfigManager.TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 178), e);
                        }
                    }
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Always reports true after the import attempt, so this source is consulted before the
            // file source on every lookup.
            importFile();
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences sharedPreferences = ConfigManager.this.context.getSharedPreferences(EncryptedStringDecoder.decryptString(new byte[]{}, 103), Context.MODE_PRIVATE);
            if (this.values == null) {
                this.values = sharedPreferences.getAll();
            }
            // A missing key and a stored value that is not a String, such as an int or boolean,
            // both give "".
            Object value = this.values.get(key);
            if (value == null) {
                return "";
            }
            if (value instanceof String) {
                return (String) value;
            }
            return "";
        }
    }

    public class FileConfigSource extends BaseConfigSource implements ConfigSource {
        /**
         * Null until the first load; after it, holds the parsed pairs, or stays empty when reading
         * or parsing failed, so a failed load is not retried.
         */
        private Map<String, String> entries;

        public FileConfigSource(String key) {
            super(key);
        }

        private void load() {
            if (this.entries == null) {
                this.entries = new HashMap();
                // The path is a decoded directory prefix followed by the package key.
                File file = new File(EncryptedStringDecoder.decryptString(new byte[]{}, 104) + this.key);
                byte[] bytes = ConfigManager.this.readBytes(file);
                if (bytes == null) {
                    Log.e(ConfigManager.TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 156));
                    return;
                }
                try {
                    Map map = ConfigManager.this.parseJson(bytes);
                    if (map != null) {
                        this.entries.putAll(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // True once entries exist, even if empty after a failed load, or when a file at a path
            // built from a prefix and the key exists.
            return this.entries != null || new File(StringDecoder.decode(new byte[]{}, 161) + this.key).exists();
        }

        @Override
        public String get(String key) {
            // The file is read and parsed on the first get only; later calls use the cached
            // entries.
            load();
            String value = this.entries.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }
}
