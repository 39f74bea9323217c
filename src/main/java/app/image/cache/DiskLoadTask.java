/*
 * Reads one cached image back from disk for a url, using the path the loader indexed for it in its
 * path cache. A decoded bitmap is posted to the main thread inside a DeliverBitmapTask. Both
 * failure paths instead call the listener's onLoadFailed directly, on whatever thread runs
 * execute.
 */
package app.image.cache;

import app.core.lib.base.task.LoadTask;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class DiskLoadTask extends LoadTask
{
    /**
     * Set once by the constructor; DeliverBitmapTask reads url and listener back from this task.
     */
    public final String url;
    public final ImageLoader loader;
    public final ImageLoader.LoadListener listener;
    
    public DiskLoadTask(final ImageLoader loader, final String url, final ImageLoader.LoadListener listener) {
        this.loader = loader;
        this.url = url;
        this.listener = listener;
    }
    
    @Override
    public void execute() {
        // The index holds absolute paths written by saveToDisk, but the file can still be missing,
        // so existence is checked before any decode.
        final File file = new File((String) ImageLoader.getPathCache(this.loader).get(this.url));
        if (file.exists()) {
            try {
                Bitmap bitmap = null;
                final String path = (String) ImageLoader.getPathCache(this.loader).get(this.url);
                Logger.logMessage(StringDecoder.decode(new byte[] {}, 26), StringDecoder.decode(new byte[] {}, 16) + path);
                bitmap = BitmapFactory.decodeFile(path);
                Logger.logMessage(EncryptedStringDecoder.decode(new byte[] {}, 229), EncryptedStringDecoder.decode(new byte[] {}, 70) + (bitmap == null));
                Logger.logMessage(StringDecoder.decode(new byte[] {}, 25), EncryptedStringDecoder.decode(new byte[] {}, 7) + bitmap.getByteCount() + EncryptedStringDecoder.decode(new byte[] {}, 198) + ImageLoader.formatSize(bitmap.getByteCount()));
                if (bitmap != null) {
                    // Success is never reported from this thread; only a non-null bitmap is handed
                    // to the main-thread handler.
                    MainThread.getHandler().post(new DeliverBitmapTask(this, bitmap));
                }
            }
            catch (Throwable exception) {
                // Any Throwable from decoding or logging ends here, including an OutOfMemoryError
                // from a large file, and is reported with a fixed message.
                this.listener.onLoadFailed(this.url, EncryptedStringDecoder.decode(new byte[] {}, 132));
                exception.printStackTrace();
            }
        }
        else {
            this.listener.onLoadFailed(this.url, EncryptedStringDecoder.decode(new byte[] {}, 87));
        }
    }
}
