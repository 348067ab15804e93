/*
 * Image view that can be dragged downward by touch and springs back on release. On window focus it
 * records its layout bounds and a drop limit of a quarter of its height. A touch listener then
 * lays the view out below those saved bounds by the accumulated drag, clamped between zero and
 * that limit. On release it reports the total to the optional listener, and on release or cancel
 * it restores the saved bounds.
 */
package com.briretra.baseproject.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.briretra.baseproject.utils.LogUtil;

public class MoveImageView extends AppCompatImageView {

    private int mOffsetsY = 20;
    private int mMarkY;
    private OnRopDownListener mOnRopDownListener;
    private int mDownHeight;
    private int mMaxDrop;
    private int mViewTop;
    private int mViewLeft;
    private int mViewRight;
    private int mViewBot;
    private int mViewHeight;
    private boolean isMove;


    /**
     * The mViewHeight guard stops recalculation once a nonzero height is stored; while the view
     * still measures zero it retries on each focus change. Example: height 400 gives mMaxDrop 100.
     */
    public void calculatedPosition() {
        if (mViewHeight != 0){
            return;
        }
        mViewTop = getTop();
        mViewBot = getBottom();
        mViewLeft = getLeft();
        mViewRight = getRight();
        mMaxDrop = getHeight() / 4;
        mViewHeight = getHeight();

        LogUtil.e("MoveImageView.下拉高度："+ mMaxDrop+",控件高度："+getHeight());
        // A height below 4 pixels makes the quarter 0, so the limit falls back to 50 dp.
        if (mMaxDrop == 0){
            mMaxDrop = (int) dip2px(50f);
        }
        LogUtil.e("MoveImageView属性：上：" + mViewTop + ",下：" + mViewBot + ",左：" + mViewLeft + ",右：" + mViewRight + ",Y距离："+mMaxDrop);
    }


    public MoveImageView(Context context) {
        this(context, null);
    }

    public MoveImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil.e("MoveImageView.init");
        setMove();
    }

    /**
     * Adding 0.5 makes a later int cast round to nearest: 50 dp at density 3 gives 150.5, cast to
     * 150.
     */
    public float dip2px(Float dpValue) {
        if (dpValue != null) {
            float scale = getContext().getResources().getDisplayMetrics().density;
            return dpValue * scale + 0.5f;
        }
        return dpValue;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        calculatedPosition();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setMove() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mMarkY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // mDownHeight adds up the raw-Y deltas since the press. Past mMaxDrop the
                        // view is pinned at the limit, and at or above its start it rests at its
                        // original bounds. In between it is offset by the total.
                        int moveY = (int) event.getRawY() - mMarkY;
                        mDownHeight += moveY;
                        if (mDownHeight >= mMaxDrop){
                            v.layout(mViewLeft, mViewTop+mMaxDrop, mViewRight, mViewBot+mMaxDrop);
                        }else if (mDownHeight <= 0){
                            v.layout(mViewLeft, mViewTop, mViewRight, mViewBot);
                        }else {
                            v.layout(mViewLeft, mViewTop + mDownHeight, mViewRight, mViewBot + mDownHeight);
                        }
                        // The running total itself is never clamped: with mMaxDrop 100, dragging
                        // 30 then 70 pins the view, a further 40 makes 140, and the finger must
                        // come back more than 40 before the view rises.
                        mMarkY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mOnRopDownListener != null) {
                            // The reported value is that unclamped total, so it can exceed
                            // mMaxDrop or be negative after an upward drag.
                            mOnRopDownListener.ropDown(mDownHeight);
                        }
                        v.layout(mViewLeft, mViewTop, mViewRight, mViewBot);
                        mDownHeight = 0;
                        isMove = false ;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.layout(mViewLeft, mViewTop, mViewRight, mViewBot);
                        mDownHeight = 0;
                        isMove = false ;
                        break;
                }
                // Returning false leaves the event to the view's own onTouchEvent; the MOVE and UP
                // cases are reached only when that call consumes the press, as when the view is
                // clickable.
                return false;
            }
        });
    }

    public void setOnRopDownListener(OnRopDownListener onRopDownListener) {
        mOnRopDownListener = onRopDownListener;
    }

    public interface OnRopDownListener {
        void ropDown(float moveHeight);
    }
}
