/*
 * Deletes app storage directories and caller-given paths depth-first, logging each entry and
 * whether each file delete succeeded. Every public method funnels into deleteRecursive, which acts
 * only on an existing directory, so a plain file passed to deletePath is left in place. clearAll
 * clears, in order, the cache dir, the external cache, two directories built around the package
 * name, the files dir, and then each extra path.
 */
package app.assets.loader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

public class CacheCleaner {
    public static void clearFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    /**
     * Children are removed before their parent, because a directory delete succeeds only once the
     * directory is empty. An exception on one child is logged, and the loop moves on to the next
     * child.
     */
    public static void deleteRecursive(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                String message = EncryptedStringDecoder.decryptString(new byte[]{}, 122) + file2.getPath();

                Log.i(EncryptedStringDecoder.decryptString(new byte[]{}, 229), message);
                try {
                    if (file2.isDirectory()) {
                        deleteRecursive(file2);
                    } else {
                        boolean delete = file2.delete();
                        Log.i(EncryptedStringDecoder.decryptString(new byte[]{}, 252), EncryptedStringDecoder.decryptString(new byte[]{}, 15) + delete);
                    }
                } catch (Exception e) {
                    Log.i(StringDecoder.decode(new byte[]{}, 19), EncryptedStringDecoder.decryptString(new byte[]{}, 170) + e.toString());
                }
            }
            // The result is not checked, so a directory that still holds a child that failed to
            // delete stays on disk.
            file.delete();
        }
    }

    public static void clearCacheDir(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    public static void deletePath(String path) {
        deleteRecursive(new File(path));
    }

    public static void clearPackageDataDir(Context context) {
        // The path is a decoded prefix, then the package name, then a decoded suffix.
        deleteRecursive(new File(EncryptedStringDecoder.decryptString(new byte[]{}, 165) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 71)));
    }

    public static void clearPackageStorageDir(Context context) {
        deleteRecursive(new File(StringDecoder.decode(new byte[]{}, 178) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 144)));
    }

    public static void clearAll(Context context, String... strArr) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearPackageStorageDir(context);
        clearPackageDataDir(context);
        clearFilesDir(context);
        // strArr may be empty. Extra paths are deleted only after all the built-in directories.
        for (String path : strArr) {
            deletePath(path);
        }
    }

    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state equals the decoded value.
        // deleteRecursive also skips a null directory.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 139))) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }
}
