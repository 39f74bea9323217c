package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

// Reports the SDK's caught failures to the log.
public class ExceptionReporter {
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();
    private Context context;

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    // fatal: the failure stopped an SDK call rather than one optional part of it.
    public void report(Throwable throwable, boolean fatal) {
        LOG.e("ExceptionReporter", (fatal ? "fatal: " : "") + throwable, throwable);
    }
}
