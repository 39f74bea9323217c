/*
 * Looper thread whose starting process priority comes either from the shared boost flag in
 * PriorityThread or from an explicit value.
 */
package com.vivo.ic.dm.thread;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.os.HandlerThread;

import com.vivo.ic.VLog;

public class PriorityHandlerThread extends HandlerThread {
    private static final String logTag = null;

    public PriorityHandlerThread(String name) {
        super(name, shouldBoostPriority(name) ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

    private static boolean shouldBoostPriority(String name) {
        // The flag is read once per construction, so later changes leave existing threads at their
        // priority; true gives THREAD_PRIORITY_BACKGROUND and false gives THREAD_PRIORITY_DEFAULT.
        boolean flag = PriorityThread.boostPriority;
        String loginfo = EncryptedStringDecoder.decryptString(new byte[]{}, 207) + flag +
            StringDecoder.decode(new byte[]{}, 164) +
            name;
        VLog.d(StringDecoder.decode(new byte[]{}, 158), loginfo);
        return flag;
    }
}
