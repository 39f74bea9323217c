/*
 * Opens a file in whichever app handles its type: the file becomes a FileProvider content URI, its
 * MIME type comes from the extension, and a failed start is only logged.
 */
package app.assets.loader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens a downloaded file in the app that handles its type (an APK goes to the installer), through the app's FileProvider. */
public final class FileOpener {

    public static void openFile(Context context, File file) {
        // The authority must match the provider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logMessage("FileOpener", "no app opens " + file);
        }
    }
}
