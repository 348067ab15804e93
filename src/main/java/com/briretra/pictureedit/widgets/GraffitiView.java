/*
 * Draws freehand strokes over a background bitmap, keeping the strokes on a separate transparent
 * overlay bitmap of the same size. Touch events build a Path in bitmap coordinates (view
 * coordinates minus the centring offset computed in onDraw). On release, the path is stored as a
 * DrawPathEntry with its colour, size, eraser flag and dash flag, and is painted onto the overlay.
 * Undo and redo move entries between two lists, clear the overlay, replay the remaining entries,
 * then restore the current pen settings through applyPaintSettings. setImageBitmap has to run
 * before any stroke is committed, because it creates the overlay canvas.
 */
package com.briretra.pictureedit.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.briretra.baseproject.utils.LogUtil;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.DrawPathEntry;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends View {
    /**
     * Current pen colour; replays overwrite penPaint's colour, so applyPaintSettings copies this
     * value back afterwards.
     */
    private int penColor;//画笔颜色
    /**
     * Stroke width shared by penPaint and eraserPaint, and saved into each entry when a stroke
     * ends.
     */
    private float penSize = 18f;//画笔的像素点
    private Paint eraserPaint;//橡皮擦画笔
    private Paint penPaint;//画图的画笔
    private Bitmap imageBitmap;
    /**
     * ARGB_8888 overlay the size of imageBitmap that holds committed strokes; it is cleared to
     * transparent before every full replay.
     */
    private Bitmap doodleBitmap;

    private Context context;//上下文

    private Canvas doodleCanvas;//涂鸦画布


    private final float defaultStrokeSize = 20;

    /**
     * Last accepted touch point in bitmap coordinates, used as the quadratic control point for the
     * next segment.
     */
    private float lastX;
    private float lastY;

    /**
     * Committed strokes in drawing order; replay order matters because an eraser entry clears only
     * what was drawn before it.
     */
    private List<DrawPathEntry> drawnEntries = new ArrayList<>();
    /**
     * Stack of undone strokes; redo takes the most recently undone one first, and any new stroke
     * empties it.
     */
    private List<DrawPathEntry> undoneEntries = new ArrayList<>();

    private PaintChangeListener listener;
    private Path currentPath;//画笔的轨迹(记录 上一次的位置和 上一次的)
    /**
     * When true, strokes use eraserPaint; useEraser sets it and setPenColor resets it.
     */
    private boolean eraser;
    /**
     * Recomputed in every onDraw to centre the bitmap; e.g. view 1080 wide and bitmap 800 gives
     * 140, so a touch at x=500 maps to bitmap x=360.
     */
    private int offsetX;//画布偏移量x
    private int offsetY;//画布偏移量y
    private boolean dashLine = false;//是否为虚线
    private boolean magnifierEnabled = true; // 是否启用放大镜功能
    private Point touchPoint = null;    //当前触摸点位置（用于放大镜显示）
    private DashPathEffect dashEffect; //虚线的效果
    /**
     * Circular lens clip of radius 120 centred at (120,120), giving a 240x240 magnifier.
     */
    private Path magnifierClip;
    private Matrix magnifierMatrix;    // 矩阵对象（放大缩小位图画布数据）
    private Paint magnifierBackgroundPaint;//放大镜 背景填充色
    private Paint crosshairPaint; // 准心指示器的画笔

    public GraffitiView(Context context) {
        super(context);
    }

    /**
     * Paints, the lens clip and the matrix are created only in this constructor; the other two
     * constructors do not create them.
     */
    public GraffitiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        magnifierClip = new Path();
        magnifierClip.addCircle(120, 120, 120, Path.Direction.CCW);
        magnifierMatrix = new Matrix();
        // The 1.5 scale must match the 1.5f factor used in drawMagnifier to centre the touch point
        // in the lens.
        magnifierMatrix.setScale(1.5f, 1.5f);
        magnifierBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        magnifierBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.color_bg_1C1D1B));
        magnifierBackgroundPaint.setStyle(Paint.Style.FILL);
        crosshairPaint = new Paint();
        crosshairPaint.setColor(ContextCompat.getColor(context, R.color.color_font_f83f41));
        crosshairPaint.setStyle(Paint.Style.STROKE);
        crosshairPaint.setAntiAlias(true);//线的边缘是否平滑，设置为true
        crosshairPaint.setStrokeWidth(5); // 设置十字画笔的宽度
        penPaint = new Paint();
        penPaint.setStyle(Paint.Style.STROKE);//只有描边
        penPaint.setAntiAlias(true);//抗锯齿效果
        penPaint.setDither(true);//提高位图的质量
        penPaint.setFilterBitmap(true);//提高位图的质量
        penColor = ContextCompat.getColor(context, R.color.color_font_f83f41);
        penPaint.setColor(penColor);
        penPaint.setStrokeWidth(penSize);//设置画笔的像素大小
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        // Dash on-length and gap both equal penSize+20 at construction time, e.g. 18 gives 38px
        // dashes with 38px gaps; later setPenSize calls do not rebuild this effect.
        float width = (penSize + 20f);
        float[] intervals = new float[]{width, width};
        dashEffect = new DashPathEffect(intervals, 1);
        eraserPaint = new Paint();   //橡皮擦画笔   用来擦除轨迹
        eraserPaint.setAntiAlias(true);   //抗锯齿效果
        eraserPaint.setStyle(Paint.Style.STROKE);   //只有描边
        eraserPaint.setStrokeWidth(penSize);   //设置画笔的像素大小
        eraserPaint.setColor(Color.TRANSPARENT);   //橡皮擦的颜色为透明
        // CLEAR mode makes pixels under the stroke fully transparent on the overlay, so the image
        // beneath shows through; the paint colour does not matter.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.context = context;
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否为靠近角落的点
     */
    private boolean isTouchInCorner() {
        LogUtil.e("手指移动X：" + touchPoint.x + ",移动Y：" + touchPoint.y);
        // True inside the 300x300 square at the bitmap's top-left, where the lens would sit under
        // the finger.
        return touchPoint.x <= 300 && touchPoint.y <= 300;
    }

    /**
     * 撤销操作
     */
    public void undo() {
        // Pixels cannot be un-drawn, especially erased ones, so the last entry is moved to the
        // redo stack and the overlay is rebuilt from the remaining entries.
        if (drawnEntries == null || drawnEntries.size() > 0) {
            DrawPathEntry pathDrawn = drawnEntries.remove(drawnEntries.size() - 1);
            doodleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            undoneEntries.add(pathDrawn);
            for (DrawPathEntry draw : drawnEntries) {        // 剩余记录逐个回放
                penPaint.setColor(draw.getPaintColor());
                penPaint.setStrokeWidth(draw.getPaintSize());
                eraserPaint.setStrokeWidth(draw.getPaintSize());
                if (draw.isDashLine()) {
                    // Uses the effect stored with the entry at stroke time, not the view's current
                    // dash setting.
                    penPaint.setPathEffect(draw.getEffect());
                } else {
                    penPaint.setPathEffect(null);
                }
                doodleCanvas.drawPath(draw.getPath(), draw.isEraser() ? eraserPaint : penPaint);
            }
            // Replay left the paints holding the last entry's settings, so the user's current
            // colour, size and dash are put back.
            applyPaintSettings();
            if (listener != null) {
                listener.onDoodleChange(canUndo(), canRedo());
            }
            postInvalidate();
        }
    }

    /**
     * 清空重做记录
     */
    public void clearRedoStack() {
        if (undoneEntries != null && undoneEntries.size() > 0) {
            undoneEntries.clear();
        }
    }

    /**
     * 清空绘图
     */
    public void clearAll() {
        // Clears both the pixels and both histories, so nothing can be undone or redone
        // afterwards.
        doodleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawnEntries.clear();
        clearRedoStack();
        if (listener != null) {
            listener.onDoodleChange(false, false);
        }
        postInvalidate();
    }

    /**
     * 清空画布
     */
    public void clearCanvas() {
        // Clears only pixels; drawnEntries is kept so redrawAll can rebuild the strokes.
        doodleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        postInvalidate();
    }

    /**
     * 判断是否可以撤销
     *
     * @return true：可以 false：不可以
     */
    public boolean canUndo() {
        return drawnEntries != null && drawnEntries.size() > 0 && drawnEntries.size() > 0;
    }

    /**
     * 判断是否可以重做
     *
     * @return true：可以 false：不可以
     */
    public boolean canRedo() {
        return undoneEntries != null && undoneEntries.size() > 0 && undoneEntries.size() > 0;
    }

    /**
     * 获取涂鸦图(原始)
     */
    public Bitmap getSrawBoardBitmap() {
        // Composites the image first and the overlay on top into a new bitmap of the image's size;
        // erased overlay pixels let the image show. The view's centring offset is not involved.
        Bitmap result = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(imageBitmap, 0, 0, null);
        canvas.drawBitmap(doodleBitmap, 0, 0, null);
        canvas.save();
        return result;
    }

    /**
     * Called last in onDraw, with the canvas already shifted by the centring offset, so lens
     * positions are relative to the bitmap's top-left corner.
     */
    protected void drawMagnifier(Canvas canvas) {
        if (!magnifierEnabled || touchPoint == null) return;
        // 1. 关键：保存当前画布状态
        canvas.save();
        LogUtil.e("手指移动X：" + touchPoint.x + ",移动Y：" + touchPoint.y);
        if (isTouchInCorner()) {
            // Moves the 240-wide lens to the bitmap's right edge, e.g. bitmap 800 wide puts the
            // lens at x 560 to 800.
            canvas.translate(imageBitmap.getWidth() - 240, 0); // 只平移
        } else {
            canvas.translate(0, 0); // 只平移
        }
        // 绘制灰色背景圆
        canvas.drawCircle(120, 120, 122, magnifierBackgroundPaint);
        canvas.clipPath(magnifierClip);
        // The scaled touch point lies at 1.5x its coordinates; shifting by 120 minus that puts it
        // at the lens centre, e.g. touch (200,100) gives translate (-180,-30), so (300,150) lands
        // on (120,120).
        canvas.translate(120 - (touchPoint.x * 1.5f), 120 - (touchPoint.y * 1.5f));
        canvas.drawBitmap(imageBitmap, magnifierMatrix, null);
        canvas.drawBitmap(doodleBitmap, magnifierMatrix, null);
        // Drops the clip and lens translations, returning to the offset-only state saved above
        // before the crosshair is placed.
        canvas.restore();
        // 4. 绘制准心（十字线）到画布原始坐标系
        if (isTouchInCorner()) {
            canvas.translate(imageBitmap.getWidth() - 240, 0); // 只平移
        } else {
            canvas.translate(0, 0); // 只平移
        }
        // A 20px cross centred on the lens centre (120,120), marking the magnified touch point.
        canvas.drawLine(110, 120, 130, 120, crosshairPaint); // 水平线
        canvas.drawLine(120, 110, 120, 130, crosshairPaint); // 垂直线
    }

    /**
     * Called after every replay, because replay sets the paints from each stored entry.
     */
    public void applyPaintSettings() {
        // 恢复当前画笔的颜色、大小和虚线效果
        penPaint.setColor(penColor);
        penPaint.setStrokeWidth(penSize);
        eraserPaint.setStrokeWidth(penSize);
        if (dashLine) {
            penPaint.setPathEffect(dashEffect);
        } else {
            penPaint.setPathEffect(null);
        }
    }

    /**
     * 重做操作
     */
    public void redo() {
        // Mirrors undo: the most recently undone entry goes back onto the end of drawnEntries and
        // the whole list is replayed onto a cleared overlay.
        if (undoneEntries == null || undoneEntries.size() > 0) {
            DrawPathEntry pathDrawn = undoneEntries.remove(undoneEntries.size() - 1);
            doodleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawnEntries.add(pathDrawn);
            for (DrawPathEntry draw : drawnEntries) {        // 剩余记录逐个回放
                penPaint.setColor(draw.getPaintColor());
                penPaint.setStrokeWidth(draw.getPaintSize());
                eraserPaint.setStrokeWidth(draw.getPaintSize());
                if (draw.isDashLine()) {
                    penPaint.setPathEffect(draw.getEffect());
                } else {
                    penPaint.setPathEffect(null);
                }
                doodleCanvas.drawPath(draw.getPath(), draw.isEraser() ? eraserPaint : penPaint);
            }
            applyPaintSettings();
            if (listener != null) {
                listener.onDoodleChange(canUndo(), canRedo());
            }
            postInvalidate();
        }
    }

    /**
     * 设置使用橡皮擦
     */
    public void useEraser() {
        // Stays in effect for later strokes until setPenColor switches back to the pen.
        this.eraser = true;
    }

    /**
     * 重新绘制所有涂鸦
     */
    public void redrawAll() {
        // Draws the entries over whatever is already on the overlay without clearing it first, and
        // does not notify the listener.
        if (drawnEntries != null && drawnEntries.size() <= 0) {
            return;
        }
        for (DrawPathEntry draw : drawnEntries) {        // 剩余记录逐个回放
            penPaint.setColor(draw.getPaintColor());
            penPaint.setStrokeWidth(draw.getPaintSize());
            eraserPaint.setStrokeWidth(draw.getPaintSize());
            if (draw.isDashLine()) {
                penPaint.setPathEffect(draw.getEffect());
            } else {
                penPaint.setPathEffect(null);
            }
            doodleCanvas.drawPath(draw.getPath(), draw.isEraser() ? eraserPaint : penPaint);
        }
        applyPaintSettings();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == imageBitmap) {
            return;
        }
        // 动态计算居中偏移（使画布内容始终居中）
        int canvasWidth = this.getWidth();//画布的宽度
        int canvasHeight = this.getHeight();//画布的高度
        int bitmapWidth = imageBitmap.getWidth();//背景图的宽度
        int bitmapHeight = imageBitmap.getHeight();//背景图的高度
        // Integer halves of the size difference; if the bitmap is larger than the view, the
        // offsets are negative and it overflows equally on both sides.
        offsetX = (canvasWidth - bitmapWidth) / 2;
        offsetY = (canvasHeight - bitmapHeight) / 2;
        // 应用居中偏移变换
        canvas.translate(offsetX, offsetY);// 坐标系偏移（直接移动整个画布）
        // 绘制原始内容（使用原始坐标）
        if (null != imageBitmap && !imageBitmap.isRecycled()) {
            canvas.drawBitmap(imageBitmap, 0, 0, null);
        }
        if (null != doodleBitmap && !doodleBitmap.isRecycled()) {
            canvas.drawBitmap(doodleBitmap, 0, 0, null);
        }
        if (currentPath != null) {//如果不为空 则绘制当前画笔
            // The in-progress path is painted into the overlay, not the view canvas, so it shows
            // when the next frame draws doodleBitmap.
            doodleCanvas.drawPath(currentPath, eraser ? eraserPaint : penPaint);
        }
        drawMagnifier(canvas); // 绘制放大镜
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录起点时，减去偏移量得到原始坐标
                lastX = (event.getX() - offsetX);
                lastY = (event.getY() - offsetY);
                // 创建新路径并设置起点（适配偏移后的坐标）
                currentPath = new Path();
                currentPath.moveTo(lastX, lastY);
                if (touchPoint == null) {
                    touchPoint = new Point((int) lastX, (int) lastY);
                }
                // Returning true claims the gesture so MOVE and UP events arrive; the other cases
                // fall through to the superclass return value.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 将触摸坐标转换为原始画布坐标（减去偏移量）
                float currentX = event.getX() - offsetX;
                float currentY = event.getY() - offsetY;
                float dx = Math.abs(currentX - lastX);
                float dy = Math.abs(currentY - lastY);
                // Moves under 3px in both axes do not extend the path, which reduces jitter; e.g.
                // last (10,10) and now (14,10) gives dx 4, so a segment is added.
                if (dx >= 3 || dy >= 3) {
                    currentPath.quadTo(lastX, lastY, event.getX() - offsetX, event.getY() - offsetY);
                    lastX = currentX;
                    lastY = currentY;
                }
                // The lens follows the last accepted point, not the raw finger position.
                touchPoint.set((int) lastX, (int) lastY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchPoint = null; // 重置位置
                DrawPathEntry entry;
                // For the eraser, the stored colour is eraserPaint's transparent colour; penSize
                // and dashEffect are captured, and the dash flag decides on replay whether the
                // effect is used.
                DrawPathEntry drawn = new DrawPathEntry(currentPath, dashEffect, (eraser ? eraserPaint.getColor() : penPaint.getColor()), penSize, eraser, dashLine);
                entry = (drawn);
                drawnEntries.add(entry);
                // Commits the finished stroke to the overlay pixels.
                doodleCanvas.drawPath(currentPath, eraser ? eraserPaint : penPaint);
                currentPath = null;
                // A new stroke invalidates redo history, so the listener is told undo is possible
                // and redo is not.
                clearRedoStack();
                if (listener != null) {
                    listener.onDoodleChange(true, false);
                }
                invalidate();//刷新
                break;
            case MotionEvent.ACTION_CANCEL:
                touchPoint = null;
                currentPath = null;
                // A partial stroke may already be on the overlay from onDraw, so the overlay is
                // wiped and rebuilt from the committed entries only.
                clearCanvas();
                redrawAll();
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置是否为虚线模式
     */
    public void setDashLine(boolean isDashLine) {
        this.dashLine = isDashLine;
        if (dashLine) {
            // Affects only strokes drawn from now on; the stored dashEffect itself is unchanged.
            penPaint.setPathEffect(dashEffect);
        } else {
            penPaint.setPathEffect(null);
        }
    }

    /**
     * 设置图片资源
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        // Creates a fresh blank overlay, so earlier stroke pixels are dropped while both entry
        // lists stay as they were.
        doodleBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);//创建一个空白的bitmap 用来生成图片
        doodleCanvas = new Canvas(doodleBitmap);//再把新图画在这个bitmap上
        // Clears no paint flags and adds anti-alias and bitmap filtering to every draw on the
        // overlay.
        doodleCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * 设置画笔改变监听器
     */
    public void setOnPaintChangeListener(PaintChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置画笔颜色
     */
    public void setPenColor(int color) {
        // Choosing a colour also leaves eraser mode.
        this.eraser = false;
        this.penColor = color;
        penPaint.setColor(penColor);
    }

    /**
     * 设置画笔大小
     */
    public void setPenSize(float size) {
        // Updates both paints; existing entries keep the size they were recorded with.
        this.penSize = size;
        LogUtil.e("设置画笔大小：" + penSize);
        penPaint.setStrokeWidth(penSize);
        eraserPaint.setStrokeWidth(penSize);
    }

    /**
     * Notified after a stroke ends and after undo, redo and clearAll, with whether undo and redo
     * are currently possible.
     */
    public static interface PaintChangeListener {
        /**
         * 当画笔改变
         */
        public void onDoodleChange(boolean canUndo, boolean canRedo);
    }
}
