// Stand-in for the Imaging library's (me.minetsh.imaging; not served by a registry) DrawMosaicView: shows a
// background bitmap fitted in the view; the finger paints the mosaic resource (an effect bitmap of the same size)
// over it, or in ERASER mode paints the background back. getMosaicBitmap() returns the painted image.
package me.minetsh.imaging.widget.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawMosaicView extends View {
    private Bitmap background;
    private Bitmap mosaic;
    private Bitmap result;
    private Canvas resultCanvas;
    private MosaicUtil.MosaicType type = MosaicUtil.MosaicType.MOSAIC;
    private int brushWidth = 10;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF displayRect = new RectF();
    private Path path;
    private float lastX, lastY;

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** The image painted on; painting starts again from it. */
    public void setMosaicBackgroundResource(Bitmap bitmap) {
        background = bitmap;
        result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultCanvas = new Canvas(result);
        invalidate();
    }

    /** The effect painted in from now on (same size as the background). */
    public void setMosaicResource(Bitmap bitmap) {
        mosaic = bitmap;
    }

    /** Brush width in dp on screen. */
    public void setMosaicBrushWidth(int width) {
        brushWidth = width;
    }

    /** ERASER paints the background back; any other value (or null) paints the mosaic resource. */
    public void setMosaicType(MosaicUtil.MosaicType type) {
        this.type = type;
    }

    public Bitmap getMosaicBitmap() {
        return result == null ? null : result.copy(Bitmap.Config.ARGB_8888, false);
    }

    private float scale() {
        if (result == null || getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min(getWidth() / (float) result.getWidth(), getHeight() / (float) result.getHeight());
    }

    private void updateDisplayRect() {
        float s = scale();
        float w = result.getWidth() * s, h = result.getHeight() * s;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        displayRect.set(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (result == null) return;
        updateDisplayRect();
        canvas.drawBitmap(result, null, displayRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (result == null) return false;
        updateDisplayRect();
        float s = scale();
        float x = (event.getX() - displayRect.left) / s;
        float y = (event.getY() - displayRect.top) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Bitmap source = type == MosaicUtil.MosaicType.ERASER ? background : mosaic;
                if (source == null) return false;
                brushPaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                brushPaint.setStrokeWidth(brushWidth * getResources().getDisplayMetrics().density / s);
                path = new Path();
                path.moveTo(x, y);
                path.lineTo(x + 0.1f, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (path == null) return false;
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            default:
                if (path != null) path.lineTo(x, y);
                break;
        }
        if (path != null) {
            resultCanvas.drawPath(path, brushPaint);
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                path = null;
            }
        }
        invalidate();
        return true;
    }
}
