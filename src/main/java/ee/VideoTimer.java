/*
 * Keeps at most one TimerListener, and each setListener call replaces the previous one.
 */
package ee;

import android.content.Context;

/**
 * Holds the video screen's timer listener until released.
 */
public class VideoTimer {
    /**
     * Null before setListener and after release.
     */
    private TimerListener listener;

    public VideoTimer(Context context) {
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    public interface TimerListener {
        void onStart();

        void onPause();

        void onStop();
    }
}
