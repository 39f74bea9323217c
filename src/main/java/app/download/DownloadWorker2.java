/*
 * Downloads a file from a URL given in the work input into a file under a base path, resuming from
 * the file's current length when that file already exists. startWork bridges WorkManager to an
 * asynchronous OkHttp call: runDownload reads the input and builds a callback tied to the future's
 * completer, and startDownload's response handler reports through that callback. As bytes arrive,
 * each new percent goes to an optional notification and to EventBus as a DownloadProgress event,
 * and the download ends with a done or an error event. On success the path is stored against the
 * URL and the file may be opened, while onStopped cancels the call.
 */
package app.download;

import app.assets.loader.FileOpener;
import app.assets.loader.Logger;
import app.assets.loader.PreferenceStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.notify.NotificationHelper;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker2 extends ListenableWorker {
    /**
     * Opened in startDownload when the file exists, otherwise in the response handler, and closed
     * in that handler's finally block.
     */
    public RandomAccessFile outputFile;
    public OkHttpClient client;
    public Call call;
    /**
     * Bytes already on disk; this value sets the offset sent in the request header and the seek
     * position for writing.
     */
    public long downloadedBytes;
    /**
     * Highest percent already reported, so each percent value is sent at most once per worker
     * instance.
     */
    public int progressPercent;

    public DownloadWorker2(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        StringDecoder.decode(new byte[]{}, 204);
    }


    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future stays pending until the callback built in runDownload sets a result or an
        // exception.
        return CallbackToFutureAdapter.getFuture(this::runDownload);
    }

    private Object runDownload(CallbackToFutureAdapter.Completer<Result> completer){
        // Its onResponse marks the work as succeeded and its onFailure fails the future with the
        // given exception.
        Callback callback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                completer.setException(e);
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                completer.set(Result.success());
            }
        };


        // Defaults when a key is absent: notify off, both icons 1, task id -1 and showFile on; the
        // URL, base path, author and app name come back null.
        String url = getInputData().getString(StringDecoder.decode(new byte[]{}, 244));
        String basePath = getInputData().getString(StringDecoder.decode(new byte[]{}, 2));
        boolean notify = getInputData().getBoolean(EncryptedStringDecoder.decryptString(new byte[]{}, 4), false);

        int smallIcon = getInputData().getInt(StringDecoder.decode(new byte[]{}, 226), 1);
        int largeIcon = getInputData().getInt(StringDecoder.decode(new byte[]{}, 80), 1);
        long taskId = getInputData().getLong(StringDecoder.decode(new byte[]{}, 46), -1);
        boolean showFile = getInputData().getBoolean(StringDecoder.decode(new byte[]{}, 34), true);
        String author = getInputData().getString(EncryptedStringDecoder.decryptString(new byte[]{}, 244));
        String appName = getInputData().getString(StringDecoder.decode(new byte[]{}, 182));
        startDownload(url, basePath, taskId, author, appName, notify, showFile, smallIcon, largeIcon, callback);

        // CallbackToFutureAdapter uses this return value only as a label in the future's
        // description.
        return callback;
    }



    public void startDownload(String url, String basePath, long taskId, String author, String appName, boolean notify, boolean showFile, int smallIcon, int largeIcon, Callback callback) {
        // The target is the base path with a fixed name appended, so a repeat run with the same
        // base path finds and reuses the same file.
        File outputFileReference = new File(basePath+ EncryptedStringDecoder.decryptString(new byte[]{}, 146));

        Logger.logDebug(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 68) + outputFileReference.getPath());
        // An existing file is opened and its length becomes the resume offset; for example, 1,000
        // bytes on disk makes the request ask from byte 1,000 onward.
        if (outputFileReference.exists() && !outputFileReference.isDirectory()) {
            try {
                outputFile = new RandomAccessFile(outputFileReference, EncryptedStringDecoder.decryptString(new byte[]{}, 252));
                downloadedBytes = outputFile.length();
            } catch (FileNotFoundException ignored) {
                callback.onFailure(null, ignored);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            downloadedBytes = 0;
        }

        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 6) + downloadedBytes);
        // A new client is made per download; enqueue runs the request on OkHttp's threads, so the
        // handler below runs off the worker's thread.
        client = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(url);
        String rangeHeader = StringDecoder.decode(new byte[]{}, 31);
        // the Range header's name is hidden: a blank one is left out, as OkHttp takes no nameless header
        if (!rangeHeader.isEmpty()) {
            // The header value wraps the current offset, so the server can send only the part
            // still missing.
            builder.header(rangeHeader, StringDecoder.decode(new byte[]{}, 187) + downloadedBytes + EncryptedStringDecoder.decryptString(new byte[]{}, 211));
        }
        Request request = builder.build();
        call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Failure before any response: an error event carries the exception text, then the
                // future fails.
                postEvent(new DownloadProgress(taskId, 3,(int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                int code = response.code();
                Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 236), EncryptedStringDecoder.decryptString(new byte[]{}, 177) + code);
                switch (code) {
                    case 200:
                        // the whole file (no range taken): it is written from its start
                        downloadedBytes = 0;
                    // A 200 falls through to here after resetting the offset, so both codes share
                    // the write loop below.
                    case 206:
                        byte[] buffer = new byte[2048];
                        InputStream inputStream = null;
                        try {
                            long contentLength = response.body().contentLength();
                            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 114), EncryptedStringDecoder.decryptString(new byte[]{}, 124) + contentLength);
                            // Shown once, as the body starts and before any byte is written.
                            showCompletionNotification(notify, author, appName, smallIcon, largeIcon, url);
                            // State 0 marks the start, with progress 0.
                            postEvent(new DownloadProgress(taskId, 0, 0, (int) (1.0F * contentLength / contentLength * 100.0F)));
                            inputStream = response.body().byteStream();

                            // Null only when no file existed at start, so the file is opened for
                            // the first time here.
                            if (outputFile == null) {
                                outputFile = new RandomAccessFile(outputFileReference, EncryptedStringDecoder.decryptString(new byte[]{}, 218));
                            }
                            long size = downloadedBytes;
                            // For a 206, contentLength counts only the remaining bytes, so the
                            // total adds the offset: 1,000 on disk plus 3,000 sent gives 4,000,
                            // and after 1,000 more bytes are read, size is 2,000 and progress is
                            // 50.
                            long totalSize = downloadedBytes + contentLength;
                            outputFile.seek(downloadedBytes);
                            // Each chunk of up to 2,048 bytes is written at the seek position and
                            // advances the file pointer.
                            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                                size += read;
                                outputFile.write(buffer, 0, read);
                                int progress = (int) ((size * 1.0f / (totalSize * 1.0f)) * 100);
                                if (progress > progressPercent) {
                                    progressPercent = progress;
                                    // After the write, the pointer equals the number of bytes now
                                    // on disk.
                                    long pointer = outputFile.getFilePointer();
                                    Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 100), EncryptedStringDecoder.decryptString(new byte[]{}, 166) + progress);
                                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 106) + pointer);
                                    showProgressNotification(progress, url, notify);
                                    postEvent(new DownloadProgress(taskId, 1, progress, pointer));
                                }
                            }
                            // Reached only once the stream ends: the file is recorded and maybe
                            // opened, the done event carries the path, and then the future
                            // succeeds.
                            saveFile(outputFileReference.getPath(), url, notify, showFile);
                            postEvent(new DownloadProgress(taskId, 2, outputFileReference.getPath()));
                            callback.onResponse(call, response);
                        } catch (IOException e2) {
                            // A read or write failure, including a cancel from onStopped
                            // mid-stream, sends an error event and then fails the future.
                            postEvent(new DownloadProgress(taskId, 3, (int)taskId , e2.getMessage()));
                            callback.onFailure(call, e2);
                        } catch (IllegalArgumentException e3) {
                            // the file's open mode is hidden: a blank one is no mode, and the download fails
                            postEvent(new DownloadProgress(taskId, 3, (int) taskId, e3.getMessage()));
                            callback.onFailure(call, new IOException(e3));
                        } finally {
                            // Both are closed whatever the outcome; close errors are dropped
                            // because the result has already been reported.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();

                                } catch (IOException ignored) {
                                }
                            }
                            if (outputFile != null) {
                                try {
                                    outputFile.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        break;
                    default:
                        // Any other status: the body is only logged, and the HTTP status message
                        // becomes the error text.
                        ResponseBody body = response.body();
                        if (body != null) {
                            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 60), EncryptedStringDecoder.decryptString(new byte[]{}, 178) + body.toString());
                        }
                        IOException exception = new IOException(response.message());
                        postEvent(new DownloadProgress(taskId, 3, (int)taskId , exception.getMessage()));
                        callback.onFailure(call, exception);
                }
            }
        });
    }

    /**
     * Updates the progress notification for this URL, but only when notify is set.
     */
    public final void showProgressNotification(int progress, String url, boolean notify){
        if(notify){
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    /**
     * Shows the notification with author, app name and icons, using the URL as its id; does
     * nothing when notify is off.
     */
    public final void showCompletionNotification(boolean notify , String author, String appName , int smallIcon, int largeIcon, String uniqueId){
        if(notify){
            NotificationHelper.getInstance(getApplicationContext()).show(author, appName, uniqueId, smallIcon, largeIcon);
        }
    }

    /**
     * Tells the notification helper the download finished, stores the path under the URL in
     * preferences, then hands the file to FileOpener when showFile is set.
     */
    public final void saveFile(final String targetFilePath, String url, boolean notify, boolean showFile){

        File apkFile = new File(targetFilePath);
        if(notify){
            NotificationHelper.getInstance(getApplicationContext()).onDownloadComplete(apkFile, url);
        }
        PreferenceStore.putStringPref(StringDecoder.decode(new byte[]{}, 18), url, targetFilePath);

        if (showFile){
            FileOpener.openFile(getApplicationContext(), apkFile);
        }
    }

    /**
     * Posts on the default EventBus; by default, subscribers to DownloadProgress receive it on the
     * posting thread.
     */
    public void postEvent(DownloadProgress event){
        EventBus.getDefault().post(event);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 86));
        // The call is null if the work stops before startDownload runs; cancelling makes the
        // pending request or body read throw, which reaches the error paths above.
        if(call!=null){
            call.cancel();
        }
    }
}
