/*
 * Thread subclass whose constructors only forward to Thread. Its run lowers the running thread to
 * background process priority when the static boost flag is set, then runs the usual body.
 */
package com.vivo.ic.dm.thread;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ic.VLog;

/**
 * 自定义线程实现优先级{@link  PriorityThread#boostPriority}
 */

public class PriorityThread extends Thread {
    /**
     * 设置boostPriority=true，线程运行时将优先级设置为THREAD_PRIORITY_BACKGROUND
     * boostPriority=false 表示为普通线程
     */
    public static boolean boostPriority;

    private static final String logTag = EncryptedStringDecoder.decryptString(new byte[]{}, 189);

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }

    @Override
    public void run() {
        // The flag is read when the thread starts running, not when it is built, so setting it
        // after construction but before start still applies.
        if (boostPriority) {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                String message = StringDecoder.decode(new byte[]{}, 158) + e.getMessage();
                VLog.i(EncryptedStringDecoder.decryptString(new byte[]{}, 244)
                    , message);
            }
        }
        super.run();
    }
}
