package com.briretra.pictureedit.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The splash screen's own skip button over a CSJ splash ad: "跳过 5" counting down once a second. Tapping it is the
 * screen's click listener; the end of the count is {@link CountdownListener#onCountdownFinished()}.
 */
public class CsjCountdownView extends TextView {

    public interface CountdownListener {
        void onStart();

        void onCountdownFinished();

        /** The view left the window before the count ended; the count stops. */
        void onPause();
    }

    private static final int SECONDS = 5;

    private final Runnable tick = this::tick;
    private CountdownListener listener;
    private int secondsLeft = SECONDS;
    private boolean running;

    public CsjCountdownView(Context context) {
        this(context, null);
    }

    public CsjCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x80000000);
        background.setCornerRadius(dp(15));
        setBackground(background);
        showSecondsLeft();
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) the count from 5. */
    public void startCountdown() {
        removeCallbacks(tick);
        secondsLeft = SECONDS;
        running = true;
        showSecondsLeft();
        if (listener != null) {
            listener.onStart();
        }
        postDelayed(tick, 1000);
    }

    private void tick() {
        secondsLeft--;
        showSecondsLeft();
        if (secondsLeft > 0) {
            postDelayed(tick, 1000);
            return;
        }
        running = false;
        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
        if (running) {
            running = false;
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    private void showSecondsLeft() {
        setText("跳过 " + Math.max(secondsLeft, 0));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
