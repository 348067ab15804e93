/*
 * Provides a lazily created, process-wide Scheduler for the Android main thread. It prefers a
 * scheduler supplied by the RxAndroid schedulers hook and otherwise builds a HandlerScheduler on
 * the main Looper.
 */
package app.mainthread;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import rx.android.plugins.RxAndroidPlugins;
import rx.Scheduler;

public final class MainScheduler {
    final static private AtomicReference<MainScheduler> instanceRef = new AtomicReference<MainScheduler>();
    private final Scheduler scheduler;

    private MainScheduler() {
        // A non-null scheduler from the hook takes precedence over the default.
        Scheduler originalScheduler = RxAndroidPlugins.getInstance().getSchedulersHook().getMainThreadScheduler();
        if (originalScheduler != null) {
            this.scheduler = originalScheduler;
        } else {
            this.scheduler = new HandlerScheduler(Looper.getMainLooper());
        }
    }

    private static MainScheduler getInstance() {
        while (true) {
            MainScheduler current = instanceRef.get();
            if (current != null) {
                return current;
            }
            MainScheduler update = new MainScheduler();
            // Threads racing here may each build an instance, but only the first compare-and-set
            // wins, and every caller then returns that one.
            if (instanceRef.compareAndSet(null, update)) {
                return update;
            }
        }
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }
}
