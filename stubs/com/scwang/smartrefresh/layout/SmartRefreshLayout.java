// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served; the served 2.x builds need the old support library): holds one scrolling child; with over-scroll drag on, pulling past the child's top or bottom drags it by dragRate and it springs back in reboundDuration ms. Refresh and load-more never start, and the default header and footer are never made.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableOverScrollDrag = false;
    private int reboundDuration = 300;
    private float dragRate = 0.5f;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int[] primaryColors;

    /**
     * Ignored in this stub; the library keeps the creator and uses it for every layout's default
     * header.
     */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
    }

    /**
     * Ignored too; the library uses it for every layout's default footer.
     */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = getContext().getColor(colorIds[i]);
        }
        if (primaryColors.length > 0) {
            // The library passes these colours to its header and footer; this stub, having
            // neither, paints its own background with the first.
            setBackgroundColor(primaryColors[0]);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        // Does nothing here, unlike the library, where it turns pull-to-refresh on or off;
        // load-more below is the same.
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        this.enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        this.reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        this.dragRate = rate;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!enableOverScrollDrag || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                content.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Take over only when the child cannot scroll further in that direction.
                if (Math.abs(dy) > touchSlop
                        && ((dy > 0 && !content.canScrollVertically(-1)) || (dy < 0 && !content.canScrollVertically(1)))) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (!dragging || content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(content.getTranslationY() + (event.getY() - lastY) * dragRate);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.animate().translationY(0).setDuration(reboundDuration).start();
                return true;
            default:
                return true;
        }
    }
}
