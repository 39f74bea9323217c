/*
 * Performs one report for a Task. It refreshes the Task's token and key from their sources, builds
 * a request from the key plus the option's channel and app id, and sends the token bytes with the
 * Task's callback, which receives the server reply.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cache.IoUtils;
import com.vivo.mobilead.antifraud.device.DeviceIdProvider.Task;
import com.vivo.mobilead.antifraud.request.RequestBuilder;
import com.vivo.mobilead.antifraud.request.RequestSender;
import com.vivo.mobilead.antifraud.threads.ScheduledTask;

/**
 * 任务报告器
 */
public final class TaskReporter extends ScheduledTask {
    private Task task;

    public TaskReporter(Task task, boolean reportable, int retryCount, boolean flag, long counter, boolean switchState) {
        // The base class receives reportable and retryCount, with fixed false, 0 and false for its
        // last three values.
        super(reportable, retryCount, false, 0L, false);
        this.task = task;
    }


    @Override
    public final void run() {
        // Any exception while building or sending is swallowed, so the scheduled run ends without
        // a report.
        try {
            // With no source set, whatever token the Task already holds is sent.
            if (Task.getTokenSource(task) != null)
                Task.setToken(task, Task.getTokenSource(task).getDeviceToken());

            if (Task.getConfigSource(task) != null)
                Task.setKey(task, Task.getConfigSource(task).getConfigKey());

            final String channelHash = VivoAntiFraud.option.getChannel();
            final String appId = VivoAntiFraud.option.getAppId();

            RequestBuilder requestBuilder = RequestBuilder.build(Task.getKey(task),
                    channelHash, appId);
            // tokenFail is true when the token contains a decoded marker; the flag is passed along
            // with the send.
            boolean tokenFail = Task.getToken(task).contains(EncryptedStringDecoder.decode(new byte[]{}, 90));
            RequestSender sender = new RequestSender()
                    .init(requestBuilder);
            sender.send(Task.getToken(task).getBytes(IoUtils.charset(StringDecoder.decode(new byte[]{}, 72))), tokenFail, null, task.callback);

        } catch (Exception ignore) {
        }
    }

}
