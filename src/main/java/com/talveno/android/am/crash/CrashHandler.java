/*
 * Singleton that installs itself as the process-wide uncaught exception handler when getInstance
 * first runs.
 */
package com.talveno.android.am.crash;

import com.talveno.android.am.core.log.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler mInstance;

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
        // The old handler is captured before it is replaced, so it can still be chained to; in the
        // reverse order this handler would end up calling itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Goes through Log, so nothing is written when the debug flag is off, but the old handler
        // still runs.
        Log.e(TAG, "uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
