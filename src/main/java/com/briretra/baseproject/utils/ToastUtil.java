package com.briretra.baseproject.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.briretra.baseproject.base.app.BaseApp;

/**
 * Toasts on the application context. Calls from any thread are moved to the main thread, and
 * null or empty messages show nothing.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The toast s() reuses, so a new message replaces the one on screen instead of queueing. */
    private static Toast sToast;

    /** Short toast that replaces the previous s() toast at once. */
    public static void s(final String msg) {
        if (TextUtil.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }

    /** Plain system toast, queued after any toast already showing. */
    public static void showDefault(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * duration is Toast.LENGTH_SHORT / LENGTH_LONG, or a time in ms: up to 2000 ms shows short
     * (about 2 s), longer shows long (about 3.5 s).
     */
    public static void show(final String msg, int duration) {
        if (TextUtil.isEmpty(msg)) {
            return;
        }
        final int length = duration == Toast.LENGTH_LONG || duration > 2000
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApp.getInstance(), msg, length).show();
            }
        });
    }

    /** Nothing is shown before the application object exists. */
    private static void runOnMain(Runnable task) {
        if (BaseApp.getInstance() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
