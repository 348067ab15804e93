/*
 * Draws a slider and maps between a progress value and an x position: xOf turns a value into a
 * pixel on a track that is inset by the thumb radius, and valueAt turns a touch x back into a
 * value. Both mappings depend on getMin, so the centre-mode flag changes where every value sits.
 * Touch moves and programmatic calls share the clamping in setProgress, which always redraws but
 * calls onProgress only when the value actually changes. onFinished is called only on touch
 * release or cancel.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider whose range is 0..100, or -100..100 with the zero in the middle when centre mode is
 * on. The stretch from the zero point to the thumb is highlighted. onProgress reports each new
 * value while dragging (and on setProgress), onFinished the value when the finger lifts.
 */
public class CenterSeekBar extends View {
    /**
     * Upper bound of the range; the lower bound is 0 or -MAX, chosen by getMin from the
     * centre-mode flag.
     */
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centerMode;
    private int progress;
    private OnSeekBarChangeListener listener;

    public interface OnSeekBarChangeListener {
        void onProgress(int progress);

        void onFinished(int progress);
    }

    public CenterSeekBar(Context context) {
        this(context, null);
    }

    public CenterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setColor(Color.parseColor("#FFD250"));
        activePaint.setStrokeWidth(2 * density);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setCenterModeEnable(boolean enable) {
        centerMode = enable;
        // Re-clamps without calling the listener, so turning centre mode off at progress -40
        // leaves 0 and no onProgress is sent.
        progress = Math.max(getMin(), Math.min(MAX, progress));
        invalidate();
    }

    public void setProgress(int value) {
        value = Math.max(getMin(), Math.min(MAX, value));
        // The check comes after clamping, so setProgress(150) while already at 100 notifies
        // nothing.
        boolean changed = value != progress;
        progress = value;
        invalidate();
        if (changed && listener != null) {
            listener.onProgress(progress);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private int getMin() {
        return centerMode ? -MAX : 0;
    }

    private float thumbRadius() {
        // Capped at half the view height so the thumb fits vertically; at the default 24 dp height
        // the cap is 12 dp, so the radius is 8 dp.
        return Math.min(getHeight() / 2f, 8 * getResources().getDisplayMetrics().density);
    }

    private float xOf(int value) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        // Example at density 2, width 216 px and no padding: radius 16, left 16, right 200, and in
        // centre mode value 0 gives 16 + 184 * 100 / 200 = 108, the middle.
        return left + (right - left) * (value - getMin()) / (float) (MAX - getMin());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is 24 dp; resolveSize lets an exact spec, or an at-most spec smaller
        // than this, win.
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(xOf(getMin()), cy, xOf(MAX), cy, trackPaint);
        // The highlight starts at the track middle in centre mode and at the left end otherwise;
        // min and max let it run in either direction from there.
        float zeroX = xOf(centerMode ? 0 : getMin());
        float thumbX = xOf(progress);
        canvas.drawLine(Math.min(zeroX, thumbX), cy, Math.max(zeroX, thumbX), cy, activePaint);
        if (centerMode) {
            canvas.drawCircle(zeroX, cy, thumbRadius() / 3, activePaint);
        }
        canvas.drawCircle(thumbX, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag; with no break, DOWN falls
                // through to MOVE so the touched spot sets the value at once.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                setProgress(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(valueAt(event.getX()));
                // Called even when the release does not change the value.
                if (listener != null) {
                    listener.onFinished(progress);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int valueAt(float x) {
        float left = xOf(getMin());
        float right = xOf(MAX);
        // A view narrower than two thumb radii has no usable track, so the current value is kept.
        if (right <= left) {
            return progress;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - left) / (right - left)));
        // Example with left 16 and right 200 in centre mode: x 150 gives fraction 134 / 184 ≈
        // 0.728, and -100 + 0.728 * 200 = 45.6 rounds to 46.
        return Math.round(getMin() + fraction * (MAX - getMin()));
    }
}
