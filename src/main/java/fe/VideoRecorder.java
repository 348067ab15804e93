/*
 * Time is banked in recordedMs, and the live span is measured from startedAt. A main-thread
 * Runnable reposts itself each second while running.
 */
package fe;

import android.os.Handler;
import android.os.Looper;

import de.RecordEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Counts the time of a recording across pauses and posts it as a RecordEvent each second.
 */
public class VideoRecorder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long recordedMs;
    private long startedAt;
    private boolean running;

    /**
     * Returns at once when not running; otherwise it posts the current time and reschedules itself
     * one second later.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            EventBus.getDefault().post(new RecordEvent(format(elapsed())));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Clears the banked time, so a new recording counts from 00:00.
     */
    public void start() {
        recordedMs = 0;
        resume();
    }

    public void pause() {
        if (running) {
            // Banks the time before clearing running, because elapsed counts the live span only
            // while running.
            recordedMs = elapsed();
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (!running) {
            running = true;
            startedAt = System.currentTimeMillis();
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        recordedMs = 0;
        handler.removeCallbacks(tick);
    }

    private long elapsed() {
        return recordedMs + (running ? System.currentTimeMillis() - startedAt : 0);
    }

    private static String format(long ms) {
        long seconds = ms / 1000;
        // Example: 70,000 ms gives 70 seconds, which is formatted as 01:10.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
