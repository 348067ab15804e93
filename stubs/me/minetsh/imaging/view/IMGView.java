// Stand-in for the Imaging library's (me.minetsh.imaging, kareluo "Imaging" fork; not served by a registry) IMGView:
// shows a bitmap fitted in the view, holds text stickers (IMGStickerTextView children), and in CLIP mode a frame that
// crops the image (rotate by 90 or by a free angle, mirror, fixed or free ratio; in split mode the frame shows the
// split grid). saveBitmap() renders the rotated/mirrored image cut to the frame with the stickers drawn in.
package me.minetsh.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import me.minetsh.imaging.core.IMGImage;
import me.minetsh.imaging.core.IMGMode;
import me.minetsh.imaging.core.IMGText;
import me.minetsh.imaging.core.sticker.IMGSticker;

public class IMGView extends FrameLayout {
    private Bitmap image;
    private Bitmap working;
    private IMGMode mode = IMGMode.NONE;
    private int quarterTurns;
    private float freeAngle;
    private boolean mirror;
    /** Frame in pixels of the working (rotated, mirrored) image; null is the whole image. */
    private RectF frame;
    /** Height / width of the frame, or 0 for a free frame. */
    private float ratio;
    private boolean split;
    private int lineType = -1;
    private IMGStickerTextView selected;
    private IMGImage.OnPaintChangeListener paintChangeListener;

    private final RectF displayRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private int dragCorner = -1;
    private boolean dragFrame;
    private float lastX, lastY;

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xCCFFFFFF);
        linePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        quarterTurns = 0;
        freeAngle = 0;
        mirror = false;
        ratio = 0;
        frame = null;
        working = null;
        invalidate();
    }

    public void setOnPaintChangeListener(IMGImage.OnPaintChangeListener listener) {
        this.paintChangeListener = listener;
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
        if (mode == IMGMode.CLIP) selectSticker(null);
        invalidate();
    }

    // ------------------------------------------------------------------ stickers

    public void addStickerText(IMGText text) {
        IMGStickerTextView sticker = new IMGStickerTextView(getContext());
        sticker.setText(text);
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        selectSticker(sticker);
    }

    /** The selected text sticker (an IMGStickerTextView), or null. */
    public IMGSticker getStickerText() {
        return selected;
    }

    public void clearStickerView() {
        removeAllViews();
        selectSticker(null);
    }

    void selectSticker(IMGStickerTextView sticker) {
        if (sticker == selected) return;
        if (selected != null) selected.setStickerSelected(false);
        selected = sticker;
        if (sticker != null) {
            sticker.setStickerSelected(true);
            sticker.bringToFront();
        }
        if (paintChangeListener != null) paintChangeListener.onDoodleChange(false, false);
    }

    void removeSticker(IMGStickerTextView sticker) {
        removeView(sticker);
        if (sticker == selected) {
            selected = null;
            if (paintChangeListener != null) paintChangeListener.onDoodleChange(false, false);
        }
    }

    /** Drops the image, the stickers and the crop state. */
    public void release() {
        removeAllViews();
        selected = null;
        image = null;
        working = null;
        frame = null;
        ratio = 0;
        quarterTurns = 0;
        freeAngle = 0;
        mirror = false;
        mode = IMGMode.NONE;
        invalidate();
    }

    // ------------------------------------------------------------------ crop

    /** Rotates the image 90 degrees anticlockwise. */
    public void doRotate() {
        quarterTurns = (quarterTurns + 3) % 4;
        transformChanged();
    }

    /** Sets the free rotation angle (on top of the 90 degree turns). */
    public void doRotate(int degrees) {
        freeAngle = degrees;
        transformChanged();
    }

    public void doMirror() {
        mirror = !mirror;
        transformChanged();
    }

    /** true: the frame's corners move freely (no fixed ratio). */
    public void setCanMoveClipRect(boolean canMove) {
        if (canMove) ratio = 0;
        invalidate();
    }

    /** Back to the untouched image with the whole image as frame; split: the frame is the split frame. */
    public void reset(boolean split) {
        this.split = split;
        quarterTurns = 0;
        freeAngle = 0;
        mirror = false;
        ratio = 0;
        transformChanged();
    }

    /** Frame with height / width = heightWidth, as large as fits, centred; split: the frame is the split frame. */
    public void setHeightWidth(float heightWidth, boolean split) {
        this.split = split;
        this.ratio = heightWidth;
        fitFrame();
        invalidate();
    }

    /** Shows the frame with the split grid (CLIP mode). */
    public void openSplitMode() {
        split = true;
        setMode(IMGMode.CLIP);
    }

    /** Grid of the split frame: 0 3x3, 1 two rows, 2 two columns, 3 three rows, 4 three columns, 5 2x2, 6 three rows by two columns. */
    public void drawTypeLine(int type) {
        lineType = type;
        invalidate();
    }

    private void transformChanged() {
        working = null;
        fitFrame();
        invalidate();
    }

    private Bitmap working() {
        if (working == null && image != null) {
            if (quarterTurns == 0 && freeAngle == 0 && !mirror) {
                working = image;
            } else {
                Matrix m = new Matrix();
                if (mirror) m.postScale(-1, 1);
                m.postRotate(quarterTurns * 90 + freeAngle);
                working = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
            }
        }
        return working;
    }

    private void fitFrame() {
        Bitmap w = working();
        if (w == null || ratio <= 0) {
            frame = null;
            return;
        }
        float fw = w.getWidth();
        float fh = fw * ratio;
        if (fh > w.getHeight()) {
            fh = w.getHeight();
            fw = fh / ratio;
        }
        float left = (w.getWidth() - fw) / 2;
        float top = (w.getHeight() - fh) / 2;
        frame = new RectF(left, top, left + fw, top + fh);
    }

    private RectF currentFrame(Bitmap w) {
        return frame != null ? frame : new RectF(0, 0, w.getWidth(), w.getHeight());
    }

    private float scale(Bitmap w) {
        if (getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min(getWidth() / (float) w.getWidth(), getHeight() / (float) w.getHeight());
    }

    private void updateDisplayRect(Bitmap w) {
        float s = scale(w);
        float dw = w.getWidth() * s, dh = w.getHeight() * s;
        float left = (getWidth() - dw) / 2, top = (getHeight() - dh) / 2;
        displayRect.set(left, top, left + dw, top + dh);
    }

    private RectF toView(RectF r, Bitmap w) {
        float s = scale(w);
        return new RectF(displayRect.left + r.left * s, displayRect.top + r.top * s,
                displayRect.left + r.right * s, displayRect.top + r.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap w = working();
        if (w == null) return;
        updateDisplayRect(w);
        RectF f = toView(currentFrame(w), w);
        if (mode == IMGMode.CLIP) {
            canvas.drawBitmap(w, null, displayRect, bitmapPaint);
            canvas.drawRect(displayRect.left, displayRect.top, displayRect.right, f.top, dimPaint);
            canvas.drawRect(displayRect.left, f.bottom, displayRect.right, displayRect.bottom, dimPaint);
            canvas.drawRect(displayRect.left, f.top, f.left, f.bottom, dimPaint);
            canvas.drawRect(f.right, f.top, displayRect.right, f.bottom, dimPaint);
            canvas.drawRect(f, framePaint);
            if (split) drawGrid(canvas, f);
        } else {
            canvas.save();
            canvas.clipRect(f);
            canvas.drawBitmap(w, null, displayRect, bitmapPaint);
            canvas.restore();
        }
    }

    private void drawGrid(Canvas canvas, RectF f) {
        int rows, columns;
        switch (lineType) {
            case 0: rows = 3; columns = 3; break;
            case 1: rows = 2; columns = 1; break;
            case 2: rows = 1; columns = 2; break;
            case 3: rows = 3; columns = 1; break;
            case 4: rows = 1; columns = 3; break;
            case 5: rows = 2; columns = 2; break;
            case 6: rows = 3; columns = 2; break;
            default: return;
        }
        for (int i = 1; i < rows; i++) {
            float y = f.top + f.height() * i / rows;
            canvas.drawLine(f.left, y, f.right, y, linePaint);
        }
        for (int i = 1; i < columns; i++) {
            float x = f.left + f.width() * i / columns;
            canvas.drawLine(x, f.top, x, f.bottom, linePaint);
        }
    }

    /**
     * Only single-finger input is handled here: a frame corner is dragged, or the whole frame is
     * moved. The library's IMGView also zooms and pans the image with pinch and drag gestures, and
     * it lets the clip frame be dragged by its edges.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap w = working();
        if (mode != IMGMode.CLIP || w == null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) selectSticker(null);
            return true;
        }
        updateDisplayRect(w);
        float s = scale(w);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF f = toView(currentFrame(w), w);
                float[][] corners = {{f.left, f.top}, {f.right, f.top}, {f.right, f.bottom}, {f.left, f.bottom}};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(event.getX() - corners[i][0]) < touchSlop && Math.abs(event.getY() - corners[i][1]) < touchSlop) {
                        dragCorner = i;
                    }
                }
                dragFrame = dragCorner == -1 && f.contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = (event.getX() - lastX) / s, dy = (event.getY() - lastY) / s;
                lastX = event.getX();
                lastY = event.getY();
                RectF f = new RectF(currentFrame(w));
                if (dragCorner >= 0) {
                    moveCorner(f, dragCorner, dx, dy, w);
                } else if (dragFrame) {
                    dx = Math.max(-f.left, Math.min(dx, w.getWidth() - f.right));
                    dy = Math.max(-f.top, Math.min(dy, w.getHeight() - f.bottom));
                    f.offset(dx, dy);
                }
                frame = f;
                invalidate();
                return true;
            }
            default:
                dragCorner = -1;
                dragFrame = false;
                return true;
        }
    }

    private void moveCorner(RectF f, int corner, float dx, float dy, Bitmap w) {
        float min = 3 * touchSlop / scale(w);
        boolean left = corner == 0 || corner == 3, top = corner == 0 || corner == 1;
        float nw = Math.max(min, f.width() + (left ? -dx : dx));
        float nh = ratio > 0 ? nw * ratio : Math.max(min, f.height() + (top ? -dy : dy));
        float x0 = left ? f.right - nw : f.left, y0 = top ? f.bottom - nh : f.top;
        if (x0 < 0 || y0 < 0 || x0 + nw > w.getWidth() || y0 + nh > w.getHeight()) return;
        f.set(x0, y0, x0 + nw, y0 + nh);
    }

    // ------------------------------------------------------------------ result

    /** The rotated/mirrored image cut to the frame, with the text stickers drawn in. */
    public Bitmap saveBitmap() {
        Bitmap w = working();
        if (w == null) return null;
        updateDisplayRect(w);
        RectF f = currentFrame(w);
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(f.width())), Math.max(1, Math.round(f.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-f.left, -f.top);
        canvas.drawBitmap(w, 0, 0, bitmapPaint);
        float s = scale(w);
        canvas.scale(1 / s, 1 / s);
        canvas.translate(-displayRect.left, -displayRect.top);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IMGStickerTextView) {
                canvas.save();
                canvas.translate(child.getX(), child.getY());
                ((IMGStickerTextView) child).drawContent(canvas);
                canvas.restore();
            }
        }
        return result;
    }
}
