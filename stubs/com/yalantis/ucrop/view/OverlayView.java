// Stands in for uCrop's (the served com.yalantis:ucrop builds need the old support library and a native library) OverlayView: the crop frame drawn over the image.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the crop rectangle (frame and 3x3 grid) and dims what lies outside it. The rectangle is
 * the largest one of the target ratio that fits the view inside a margin. In freestyle mode its
 * corners can be dragged to any shape.
 */
public class OverlayView extends View {
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private int dimmedColor = Color.parseColor("#8C000000");
    private boolean freestyle;
    private float targetRatio;
    private GestureCropImageView cropImageView;
    private int dragCorner = -1;
    private final float margin;
    private final float touchSlop;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        margin = 16 * density;
        touchSlop = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#80FFFFFF"));
        gridPaint.setStrokeWidth(density);
    }

    void setCropImageView(GestureCropImageView view) {
        this.cropImageView = view;
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
        invalidate();
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyle = enabled;
    }

    /**
     * Reshapes the frame to the ratio (width / height) and tells the image.
     */
    void setTargetAspectRatio(float ratio) {
        targetRatio = ratio;
        setupCropBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupCropBounds();
    }

    private void setupCropBounds() {
        float availableWidth = getWidth() - 2 * margin;
        float availableHeight = getHeight() - 2 * margin;
        if (availableWidth <= 0 || availableHeight <= 0 || targetRatio <= 0) {
            return;
        }
        float width = availableWidth;
        float height = width / targetRatio;
        if (height > availableHeight) {
            height = availableHeight;
            width = height * targetRatio;
        }
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        cropRect.set(left, top, left + width, top + height);
        invalidate();
        if (cropImageView != null) {
            cropImageView.onCropRectChanged(cropRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cropRect.isEmpty()) {
            return;
        }
        dimPath.reset();
        dimPath.addRect(cropRect, Path.Direction.CW);
        canvas.save();
        canvas.clipOutPath(dimPath);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        // The 3x3 grid and the frame are always drawn here, while uCrop's OverlayView lets the
        // grid's rows, columns and visibility be set.
        for (int i = 1; i < 3; i++) {
            float x = cropRect.left + cropRect.width() * i / 3;
            float y = cropRect.top + cropRect.height() * i / 3;
            canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
        }
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!freestyle || cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Only a touch within touchSlop of a corner starts a drag in this stub; in uCrop, a
            // touch inside the frame also moves the whole frame.
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y);
                return dragCorner != -1;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == -1) {
                    return false;
                }
                float minSize = touchSlop * 2;
                float clampedX = Math.max(margin, Math.min(getWidth() - margin, x));
                float clampedY = Math.max(margin, Math.min(getHeight() - margin, y));
                if (dragCorner == 0 || dragCorner == 3) {
                    cropRect.left = Math.min(clampedX, cropRect.right - minSize);
                } else {
                    cropRect.right = Math.max(clampedX, cropRect.left + minSize);
                }
                if (dragCorner == 0 || dragCorner == 1) {
                    cropRect.top = Math.min(clampedY, cropRect.bottom - minSize);
                } else {
                    cropRect.bottom = Math.max(clampedY, cropRect.top + minSize);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragCorner != -1 && cropImageView != null) {
                    cropImageView.onCropRectChanged(cropRect);
                    cropImageView.setImageToWrapCropBounds();
                }
                dragCorner = -1;
                return true;
        }
        return false;
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
    private int cornerAt(float x, float y) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchSlop) {
                return i;
            }
        }
        return -1;
    }
}
