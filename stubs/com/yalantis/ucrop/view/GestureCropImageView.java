// Stands in for uCrop's (the served com.yalantis:ucrop builds need the old support library and a native library) GestureCropImageView: the image under the crop frame, moved, zoomed and rotated by a matrix, and cropped on the CPU.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image to crop. It is drawn through a matrix (bitmap pixels to view pixels); drags move it,
 * pinches zoom it and, when enabled, two-finger turns rotate it. It always covers the crop
 * rectangle of the OverlayView after setImageToWrapCropBounds. cropAndSaveImage renders the part
 * under the crop rectangle at the image's own resolution into the output file.
 */
public class GestureCropImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final float[] values = new float[9];
    private OverlayView overlayView;
    private Bitmap bitmap;
    private Uri outputUri;
    private boolean rotateEnabled = true;
    private boolean matrixReady;
    private float targetRatio;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float lastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    void setOverlayView(OverlayView overlayView) {
        this.overlayView = overlayView;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    /**
     * Loads the image to crop from inputUri; the crop will be written to outputUri.
     */
    public void setImageUri(Uri inputUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        Bitmap decoded;
        if ("file".equals(inputUri.getScheme()) || inputUri.getScheme() == null) {
            decoded = BitmapFactory.decodeFile(inputUri.getPath());
        } else {
            try (InputStream is = getContext().getContentResolver().openInputStream(inputUri)) {
                decoded = BitmapFactory.decodeStream(is);
            }
        }
        if (decoded == null) {
            throw new IllegalArgumentException("Cannot decode " + inputUri);
        }
        bitmap = decoded;
        super.setImageBitmap(decoded);
        matrixReady = false;
        setTargetAspectRatio(targetRatio);
        setupInitialMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        if (matrix != null) {
            setupInitialMatrix();
        }
    }

    /**
     * The bitmap shown now (rotation and zoom are in the matrix, not in the bitmap).
     */
    public Bitmap getViewBitmap() {
        return bitmap;
    }

    /**
     * width / height of the crop frame; 0 takes the image's own ratio.
     */
    public void setTargetAspectRatio(float ratio) {
        targetRatio = ratio;
        float effective = ratio;
        if (effective <= 0 && bitmap != null) {
            effective = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        if (overlayView != null && effective > 0) {
            overlayView.setTargetAspectRatio(effective);
        }
    }

    void onCropRectChanged(RectF rect) {
        cropRect.set(rect);
        setupInitialMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setTargetAspectRatio(targetRatio);
    }

    /** The first time both image and frame are known, the image is fitted to cover the frame. */
    private void setupInitialMatrix() {
        if (matrixReady || bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        matrixReady = true;
        setImageMatrix(matrix);
    }

    public float getCurrentScale() {
        matrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        matrix.getValues(values);
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    /**
     * Rotates the image by degrees about the centre of the crop frame.
     */
    public void postRotate(float degrees) {
        matrix.postRotate(degrees, cropRect.centerX(), cropRect.centerY());
        setImageMatrix(matrix);
    }

    /**
     * Zooms to the given absolute scale about the centre of the crop frame.
     */
    public void zoomInImage(float scale) {
        float current = getCurrentScale();
        if (current > 0 && scale > 0) {
            postScale(scale / current, cropRect.centerX(), cropRect.centerY());
        }
    }

    private void postScale(float factor, float px, float py) {
        matrix.postScale(factor, factor, px, py);
        setImageMatrix(matrix);
    }

    private void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * Zooms and shifts the image as little as needed so that it covers the whole crop frame.
     */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        RectF bounds = cropBoundsInBitmap();
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float factor = Math.max(bounds.width() / bw, bounds.height() / bh);
        if (factor > 1f) {
            postScale(factor, cropRect.centerX(), cropRect.centerY());
            bounds = cropBoundsInBitmap();
        }
        float shiftX = Math.max(0, -bounds.left) - Math.max(0, bounds.right - bw);
        float shiftY = Math.max(0, -bounds.top) - Math.max(0, bounds.bottom - bh);
        if (shiftX != 0 || shiftY != 0) {
            float[] vector = {shiftX, shiftY};
            matrix.mapVectors(vector);
            postTranslate(-vector[0], -vector[1]);
        }
    }

    /** The crop frame's corners in bitmap pixels, as their bounding box. */
    private RectF cropBoundsInBitmap() {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(corners);
        RectF box = new RectF(corners[0], corners[1], corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            box.union(corners[i], corners[i + 1]);
        }
        return box;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (rotateEnabled && event.getPointerCount() == 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(lastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                postRotate(angle - lastAngle);
            }
            lastAngle = angle;
        } else {
            lastAngle = Float.NaN;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    /**
     * Renders what lies under the crop frame, at the image's resolution, into the output file in
     * the given format and reports it (on this thread's looper when done in the background).
     */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, boolean inBackground,
                                 final BitmapCropCallback callback) {
        if (bitmap == null || outputUri == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("Nothing to crop"));
            return;
        }
        setImageToWrapCropBounds();
        final Bitmap source = bitmap;
        final Matrix drawMatrix = new Matrix(matrix);
        final RectF frame = new RectF(cropRect);
        final float scale = getCurrentScale();
        final RectF bounds = cropBoundsInBitmap();
        Runnable work = new Runnable() {
            @Override
            public void run() {
                try {
                    int width = Math.max(1, Math.round(frame.width() / scale));
                    int height = Math.max(1, Math.round(frame.height() / scale));
                    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    drawMatrix.postTranslate(-frame.left, -frame.top);
                    drawMatrix.postScale(1f / scale, 1f / scale);
                    canvas.drawBitmap(source, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                    try (OutputStream os = openOutput()) {
                        result.compress(format, quality, os);
                    }
                    final int offsetX = Math.round(Math.max(0, bounds.left));
                    final int offsetY = Math.round(Math.max(0, bounds.top));
                    deliver(() -> callback.onBitmapCropped(outputUri, offsetX, offsetY, width, height));
                } catch (final Throwable t) {
                    deliver(() -> callback.onCropFailure(t));
                }
            }

            private void deliver(Runnable r) {
                if (inBackground) {
                    mainHandler.post(r);
                } else {
                    r.run();
                }
            }
        };
        if (inBackground) {
            new Thread(work).start();
        } else {
            work.run();
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OutputStream openOutput() throws Exception {
        if ("file".equals(outputUri.getScheme()) || outputUri.getScheme() == null) {
            java.io.File file = new java.io.File(outputUri.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            return new FileOutputStream(file);
        }
        return getContext().getContentResolver().openOutputStream(outputUri);
    }
}
