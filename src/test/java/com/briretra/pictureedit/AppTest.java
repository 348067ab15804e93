package com.briretra.pictureedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.network.retrofit.ApiManager;
import com.bumptech.glide.Glide;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.utils.nodoubleclick.LimitQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.function.Supplier;

import server.ReplacementServer;

/** The app pointed at the replacement server, and a wait that lets network answers reach the main thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Background work that reaches the GPU or camera stand-ins dies on its thread, as on a device; the test JVM goes on.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        if (server == null) {
            server = ReplacementServer.start();
        }
    }

    /** Requests wait here until waitFor runs them, as on a device, where the first frame comes before any answer. */
    private static TestScheduler network;

    @Before
    public void pointAppAtServer() throws ReflectiveOperationException {
        ApiManager.setBaseUrl(server.baseUrl());
        // each test is a new process start: the double-tap guard's static timers start empty
        Field taps = AntiShake.class.getDeclaredField("queue");
        taps.setAccessible(true);
        taps.set(null, new LimitQueue<>(20));
    }

    @After
    public void releaseNetwork() {
        network = null;
        RxJavaPlugins.reset();
        // image loads still running belong to this test's screens: they end here, not in the next test
        Glide.tearDown();
    }

    protected static void holdNetwork() {
        network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
    }

    /** Runs the main looper until check answers non-null and not false; fails after 10 s. */
    protected static <T> T waitFor(Supplier<T> check) {
        for (int i = 0; i < 200; i++) {
            if (network != null) {
                network.triggerActions();
            }
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
        return null;
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    protected static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    protected static boolean started(Activity from, Class<?> target) {
        return className(nextStarted()).equals(target.getName());
    }

    /** Taps a row whose file the server doesn't have: its download progress shows, then goes once the download fails. */
    protected static void failedDownloadHidesProgress(RecyclerView list, int position, int tapId) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(tapId).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_download_progress).getVisibility());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_download_progress).getVisibility() == View.GONE;
        });
    }
}
