/*
 * Buffers SDK calls until a client exists and replays them on the UI thread. init stores the
 * client, schedules its initSdk on the UI thread and starts draining; enqueue adds a MethodInvoker
 * and also starts draining. Draining needs a non-null client, so calls enqueued before init wait
 * in the queue. Each UI-thread pass runs one call against the client and then schedules the next
 * pass.
 */
package com.vivo.unionsdk.m.b.task;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkInitQueue {
    private ISdkClient sdkClient;
    /**
     * offer does not block: while 100 calls are pending, a further call is dropped.
     */
    private ArrayBlockingQueue<MethodInvoker> queue = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient client, Context context, String initParam, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The client must be set before draining starts, since processQueue does nothing while it
        // is null.
        this.sdkClient = client;
        initSdkOnUiThread(context, initParam, map, sdkInitCallback, initCallback);
        processQueue();
    }

    private void initSdkOnUiThread(final Context context, final String initParam, final Map<String, String> map, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 149), EncryptedStringDecoder.decode(new byte[]{}, 107));
                    SdkInitQueue.this.sdkClient.initSdk(context, initParam, map, sdkInitCallback, initCallback);
                } catch (Throwable throwable) {
                    LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 79), EncryptedStringDecoder.decode(new byte[]{}, 147));
                    // A failure inside initSdk is reported to the proxy client rather than thrown
                    // on the UI thread.
                    SdkManager.getInstance().getProxyClient().onCrash(throwable);
                }
            }
        });
    }

    public void enqueue(MethodInvoker methodInvoker) {
        this.queue.offer(methodInvoker);
        processQueue();
    }

    // Runs one queued call per UI-thread pass until the queue is drained.
    private void processQueue() {
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 108));
        if (!this.queue.isEmpty() && this.sdkClient != null) {
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 244));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Several enqueue calls can start overlapping chains of passes; this check
                    // stops a pass from polling an empty queue, which would return null.
                    if (!SdkInitQueue.this.queue.isEmpty()) {
                        SdkInitQueue.this.queue.poll().invoke(SdkInitQueue.this.sdkClient);
                    }
                    // Rescheduling instead of looping lets other UI work run between queued calls;
                    // the chain ends once processQueue finds the queue empty.
                    SdkInitQueue.this.processQueue();
                }
            });
        }
    }
}
