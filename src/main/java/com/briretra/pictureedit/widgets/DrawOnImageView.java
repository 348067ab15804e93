/*
 * Shows a background bitmap scaled to fit the view and lets the user mark mask areas on it by
 * touch: free strokes in modes 0 and 2, or rectangles in mode 1. onTouchEvent builds currentPath
 * or currentRect during a gesture and, on ACTION_UP, pushes a MaskItem onto undoStack. onDraw,
 * drawMagnifier and renderResult all read that stack. setBackgroundBitmap derives imageMatrix,
 * bitmapBounds and the offsets from the view's current size, so its results depend on the view
 * already having a size. While a finger is down, a circular magnifier shows a 1.5x copy of the
 * area under the touch.
 */
package com.briretra.pictureedit.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.R;

import java.util.Stack;

public class DrawOnImageView extends ImageView {

    // 定义撤销栈
    private Stack<MaskItem> undoStack;
    /**
     * redoStack is only ever cleared, here and in onTouchEvent; no code shown pushes onto it.
     */
    private Stack<MaskItem> redoStack;
    // 上下文
    private Context context;
    // 画笔
    private Paint penPaint;
    /**
     * Paths drawn in mode 2 use this FILL paint, so the area a mode-2 path encloses is filled
     * rather than stroked.
     */
    private Paint blurPaint;
    private Paint rectPaint;
    private Path currentPath;
    private RectF currentRect;
    /**
     * Coordinates of the ACTION_DOWN, after clamping to bitmapBounds. They anchor rectangle
     * drawing and the tap-versus-drag test on ACTION_UP.
     */
    private float downX, downY;
    /**
     * 0 draws strokes with penPaint, 1 draws rectangles with rectPaint, and 2 draws paths with
     * blurPaint. Each new MaskItem copies this value as its mode.
     */
    private int drawMode = 0;
    /**
     * The setter stores the requested size plus 30, so this value is the stroke width in view
     * pixels and the diameter of the focus ring.
     */
    private int brushSize = 20;

    /**
     * Maps bitmap pixels to view pixels, as computed by updateImageMatrix. Masks are recorded in
     * view coordinates, and renderResult uses the inverse of this matrix to map them back.
     */
    private Matrix imageMatrix;

    private Bitmap backgroundBitmap;
    /**
     * The on-screen rectangle the bitmap occupies. onTouchEvent clamps each touch into it, so
     * masks never start or extend outside the image.
     */
    private RectF bitmapBounds;

    private Paint borderPaint; // 边框画笔

    private Bitmap deleteIcon; // 删除图标

    private Rect hitRect = new Rect(); // 用于复用的Rect

    private Paint magnifierPaint; // 放大镜画笔

    /**
     * A circle of radius 120 centred at (120,120), so the magnifier is a 240 by 240 square with
     * its origin at the top-left.
     */
    private Path magnifierClipPath;

    private Matrix magnifierMatrix; // 矩阵用于缩放

    private boolean showMagnifier = true; // 控制放大镜显示

    private Point touchPoint = null; // 记录触摸点

    /**
     * Half the difference between the view size and the unscaled bitmap size. For example, a
     * 1080-wide view with an 800-wide bitmap gives 140. touchPoint and the magnifier position are
     * measured from this origin.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    private Paint crossPaint; // 十字画笔

    /**
     * Centre of the brush focus ring. It follows the finger during ACTION_MOVE and is reset to the
     * bitmap centre on ACTION_UP and in setBackgroundBitmap.
     */
    private int focusX = 0;
    private int focusY = 0;

    /**
     * Colour shared by the three mask paints. renderResult switches those paints to white and then
     * restores this value.
     */
    private int defaultColor = Color.parseColor("#CCFFD250");

    public void setOnAddOrRemoveListener(OnAddOrRemoveListener onAddOrRemoveListener) {
    }

    // 构造函数，用于初始化画笔等
    public DrawOnImageView(Context context) {
        super(context);
        this.context = context;
        // All constructors set context before calling initPaints, because initPaints resolves
        // colours through ContextCompat with that context.
        initPaints();
    }

    private void initPaints(){
        penPaint = new Paint();
        penPaint.setColor(defaultColor);
        penPaint.setStrokeWidth(brushSize);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setAntiAlias(true);
        penPaint.setStrokeCap(Paint.Cap.ROUND);

        rectPaint = new Paint();
        rectPaint.setColor(defaultColor);
        rectPaint.setStrokeWidth(20);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeCap(Paint.Cap.ROUND);

        blurPaint = new Paint();
        blurPaint.setColor(defaultColor);
        blurPaint.setStrokeWidth(20);
        blurPaint.setStyle(Paint.Style.FILL);
        blurPaint.setAntiAlias(true);
        blurPaint.setStrokeCap(Paint.Cap.ROUND);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);       // 白色边框
        borderPaint.setStrokeWidth(5);          // 5像素描边
        borderPaint.setStyle(Paint.Style.STROKE); // 空心样式
        borderPaint.setAntiAlias(true);          // 抗锯齿

        crossPaint = new Paint();
        // crossPaint draws the fixed crosshair at the magnifier centre.
        crossPaint.setColor(ContextCompat.getColor(context, R.color.color_font_f83f41));
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setAntiAlias(true);
        crossPaint.setStrokeWidth(5);

        magnifierClipPath = new Path();
        magnifierClipPath.addCircle(120, 120, 120, Path.Direction.CCW);

        magnifierMatrix = new Matrix();
        magnifierMatrix.setScale(1.5f, 1.5f); // 放大1.5倍

        magnifierPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        magnifierPaint.setColor(ContextCompat.getColor(context, R.color.color_bg_1C1D1B));
        magnifierPaint.setStyle(Paint.Style.FILL);

        undoStack = new Stack<>();
        redoStack = new Stack<>();
        imageMatrix = new Matrix();


        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_album_cancel);
        // 缩放图标至60x60
        deleteIcon = Bitmap.createScaledBitmap(deleteIcon, 60, 60, true);
    }

    /**
     * Appends the given stack's items in the stack's own iteration order, bottom first. They are
     * then drawn and exported like user-drawn masks.
     */
    public void addUndoItems(Stack<MaskItem> items) {
        undoStack.addAll(items);
        invalidate();
    }

    public void clearAll() {
        undoStack.clear();
        redoStack.clear();
        invalidate();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    // 绘制放大镜
    protected void drawMagnifier(Canvas canvas) {
        // touchPoint is non-null only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, so the
        // magnifier appears only while a finger is down.
        if (showMagnifier && touchPoint != null) {

            canvas.save(); // 保存画布状态
            LogUtil.e("手指移动X：" + touchPoint.x + ",移动Y：" + touchPoint.y);
            // When the touch is within 300 px of the offset origin, the magnifier would cover the
            // finger, so it is placed at the right edge of the unscaled bitmap instead. The 240 is
            // the magnifier's width.
            if(isTouchInCorner()){
                canvas.translate(backgroundBitmap.getWidth() + offsetX - 240, offsetY); // 移动到右上角并绘制
            }else{
                canvas.translate(offsetX, offsetY); // 移动到左上角并绘制
            }


            // 绘制放大镜边框
            magnifierPaint.setColor(Color.WHITE);
            // The white circle of radius 122 peeks 2 px outside the dark fill of radius 120, which
            // gives the magnifier its outline.
            canvas.drawCircle(120, 120, 122, magnifierPaint);
            magnifierPaint.setColor(ContextCompat.getColor(context, R.color.color_bg_1C1D1B));
            canvas.drawCircle(120, 120, 120, magnifierPaint);

            // 设置裁剪区域（圆形）
            canvas.clipPath(magnifierClipPath);

            // 调整放大镜内容位置（居中显示目标区域）
            canvas.translate(120 - touchPoint.x * 1.5f, 120 - touchPoint.y * 1.5f);

            // 绘制放大的背景图
            canvas.drawBitmap(backgroundBitmap, magnifierMatrix, null);

            // 计算屏幕坐标到放大镜坐标的矩阵
            Matrix originalToScreenMatrix = new Matrix();
            // Masks are stored in view coordinates. Subtracting the offsets puts them in
            // touchPoint's frame, and scaling by 1.5 matches the enlarged bitmap drawn above.
            originalToScreenMatrix.setTranslate(-offsetX, -offsetY);
            originalToScreenMatrix.postScale(1.5f, 1.5f);


            // 绘制所有掩码（从undoStack）
            for (MaskItem item : undoStack) {
                if (item.path != null) {
                    if (item.mode == 0) {
                        // penPaint is shared by all items, so its width is reset for each stroke,
                        // multiplied by 1.5 to match the zoom. Mode-2 paths use blurPaint, whose
                        // width is not changed.
                        penPaint.setStrokeWidth(item.strokeWidth * 1.5f);
                    }
                    Path scaledPath = new Path(item.path);
                    scaledPath.transform(originalToScreenMatrix);
                    canvas.drawPath(scaledPath, item.mode == 0 ? penPaint : blurPaint);
                } else if (item.bounds != null) {
                    RectF scaledRect = new RectF();
                    originalToScreenMatrix.mapRect(scaledRect, item.bounds);
                    canvas.drawRect(scaledRect, rectPaint);
                }
            }

            // 绘制当前版本掩码
            if (currentPath != null) {
                penPaint.setStrokeWidth(brushSize * 1.5f);
                Path scaledPath = new Path(currentPath);
                scaledPath.transform(originalToScreenMatrix);
                canvas.drawPath(scaledPath, drawMode == 0 ? penPaint : blurPaint);
            }

            if (currentRect != null) {
                RectF scaledRect = new RectF();
                originalToScreenMatrix.mapRect(scaledRect, currentRect);
                canvas.drawRect(scaledRect, rectPaint);
            }

            // Restoring removes the circular clip and the content translation before the crosshair
            // is drawn.
            canvas.restore(); // 恢复画布状态

            if(isTouchInCorner()){
                canvas.translate(backgroundBitmap.getWidth() + offsetX - 240, offsetY); // 移动到右上角并绘制
            }else{
                canvas.translate(offsetX, offsetY); // 移动到左上角并绘制
            }

            // 绘制固定的中心十字
            canvas.drawLine(110, 120, 130, 120, crossPaint);
            canvas.drawLine(120, 110, 120, 130, crossPaint);
        }

    }


    /**
     * Compares coordinates relative to the offset origin, not raw view coordinates. The caller
     * must have checked that touchPoint is non-null.
     */
    private boolean isTouchInCorner(){
        LogUtil.e("手指移动X：" + touchPoint.x + ",移动Y：" + touchPoint.y);
        return touchPoint.x <= 300 && touchPoint.y <= 300;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Returns the live stack, not a copy. Changes made through it show on the next redraw and in
     * renderResult.
     */
    public Stack<MaskItem> getUndoStack(){
        return undoStack;
    }

    // 渲染方法（输出最终的掩码图）
    public Bitmap renderResult() {
        if (backgroundBitmap == null) return null;

        Bitmap result = Bitmap.createBitmap(
                backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(result);

        // 绘制纯黑背景
        canvas.drawColor(Color.BLACK);

        Matrix inverseMatrix = new Matrix();
        // Paths and rectangles were recorded in view pixels, so the inverse matrix maps them back
        // to bitmap pixels. With a fit scale of 0.5, for example, a view-space stroke of 40
        // becomes 80 bitmap pixels through mapRadius.
        imageMatrix.invert(inverseMatrix);

        penPaint.setColor(Color.WHITE);
        blurPaint.setColor(Color.WHITE);
        rectPaint.setColor(Color.WHITE);

        // 绘制所有掩码（从undoStack）
        for (MaskItem item : undoStack) {
            if (item.path != null) {
                if (item.mode == 0) {
                    penPaint.setStrokeWidth(inverseMatrix.mapRadius(item.strokeWidth));
                }
                Path scaledPath = new Path(item.path);
                scaledPath.transform(inverseMatrix);
                canvas.drawPath(scaledPath, item.mode == 0 ? penPaint : blurPaint);
            } else if (item.bounds != null) {
                RectF scaledRect = new RectF(item.bounds);
                inverseMatrix.mapRect(scaledRect);
                canvas.drawRect(scaledRect, rectPaint);
            }
        }

        // Restores the on-screen colour, since the same paint objects are used by onDraw.
        penPaint.setColor(defaultColor);
        blurPaint.setColor(defaultColor);
        rectPaint.setColor(defaultColor);

        return result;
    }

    // 添加或移除掩码的监听接口
    public interface OnAddOrRemoveListener {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the background's size with the background drawn into it at
     * the origin, or null when no background is set.
     */
    public Bitmap copyBackgroundBitmap(){
        if (backgroundBitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(
                backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(result);
        // 绘制背景图
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        Matrix inverseMatrix = new Matrix();
        imageMatrix.invert(inverseMatrix);
        return result;
    }


    // 设置为画笔模式
    public void setPenMode() {
        drawMode = 0;
    }

    // 设置为矩形模式
    public void setMosaicMode() {
        drawMode = 1;
    }


    // 隐藏焦点显示
    public void hideFocus() {
        showFocus = false;
        invalidate();
    }

    // 设置笔刷大小
    public void setBrushSize(int size, boolean showFlag) {
        // Adds 30 to the requested size, so a size of 10 becomes a brush width of 40. When
        // showFlag is true, the focus ring is drawn at focusX and focusY with half that width as
        // its radius.
        brushSize = size + 30;
        showFocus = showFlag;
        invalidate(); // 立即刷新显示焦点
    }

    /**
     * One committed mask. It holds either a path (modes 0 and 2) or rectangle bounds (mode 1), in
     * view coordinates. It also holds the release point and the width it was drawn with.
     */
    public static class MaskItem {
        Path path;
        RectF bounds; // 用于矩形绘制
        public float pointX; // 点击位置 X 坐标
        public float pointY; // 点击位置 Y 坐标
        int mode;
        int strokeWidth;

        /**
         * Set on ACTION_UP to a zero-size rectangle whose top-left is the icon's drawing position.
         * The delete hit test widens it by 60 px on every side.
         */
        public RectF iconBounds; // 删除图标的位置范围
        public boolean showDeleteIcon; // 是否显示删除图标
        public boolean fromRecognition; // 来自文字识别的框

        public MaskItem(Path path, RectF bounds, float pointX, float pointY, int mode, int strokeWidth) {
            this.path = path;
            this.bounds = bounds;
            this.pointX = pointX;
            this.pointY = pointY;
            this.mode = mode;
            this.strokeWidth = strokeWidth;
            this.showDeleteIcon = false;
            iconBounds = new RectF();
        }
    }

    private boolean showFocus = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(context, R.color.color_bg_1C1D1B));

        // 绘制背景图
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, imageMatrix, null);
        }

        // 绘制所有掩码（从undoStack）
        for (MaskItem item : undoStack) {
            if (item.path != null) {
                if (item.mode == 0) {
                    // Each stroke keeps its own width, so the shared penPaint is reset for every
                    // item.
                    penPaint.setStrokeWidth(item.strokeWidth);
                }
                canvas.drawPath(item.path, item.mode == 0 ? penPaint : blurPaint);
            } else if (item.bounds != null) {
                canvas.drawRect(item.bounds, rectPaint);
            }
        }

        // 绘制当前版本掩码
        if (currentPath != null) {
            penPaint.setStrokeWidth(brushSize);
            canvas.drawPath(currentPath, drawMode == 0 ? penPaint : blurPaint);
        }

        if (currentRect != null) {
            canvas.drawRect(currentRect, rectPaint);
        }


        // 绘制笔刷焦点
        if (showFocus) {
            canvas.drawCircle(focusX,
                    focusY,
                    brushSize / 2,
                    borderPaint);
        }

        // 绘制删除图标
        for (MaskItem item : undoStack) {
            if (item.showDeleteIcon) {
                canvas.drawBitmap(deleteIcon, item.iconBounds.left, item.iconBounds.top, null);
            }
        }

        // 绘制放大镜
        drawMagnifier(canvas);

    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Clamping happens before the action is handled, so both the recorded shapes and the
        // magnifier position stay inside the visible image.
        if (bitmapBounds != null) {
            // 限制坐标在图片显示区域内
            x = Math.max(bitmapBounds.left, Math.min(bitmapBounds.right, x));
            y = Math.max(bitmapBounds.top, Math.min(bitmapBounds.bottom, y));
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                // 检查是否点击删除图标
                boolean deleted = false;
                // Scans from the top of the stack down, so when hit areas overlap, the most
                // recently added mask is removed first.
                for (int i = undoStack.size() - 1; i >= 0; i--) { // 从后往前检查覆盖关系
                    MaskItem item = undoStack.get(i);
                    // 扩展图标热区（60px）
                    int expand = 60;
                    hitRect.left = (int) (item.iconBounds.left - expand);
                    hitRect.top = (int) (item.iconBounds.top - expand);
                    hitRect.right = (int) (item.iconBounds.right + expand);
                    hitRect.bottom = (int) (item.iconBounds.bottom + expand);

                    if (item.showDeleteIcon && hitRect.contains((int) x, (int) y)) {
                        undoStack.remove(i);
                        deleted = true;
                        break;
                    }
                }

                if (deleted) {
                    invalidate();
                    // Returning false from ACTION_DOWN means this view gets no further events for
                    // the gesture, so a delete tap never starts a new shape.
                    return false;
                }

                // With three masks already present, a new press only shows the toast and returns
                // false. This caps the stack at three user-drawn items.
                if(undoStack.size() > 2){
                    ToastUtil.showDefault("为了更好的去除效果，一次最多只能选择3处");
                    return false;
                }

                // Mode 1 starts with an empty rectangle; its edges are filled in on ACTION_MOVE.
                switch (drawMode) {
                    case 0:
                    case 2:
                        currentPath = new Path();
                        currentPath.moveTo(x, y);
                        if(drawMode == 0){
                            showFocus = true; // 显示焦点
                        }
                        break;
                    case 1:
                        currentRect = new RectF();
                        break;
                }

                if(touchPoint == null){
                    // touchPoint is reused across moves and replaced only after ACTION_UP or
                    // ACTION_CANCEL has set it to null.
                    touchPoint = new Point((int) downX - offsetX, (int) downY - offsetY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (drawMode) {
                    case 0:
                    case 2:
                        currentPath.lineTo(x, y);
                        focusX = (int) x;
                        focusY = (int) y;
                        break;
                    case 1:
                        // Taking min and max keeps the rectangle normalised whichever way the
                        // finger drags from the down point.
                        currentRect.left = Math.min(downX, x);
                        currentRect.top = Math.min(downY, y);
                        currentRect.right = Math.max(downX, x);
                        currentRect.bottom = Math.max(downY, y);
                        break;
                }

                LogUtil.e("偏移：mOffsetX=" + offsetX + ",mOffsetY=" + offsetY);

                touchPoint.set((int) x - offsetX, (int) y - offsetY); // 更新触摸点
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Clearing touchPoint hides the magnifier until the next press. When a background
                // bitmap is set, its size resets the focus to the image centre.
                touchPoint = null;

                showFocus = false; // 移除焦点显示

                if (backgroundBitmap != null) {
                    focusX = backgroundBitmap.getWidth() / 2 + offsetX;
                    focusY = backgroundBitmap.getHeight() / 2 + offsetY;
                }

                float dx = Math.abs(downX - x);
                float dy = Math.abs(downY - y);
                // A movement under 20 px on both axes counts as a tap: the shape in progress is
                // discarded and nothing is pushed.
                if (dx < 20 && dy < 20) {
                    currentPath = null;
                    currentRect = null;
                    invalidate();
                } else {
                    // 确定删除图标位置（以终点为中心）
                    int iconSize = 60;
                    // Subtracting half of the 60 px icon size centres the delete icon on the
                    // release point.
                    int iconX = (int) (x - iconSize/2);
                    int iconY = (int) (y - iconSize/2);


                    MaskItem item;
                    switch (drawMode) {
                        case 0:
                        case 2:
                            // The current brushSize is stored with the stroke, so later size
                            // changes do not alter strokes already drawn.
                            item = new MaskItem(currentPath, null, x, y, drawMode, brushSize);
                            undoStack.push(item);
                            redoStack.clear();
                            // 更新删除图标位置
                            item.showDeleteIcon = true;
                            item.iconBounds.set(iconX, iconY, iconX, iconY);

                            break;
                        case 1:
                            // Rectangles are filled, so their stored width of 20 is not used when
                            // drawing them.
                            item = new MaskItem(null, currentRect, x, y, drawMode, 20);
                            undoStack.push(item);
                            redoStack.clear();
                            // 更新删除图标位置
                            item.showDeleteIcon = true;
                            item.iconBounds.set(iconX, iconY, iconX, iconY);
                            break;
                    }
                    // The shape now lives in the pushed item, so the in-progress references are
                    // dropped to stop it being drawn twice.
                    currentPath = null;
                    currentRect = null;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture pushes nothing and clears all in-progress state, unlike
                // ACTION_UP.
                touchPoint = null;
                showFocus = false;
                currentPath = null;
                currentRect = null;
                invalidate();
                break;
        }
        return true;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;

        // Masks from the previous image are discarded because their view coordinates belong to the
        // old layout.
        clearAll();

        updateImageMatrix();
        LogUtil.e("百度,getWidth：" + getWidth() + ",backgroundBitmapW:" + backgroundBitmap.getWidth());
        LogUtil.e("百度,getHeight：" + getHeight() + ",backgroundBitmapH:" + backgroundBitmap.getHeight());

        // The offsets use the unscaled bitmap size, so they are negative when the bitmap is larger
        // than the view.
        offsetX = (getWidth() - backgroundBitmap.getWidth()) / 2;
        offsetY = (getHeight() - backgroundBitmap.getHeight()) / 2;


        focusX = backgroundBitmap.getWidth() / 2 + offsetX;
        focusY = backgroundBitmap.getHeight() / 2 + offsetY;

        invalidate();
    }

    private void updateImageMatrix() {
        if (backgroundBitmap != null) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int bitmapWidth = backgroundBitmap.getWidth();
            int bitmapHeight = backgroundBitmap.getHeight();

            // 计算实际显示区域
            float scale;
            float dx = 0, dy = 0;

            // Cross-multiplying compares aspect ratios without division. A 2000x1000 bitmap in a
            // 1000x1000 view is relatively wider, so scale = 0.5 and dy = (1000 - 500) / 2 = 250.
            // That gives bitmapBounds (0, 250, 1000, 750).
            if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                scale = (float) viewWidth / bitmapWidth;
                dy = (viewHeight - bitmapHeight * scale) * 0.5f;
            } else {
                scale = (float) viewHeight / bitmapHeight;
                dx = (viewWidth - bitmapWidth * scale) * 0.5f;
            }

            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate(dx, dy);

            // 记录图片实际显示区域
            bitmapBounds = new RectF();
            // Maps the bitmap's full pixel rectangle through the matrix to get the letterboxed
            // display area used for clamping touches.
            imageMatrix.mapRect(bitmapBounds, new RectF(0, 0, bitmapWidth, bitmapHeight));
        }
    }

    public DrawOnImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public DrawOnImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initPaints();
    }
}
