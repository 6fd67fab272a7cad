package com.huawei.hms.trace;

import android.content.Context;

import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * Crash statistics: once initialised, every uncaught exception of the process and every crash that
 * a framework thread reports is written to the crash log (CrashLogWrite). Uncaught exceptions then
 * go on to the handler that was there before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static final CrashHandler INSTANCE = new CrashHandler();

    private volatile Context context;

    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, boolean isFirstInit) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        Logger.i(TAG, "crash handler set, first init: " + isFirstInit);
    }

    /**
     * Records a crash that a framework thread caught: the exception, its module and thread.
     */
    public void saveCrashData(Throwable throwable, String module, String kitName, String kitVersion,
        String threadName) {
        Logger.e(TAG, "crash in " + module + " on thread " + threadName, throwable);
        Context ctx = context;
        if (ctx != null) {
            CrashLogWrite.writeToFile(throwable, ctx);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        saveCrashData(throwable, "uncaught", null, null, thread.getName());
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
