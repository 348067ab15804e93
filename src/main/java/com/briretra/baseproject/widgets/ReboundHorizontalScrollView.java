/*
 * Changes touch handling so that, at an end of the scroll range, a horizontal drag moves the first
 * child's translationX instead of scrolling. lastX and pulling carry state from one touch event to
 * the next, and a release animates the translation back to zero. The platform's over-scroll effect
 * is switched off in both constructors.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The horizontal twin of ReboundScrollView: dragging past either end pulls the content along at
 * a fifth of the finger's speed, and it springs back in 500 ms when released.
 */
public class ReboundHorizontalScrollView extends HorizontalScrollView {
    /**
     * Share of the finger's motion applied to the content: a 50 px drag moves it 10 px.
     */
    private static final float DRAG_RATE = 0.2f;
    private float lastX;
    private boolean pulling;

    public ReboundHorizontalScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ReboundHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child there is nothing to pull, so the default handling runs.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                boolean atStart = !canScrollHorizontally(-1);
                boolean atEnd = !canScrollHorizontally(1);
                float translation = content.getTranslationX();
                // Once a pull has started, every move adjusts it, including moves back toward
                // zero.
                if (pulling || (atStart && dx > 0) || (atEnd && dx < 0)) {
                    translation += dx * DRAG_RATE;
                    // Stops a pull from crossing zero into the opposite direction. When the
                    // content fits and both ends are reached at once, it may be pulled either way.
                    if ((atStart && translation < 0 && !atEnd) || (atEnd && translation > 0 && !atStart)) {
                        translation = 0;
                    }
                    // Back at zero the pull ends, so the rest of the move scrolls normally.
                    pulling = translation != 0;
                    content.setTranslationX(translation);
                    if (pulling) {
                        // Consumed so that the parent class does not also scroll during a pull.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    content.animate().translationX(0).setDuration(500).start();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
