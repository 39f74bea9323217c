/*
 * Keeps one device identifier in several places and reads it back from them. A singleton builds
 * its IdSource objects in init. Each source stores the value either in SharedPreferences or in
 * files under external storage, behind its own fair read-write lock. Callers write through
 * saveIdToSources, which reaches only the hashed-prefs source and the protected-file source. They
 * read one source, the first non-empty of three, or all of them at once through fillInfo. Storage
 * steps catch their own exceptions, so a failed read shows up as an empty or null value rather
 * than a throw.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.DigestUtils;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdManager {

    /**
     * Created lazily by getInstance; every source field below stays null until init runs.
     */
    private static DeviceIdManager instance;
    /**
     * Shared empty value that getters return when a source is missing, times out or finds nothing.
     */
    private static String EMPTY = "";

    /**
     * The six source fields are assigned together in init; the getters below null-check them, but
     * fillInfo does not.
     */
    private IdSource hashedSource;
    private IdSource protectedFileSource;
    private IdSource defaultPrefsSource;
    private IdSource fixedPathSource;
    private IdSource packageSource;
    private IdSource externalFileSource;

    /**
     * Checks the field once without the lock and again inside the class-level lock, so concurrent
     * first callers construct at most one instance between them.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Walks the sources in list order and returns the first non-empty id. A source that throws is
     * skipped like one that returned empty, and the result is "" when none has a value.
     */
    private static String pickFirstNonEmpty(List<IdSource> idSourceList) {
        for (IdSource idSource : idSourceList) {
            try {
                String id = idSource.getId();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                return id;
            } catch (Throwable ignore) {
            }
        }
        return "";
    }

    private DeviceIdManager() {
    }

    /**
     * Reads every source and passes each value to the matching callback setter, then the combined
     * first id. It dereferences all six fields directly, so init must have completed first.
     */
    public final void fillInfo(DeviceIdCallback callback) {
        callback.setHashedId(hashedSource.getId());
        callback.setProtectedId(protectedFileSource.getId());
        callback.setDefaultPrefsId(defaultPrefsSource.getId());
        callback.setFixedPathId(fixedPathSource.getId());
        callback.setPackageId(packageSource.getId());
        callback.setExternalFileId(externalFileSource.getId());
        callback.setFirstId(getFirstId());
    }

    /**
     * Only these two sources receive writes from this class. An empty id is dropped inside
     * AbstractIdSource.saveId, and ProtectedFileIdSource stores a hash of the id rather than the
     * id itself.
     */
    public final void saveIdToSources(String id) {
        if (hashedSource != null) {
            hashedSource.saveId(id);
        }
        if (protectedFileSource != null) {
            protectedFileSource.saveId(id);
        }
    }

    /**
     * Sources are created in this order. If a constructor throws, the exception is swallowed and
     * the remaining fields keep their previous values (null on first use).
     */
    public final synchronized void init(String appName, String appVer) {
        try {
            hashedSource = new HashedIdSource(appVer);
            // The first argument becomes the source's baseDir, so the app version is what gets
            // prefixed before hashing in ProtectedFileIdSource.saveId.
            protectedFileSource = new ProtectedFileIdSource(appVer, appName);
            defaultPrefsSource = new DefaultPrefsIdSource();
            fixedPathSource = new FixedPathIdSource();
            packageSource = new PackageIdSource();
            externalFileSource = new ExternalFileIdSource(appName);
        } catch (Exception e) {
        }
    }

    public final synchronized String getProtectedId() {
        if (protectedFileSource == null) {
            return EMPTY;
        }
        return protectedFileSource.getId();
    }

    /**
     * Priority order is hashed prefs, then package prefs, then default prefs; the first non-empty
     * value wins. For example, if the hashed entry is empty and the package entry holds a value,
     * that value is returned. Null fields are left out of the list, so calling this before init
     * returns EMPTY.
     */
    public final synchronized String getFirstId() {
        List<IdSource> list = new ArrayList<IdSource>();
        if (hashedSource != null) {
            list.add(hashedSource);
        }
        if (packageSource != null) {
            list.add(packageSource);
        }
        if (defaultPrefsSource != null) {
            list.add(defaultPrefsSource);
        }
        for (IdSource idSource : list) {
            String id = idSource.getId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return EMPTY;
    }

    public final synchronized String getHashedId() {
        if (hashedSource == null) {
            return EMPTY;
        }
        return hashedSource.getId();
    }

    public interface IdSource {

        void saveId(String id);

        String getId();
    }

    /**
     * Wraps each concrete read or write in a fair ReentrantReadWriteLock. Reads can overlap with
     * each other, but a write excludes them.
     */
    public abstract static class AbstractIdSource implements IdSource {

        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        public abstract void writeValue(String id);

        public abstract String readValue();

        @Override
        public void saveId(String id) {
            // Empty or null ids never reach writeValue, so a blank value cannot overwrite a stored
            // one through this path.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            try {
                // Waits for the write lock with no timeout. Exceptions from writeValue are
                // swallowed after the lock is taken, and finally releases it.
                lock.writeLock().lock();
                writeValue(id);
            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }
        }

        @Override
        public final String getId() {
            try {
                // Waits at most 50 ms for the read lock. If a write holds it longer, or the wait
                // is interrupted, the method returns EMPTY instead of blocking the caller.
                if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
            }
            return EMPTY;
        }
    }

    /**
     * Stores the id under a prefs file name and key supplied by subclasses. Either being empty
     * turns reads and writes into no-ops.
     */
    public abstract static class PrefsIdSource extends AbstractIdSource {

        public abstract String getPrefsName();

        public abstract String getKeyName();

        private static SharedPreferences getPrefs(String prefsName) {
            // Without an application context there is nothing to open, so callers treat null as
            // "no storage".
            if (AppContextHolder.context == null) {
                return null;
            }
            return AppContextHolder.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        @Override
        public final void writeValue(String id) {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                    return;
                }
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(keyName, id);
                // apply() commits the edit asynchronously, so a read right after may briefly see
                // the older value.
                editor.apply();
            } catch (Exception e) {
            }
        }

        @Override
        public String readValue() {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                    // A missing name or context yields null here, while a missing key yields EMPTY
                    // through the getString default. AbstractIdSource.getId passes either one
                    // through unchanged.
                    return null;
                }
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(keyName, EMPTY);
            } catch (Exception e) {
                return EMPTY;
            }
        }
    }

    public static final class ExternalFileIdSource extends FileIdSource {

        private static final String FILE_NAME = CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 120));

        private static final String[] ROOT_DIRS = new String[]{
                "",
                CodecUtils.decodeHexString(EncryptedStringDecoder.decryptString(new byte[]{}, 156)),
                CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 188)),
                CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 53)),
                CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 171))
        };

        private String fileName;
        private List<String> paths;

        public ExternalFileIdSource(String appName) {
            super();
            // The app name is appended to the base file name, so each app name gets its own file.
            fileName = FILE_NAME + appName;
            paths = new ArrayList<String>();
            // One candidate path per root directory. The first root is the empty string, so its
            // path is just the separator plus the file name, which lands directly under the
            // external storage root once FileIdSource prefixes that.
            for (String rootDir : ROOT_DIRS) {
                paths.add(rootDir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public final String readValue() {
            // The raw file content is passed through SMSDK.xx6 with the per-app file name as the
            // second argument. Empty content short-circuits to EMPTY without calling it.
            String encrypted = super.readValue();
            if (TextUtils.isEmpty(encrypted)) {
                return EMPTY;
            }
            return SMSDK.xx6(encrypted, fileName);
        }
    }

    public static final class FixedPathIdSource extends FileIdSource {

        private static final String FILE_NAME = CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 182));

        private List<String> paths = new ArrayList<String>();

        public FixedPathIdSource() {
            super();
            // A single relative path, resolved under the external storage root by FileIdSource.
            paths.add(FILE_NAME);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    public static final class DefaultPrefsIdSource extends PrefsIdSource {

        @Override
        public final String getPrefsName() {
            return CodecUtils.decodeHexString(EncryptedStringDecoder.decryptString(new byte[]{}, 175));
        }

        @Override
        public final String getKeyName() {
            return CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 63));
        }
    }

    /**
     * Uses one prefs file per package, named by an MD5 hex digest of the package name plus a
     * suffix. The same digest is also the key.
     */
    public static final class PackageIdSource extends PrefsIdSource {

        private static final String PREFS_SUFFIX = CodecUtils.decodeHexString(EncryptedStringDecoder.decryptString(new byte[]{}, 29));

        @Override
        public final String getPrefsName() {
            Context ctx = AppContextHolder.context;
            // Returning null here makes PrefsIdSource skip both reading and writing.
            if (ctx == null) {
                return null;
            }
            return DigestUtils.md5Hex(ctx.getPackageName() + PREFS_SUFFIX);
        }

        @Override
        public final String getKeyName() {
            // The key is the same digest as the file name, so both are recomputed on each call.
            return getPrefsName();
        }

        @Override
        public final String readValue() {
            // As in ExternalFileIdSource, the stored value is run through SMSDK.xx6, here keyed by
            // the prefs file name.
            String encrypted = super.readValue();
            if (TextUtils.isEmpty(encrypted)) {
                return EMPTY;
            }
            return SMSDK.xx6(encrypted, getPrefsName());
        }
    }

    /**
     * Fixed prefs file and key, both decoded once when the class loads.
     */
    public static final class SettingsIdSource extends PrefsIdSource {

        private static final String PREFS_NAME = CodecUtils.decodeHexString(EncryptedStringDecoder.decryptString(new byte[]{}, 202));

        private static final String KEY_NAME = CodecUtils.decodeHexString(EncryptedStringDecoder.decryptString(new byte[]{}, 25));

        @Override
        public final String getPrefsName() {
            return PREFS_NAME;
        }

        @Override
        public final String getKeyName() {
            return KEY_NAME;
        }
    }

    /**
     * Reads and writes the id as plain text files at each path from getPaths, each resolved
     * against the external storage root.
     */
    public abstract static class FileIdSource extends AbstractIdSource {

        public abstract List<String> getPaths();

        @Override
        public final void writeValue(String id) {
            try {
                String enabledFlag = EncryptedStringDecoder.decryptString(new byte[]{}, 6);

                // Both writing and reading first pass a feature check on a decoded flag; when it
                // fails, nothing touches the file system.
                if (!DigestUtils.isEnabled(enabledFlag)) {
                    return;
                }
                Set<String> blackList = VivoAntiFraud.option.getBlackList();
                String tag = CodecUtils.decodeHexString(EncryptedStringDecoder.decryptString(new byte[]{}, 124));
                // A configured blacklist containing this tag also disables writing. The null check
                // allows the option to have no blacklist.
                if (blackList != null && blackList.contains(tag)) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String rootDir = getExternalDir();
                for (String path : paths) {
                    // The path from getPaths is joined with a separator, so relative entries end
                    // up under the storage root.
                    String filePath = rootDir + File.separator + path;
                    File file = new File(filePath);
                    try {
                        // Existing files are left untouched, so a value already on disk is never
                        // overwritten by a later save.
                        if (file.exists()) {
                            continue;
                        }
                        File parentDir = file.getParentFile();
                        // Creates missing directories; its boolean result is not checked, and any
                        // failure surfaces as an exception from the writer below.
                        parentDir.mkdirs();
                        // written to a temporary file first, then renamed into place
                        File tempFile = new File(file.getPath() + EncryptedStringDecoder.decryptString(new byte[]{}, 1));
                        // A blank id throws before anything is written. The per-path catch
                        // swallows it, so the loop simply moves on.
                        if (CodecUtils.isBlank(id)) {
                            throw new IOException(EncryptedStringDecoder.decryptString(new byte[]{
                                    79,
                                    86,
                                    65,
                                    56,
                                    87,
                                    88,
                                    107,
                                    87,
                                    90,
                                    69,
                                    81,
                                    109,
                                    88,
                                    121,
                                    116,
                                    79,
                                    80,
                                    82,
                                    49,
                                    52,
                                    70,
                                    87,
                                    85,
                                    82,
                                    97,
                                    65,
                                    61,
                                    61,
                                    10
                            }, 95));
                        }
                        // The writer is closed in finally, so the handle is released even if write
                        // fails.
                        FileWriter writer = null;
                        try {
                            writer = new FileWriter(tempFile);
                            writer.write(id);
                        } finally {
                            if (writer != null) {
                                writer.close();
                            }
                        }
                        // The rename's boolean result is ignored; if it fails, only the temporary
                        // file remains.
                        tempFile.renameTo(file);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public String readValue() {
            try {
                String enabledFlag = StringDecoder.decode(new byte[]{
                        -78,
                        -36,
                        -72,
                        -54,
                        -91,
                        -52,
                        -88,
                        -122,
                        -10,
                        -109,
                        -31,
                        -116,
                        -27,
                        -106,
                        -27,
                        -116,
                        -29,
                        -115,
                        -93,
                        -15,
                        -76,
                        -11,
                        -79,
                        -18,
                        -85,
                        -13,
                        -89,
                        -30,
                        -80,
                        -2,
                        -65,
                        -13,
                        -84,
                        -1,
                        -85,
                        -28,
                        -74,
                        -9,
                        -80,
                        -11
                }, 211);

                // A failed feature check returns null, while a blacklisted tag returns EMPTY;
                // callers of getId receive either.
                if (!DigestUtils.isEnabled(enabledFlag)) {
                    return null;
                }
                Set<String> blackList = VivoAntiFraud.option.getBlackList();
                String tag = CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 67));
                if (blackList != null && blackList.contains(tag)) {
                    return EMPTY;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String rootDir = getExternalDir();
                // Paths are tried in list order, and the first file that exists supplies the
                // value. A read error on one file falls through to the next path.
                for (String path : paths) {
                    String filePath = rootDir + File.separator + path;
                    File file = new File(filePath);
                    try {
                        if (!file.exists()) {
                            continue;
                        }
                        return DigestUtils.readFileToString(file);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            return EMPTY;
        }

        /**
         * Resolved on every call from the shared external storage directory; paths from getPaths
         * are joined onto this.
         */
        private static String getExternalDir() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    public static final class ProtectedFileIdSource extends FileIdSource {

        /**
         * Per-app file name pieces. Each entry of ROOT_DIRS would add one candidate path, so the
         * list's length sets how many paths getPaths returns.
         */
        private static final String FILE_SUFFIX = CodecUtils.decodeHexString(EncryptedStringDecoder.decryptString(new byte[]{}, 200));

        private static final String[] ROOT_DIRS = new String[]{};

        private String baseDir;
        private List<String> paths;

        public ProtectedFileIdSource(String baseDir, String appName) {
            super();
            this.baseDir = baseDir;
            String fileName = FILE_SUFFIX + appName;
            paths = new ArrayList<String>();
            String[] rootDirs = ROOT_DIRS;
            for (int i = 0; i < rootDirs.length; i++) {
                String rootDir = rootDirs[i];
                paths.add(rootDir + File.separator + fileName);
            }
        }

        @Override
        public final void saveId(String id) {
            try {
                // The stored value is not the id itself but a SHA-256 hex digest of baseDir, a
                // decoded separator and the id. The same id with the same baseDir therefore always
                // produces the same file content.
                String path = baseDir + EncryptedStringDecoder.decryptString(new byte[]{}, 250) + id;
                // Goes through AbstractIdSource.saveId, so the lock and the empty check apply to
                // the digest rather than to the raw id.
                super.saveId(DigestUtils.sha256Hex(path.getBytes()));
            } catch (IOException e) {
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * The prefs file name and key are both one MD5 hex digest of the app version, a decoded
     * separator and the package name, computed once in the constructor.
     */
    public static final class HashedIdSource extends PrefsIdSource {

        private String hashedId;

        public HashedIdSource(String appVer) {
            super();
            Context ctx = AppContextHolder.context;
            // With no context, hashedId stays null, and PrefsIdSource then treats this source as
            // having no storage.
            if (ctx == null) {
                return;
            }
            try {
                // The digest changes whenever the app version or the package changes, so each
                // version reads and writes its own prefs entry.
                String hashedKey = appVer + EncryptedStringDecoder.decryptString(new byte[]{}, 239) + ctx.getPackageName();
                hashedId = DigestUtils.md5Hex(hashedKey);
            } catch (Exception e) {
            }
        }

        @Override
        public final String getPrefsName() {
            return hashedId;
        }

        @Override
        public final String getKeyName() {
            return hashedId;
        }
    }
}
