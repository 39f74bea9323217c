/*
 * Runs on the main thread after DiskLoadTask posts it, passing the task's url and the decoded
 * bitmap to the task's listener; any Throwable the listener throws is printed and not rethrown.
 */
package app.image.cache;

import android.graphics.Bitmap;

public class DeliverBitmapTask implements Runnable
{
    public final DiskLoadTask task;
    public final Bitmap bitmap;
    
    public DeliverBitmapTask(final DiskLoadTask task, final Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        try {
            this.task.listener.onBitmapLoaded(this.task.url, this.bitmap);
        }
        catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
