/*
 * Shows a drawable through three matrices: baseMatrix fits it to the view, suppMatrix holds the
 * user's zoom and pan, and drawMatrix is base followed by supp. Each gesture handler changes
 * suppMatrix and then calls applyMatrix, which corrects the edges, rebuilds drawMatrix and sets it
 * as the image matrix. getScale reads the scale from suppMatrix only, so scale limits are relative
 * to the fitted size. Picture changes reset the user transform; size changes refit the base and
 * keep it.
 */
package com.briretra.baseproject.widgets.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView for looking at a picture: it fits the picture in the view, pinch zooms (1x to
 * 3x), double-tap toggles 1x/2x, a zoomed picture can be dragged, and a tap on the picture is
 * reported with its position as fractions of the picture's width and height.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Relative to the fitted size, not to the drawable's pixels.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect; a returned rectangle is overwritten by the next call.
     */
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Example: at 2.5 with factor 1.4 the target 3.5 is clamped to 3, so the
                // post-scale is 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // The detector gives the previous position minus the current one, so the
                    // values are negated to follow the finger; at 1x nothing moves.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2x it zooms to 2x, otherwise to 1x: at 2.5 the post-scale is 1 / 2.5 = 0.4
                // around the tap.
                float target = scale < 2f ? 2f : 1f;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF display = getDisplayRect();
                if (photoTapListener != null && display != null && display.contains(e.getX(), e.getY())) {
                    // Each fraction runs from 0 to 1 across the shown picture, whatever the zoom.
                    photoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - display.left) / display.width(),
                            (e.getY() - display.top) / display.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from the super constructor, before this class's fields exist.
        if (suppMatrix == null) {
            return;
        }
        // A new picture starts unzoomed.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumed, so both detectors receive the complete gesture.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // The scaling is always uniform, so the X scale also gives Y.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The picture's intrinsic bounds mapped into view coordinates; callers must handle null
        // when there is no drawable.
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Fits the picture centred in the view. */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Before layout the size is 0, so the base stays identity until onSizeChanged refits it.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps a zoomed picture covering the view where it can, then shows it. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF display = getDisplayRect();
        if (display != null) {
            float dx = 0;
            float dy = 0;
            // A picture narrower than the view is centred. A wider one is shifted so that no gap
            // shows at an edge; for example, with a display width of 1200 in a 1080 view and left
            // at 20, dx is -20.
            if (display.width() <= getWidth()) {
                dx = (getWidth() - display.width()) / 2 - display.left;
            } else if (display.left > 0) {
                dx = -display.left;
            } else if (display.right < getWidth()) {
                dx = getWidth() - display.right;
            }
            if (display.height() <= getHeight()) {
                dy = (getHeight() - display.height()) / 2 - display.top;
            } else if (display.top > 0) {
                dy = -display.top;
            } else if (display.bottom < getHeight()) {
                dy = getHeight() - display.bottom;
            }
            // The correction goes into suppMatrix so that later gestures start from the corrected
            // position; drawMatrix is then rebuilt from it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }
}
