/*
 * Handler for a named looper thread that quits itself after ten seconds without work. Each
 * outgoing non-quit message records the latest uptime it is due and cancels any pending quit
 * message. After every dispatch, a fresh quit message is scheduled if nothing later is queued.
 * When the quit message is handled, ThreadManager drops the handler and quits its looper, and the
 * quitting flag stops further rescheduling.
 */
package com.vivo.ic.dm.thread;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

/**
 * 用于执行任务队列的Handler，空闲超时后将从ThreadManager中移除并退出其Looper
 */
public class IdleQuitHandler extends Handler {
    private static final String logTag = null;
    private static final boolean debugEnabled = true;
    private static final int idleTimeoutMs = 10000;
    private static final int quitWhat = -27;
    private boolean quitting = false;
    private long lastMessageTime = -1;
    private final String threadName;

    public IdleQuitHandler(String name, Looper loop) {
        super(loop);
        this.threadName = name;
        log(EncryptedStringDecoder.decryptString(new byte[]{}, 168));
    }

    private void checkIdle() {
        if (quitting) {
            return;
        }
        // This is negative when a message is still due later: lastMessageTime 9000 at uptime 5000
        // gives -4000, so no quit is scheduled until that message has run.
        final long idleTime = SystemClock.uptimeMillis() - lastMessageTime;
        log(StringDecoder.decode(new byte[]{}, 163) + idleTime + StringDecoder.decode(new byte[]{}, 48));
        if (idleTime >= 0) {
            removeMessages(quitWhat);
            sendEmptyMessageDelayed(quitWhat, idleTimeoutMs);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(EncryptedStringDecoder.decryptString(new byte[]{}, 246)
            + msg.what);
        super.dispatchMessage(msg);
        checkIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        log(EncryptedStringDecoder.decryptString(new byte[]{}, 152)
            + msg.what);
        if (msg.what == quitWhat) {
            ThreadManager.getInstance().removeHandler(threadName);
            removeMessages(quitWhat);
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(EncryptedStringDecoder.decryptString(new byte[]{}, 94)
            + msg.what);
        if (msg.what != quitWhat) {
            // Only a later due time moves the mark: posting a message due at 8000 after one due at
            // 5000 raises it to 8000 and cancels the quit pending for 15000.
            if (lastMessageTime < uptimeMillis) {
                lastMessageTime = uptimeMillis;
                removeMessages(quitWhat);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String log) {
        if (!debugEnabled)
            return;
        String loginfo = threadName + EncryptedStringDecoder.decryptString(new byte[]{}, 146) + log;
        VLog.d(EncryptedStringDecoder.decryptString(new byte[]{}, 13), loginfo);
    }
}
