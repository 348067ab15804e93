/*
 * A circular color preview drawn over a background. When the size changes, renderPreview draws a
 * drawable resource into an offscreen bitmap and masks it to a circle, and onDraw draws that
 * cached bitmap and then a circle in the preview color on top, so a translucent color lets the
 * background show through. setPreviewColor only changes the circle paint and redraws; the cached
 * bitmap is rebuilt only on a size change, which must happen before onDraw.
 */
package com.briretra.pictureedit.widgets.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.briretra.pictureedit.R;

class ColorPreviewView extends View {
    private final Bitmap backgroundBitmap;
    private Bitmap cachedBitmap;
    private Paint bitmapPaint;
    private RectF previewBounds;
    private int viewWidth;
    private int viewHeight;
    private final PorterDuffXfermode xfermode;
    private Paint circlePaint;

    public ColorPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_trans_02);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // DST_IN keeps already-drawn pixels only where the source is opaque, so drawing the circle
        // with it cuts the background down to a disc.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        circlePaint.setColor(Color.argb(255, 255, 0, 0));
        circlePaint.setStyle(Paint.Style.FILL);
    }

    private void renderPreview() {
        // ARGB_4444 stores 4 bits per channel, so the cached background has coarser color and
        // alpha steps than the live circle.
        cachedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(cachedBitmap);

        // An offscreen layer confines the DST_IN masking to the background drawn inside it;
        // restoreToCount composites the masked result back into cachedBitmap.
        int layer = canvas.saveLayerAlpha(previewBounds, 0xff, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        canvas.drawBitmap(backgroundBitmap, 0,0, bitmapPaint);

        Bitmap circleBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas circleCanvas = new Canvas(circleBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The radius is half the width, so the disc fits a square view; in a view taller than it
        // is wide, the circle is sized by the width alone.
        circleCanvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f, maskPaint);
        maskPaint.setXfermode(xfermode);
        // drawBitmap uses the paint's alpha, so an opaque mask paint is used, independent of the
        // current preview color.
        canvas.drawBitmap(circleBitmap, 0, 0, maskPaint);

        canvas.restoreToCount(layer);
        circlePaint.setXfermode(null);
    }

    public void setPreviewColor(int color) {
        // No re-render is needed, because onDraw paints the circle with this paint on every frame.
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(cachedBitmap, 0,0, bitmapPaint);
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f, circlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so the view fills the size its parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses the sizes saved in onMeasure rather than w and h, then rebuilds the cached masked
        // background at that size.
        previewBounds = new RectF(0,0,viewWidth, viewHeight);
        renderPreview();
    }
}
