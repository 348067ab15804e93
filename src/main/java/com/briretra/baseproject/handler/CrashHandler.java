package com.briretra.baseproject.handler;

import android.content.Context;
import android.util.Log;

import com.briretra.baseproject.utils.LogUtil;

/**
 * Default handler for uncaught exceptions: logs the crash through LogUtil, then hands it to the
 * handler that was in place before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mPackageName = "";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /** Installs the handler once; later calls change nothing. */
    public synchronized void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) {
            return;
        }
        mPackageName = context.getPackageName();
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            LogUtil.e(TAG, mPackageName + " crashed in thread " + thread.getName() + "\n"
                    + Log.getStackTraceString(ex));
        } catch (Throwable ignored) {
            // Logging must never hide the original crash.
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
