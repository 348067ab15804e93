/*
 * Lets the user cut pieces out of a photo and arrange them on the view. setPhoto scales the bitmap
 * to fit and starts a fresh record. Touches are routed by the integer mode: mode 1 draws a lasso,
 * modes 2 and 4 paint brush strokes, and mode 0 picks and drags cut pieces, while two-finger
 * gestures pan and zoom one shared matrix. Strokes are captured in view coordinates and mapped
 * back through the inverted matrix whenever they are rasterised, so the matrix, offsetX/offsetY
 * and the view size must be settled before masks are built. A closed lasso or getBitmap runs
 * saveResult, which composites the stroke masks, crops a CutOutPic into the current record and
 * switches to mode 0; onDraw paints the base image, pending strokes, a magnifier and then every
 * piece.
 */
package com.briretra.pictureedit.widgets;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.CutOutPic;
import com.briretra.pictureedit.bean.CutoutRecord;
import com.briretra.pictureedit.bean.PathEvent;

import java.util.ArrayList;
import java.util.List;

public class CutoutView extends View {

    /**
     * Fitted copy of the photo; re-edits and brush previews start again from a fresh copy of it.
     */
    private Bitmap originBitmap;
    /**
     * Working bitmap that masks are composited into; drawn as the base image in modes 2 and 4 and
     * fed to the magnifier.
     */
    private Bitmap editBitmap;
    /**
     * Content-sized overlay of committed lasso strokes, created in fitImage and drawn over the
     * image while hasPath is true.
     */
    private Bitmap pathBitmap;
    /**
     * Opaque square from createMagnifier whose coverage clips the enlarged image through SRC_IN.
     */
    private Bitmap magnifierBitmap;
    /**
     * Base image shown in mode 0; saveResult replaces it with a copy of the latest saveCutout
     * result.
     */
    private Bitmap displayBitmap;
    /**
     * Last cropped piece from saveCutout; drawContent draws pieces only once this is non-null.
     */
    private Bitmap maskBitmap;

    /**
     * A quarter of the view width, set in onSizeChanged; for example 1080 gives a 270-pixel
     * magnifier.
     */
    private int magnifierSize;
    private int viewWidth;
    private int viewHeight;

    private Paint bitmapPaint;
    private Paint pathPaint;
    private Paint magnifierPaint;
    private Paint borderPaint;
    private Paint tempPaint;
    private Paint checkerPaint;

    /**
     * Current stroke in view coordinates, following the finger as the user sees it.
     */
    private Path strokePath;
    /**
     * The same lasso in coordinates with the zoom undone; it is used for the length and closure
     * test and is filled to make the final blurred mask.
     */
    private Path trackPath;
    /**
     * Reused to measure trackPath; setPath must be called before each getLength or isClosed.
     */
    private PathMeasure trackMeasure;
    /**
     * End of the previous lasso stroke, kept in unzoomed coordinates and mapped back to view
     * coordinates when the next stroke continues the lasso.
     */
    private float[] lastPoint;

    /**
     * Image rectangle at the offsets and content size; clampTranslate maps it through the matrix
     * in place.
     */
    private RectF boundsRect;

    /**
     * Animates the settle back after a pinch; startAnimation sets its values each time.
     */
    private ValueAnimator animator;

    /**
     * View transform applied to the whole image in drawContent; pinch zoom, pan and the settle
     * animation all change it.
     */
    private Matrix matrix;
    /**
     * Shared scratch matrix: most methods reset it and invert matrix into it before use, and
     * zoomGesture borrows it for a trial scale.
     */
    private Matrix inverseMatrix;

    /**
     * Pinch state: the pivot, the last positions of both fingers and their last distance, giving
     * the per-move scale ratio.
     */
    private float[] midPoint;
    private float[] firstPoint;
    private float[] secondPoint;
    private double lastDistance;

    /**
     * Finger positions in view coordinates; downPoint also anchors the touch-slop check and the
     * drag grab offset.
     */
    private float[] downPoint;
    private float[] movePoint;
    private float[] upPoint;
    private float[] startPoint;

    // 0: 选择/拖动抠出的图片, 1: 抠图路径, 2: 橡皮擦, 4: 清除笔刷
    private int mode;

    private boolean touchActive; // true表示屏幕正在被按着
    private boolean multiTouch; // true表示触发了多点触控
    private boolean moved; // true表示有移动点产生
    private boolean hasPath; // true表示已有至少一个 point
    private boolean pathDone; // true表示当前笔画已结束

    /**
     * Margins that centre the fitted image in the view, from fitImage; view-sized masks are drawn
     * at their negatives so view pixel (offsetX, offsetY) lands on bitmap pixel (0, 0).
     */
    private int offsetY;
    private int offsetX;

    private Paint eraserPaint;
    private Paint clearPaint;
    /**
     * Size of the fitted editBitmap; updateBounds uses it for the clamp rectangle.
     */
    private int contentWidth;
    private int contentHeight;
    private Path eraserPath;
    private PorterDuffXfermode dstInMode;
    private PorterDuffXfermode srcInMode;
    private PorterDuffXfermode dstOutMode;
    private Paint framePaint;
    private PorterDuffXfermode srcOverMode;
    /**
     * Width added to every slider value: setPaintWidth(10) gives strokes 25 wide, and clearAll's
     * calls with 0 restore 15.
     */
    private int baseWidth = 15;
    private int eraserWidth = 15;
    private int clearWidth = 15;
    private int pathWidth = 15;
    private int touchSlop; // 触发移动事件的最短距离
    /**
     * Fingers currently down; two or more turns moves into zoomGesture instead of strokes.
     */
    private int pointerCount;
    /**
     * The animator reports absolute targets, so each frame turns them into relative steps on the
     * live matrix. For example, with a current scale of 2 and an animated value of 1.5 the matrix
     * is post-scaled by 0.75 around midPoint. A translate target of 0 with MTRANS_X at 120 posts a
     * shift of -120. Because each step is computed from the current matrix, a cancelled and
     * restarted animation continues smoothly from wherever the matrix is.
     */
    private ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            Object animatedValue = animation.getAnimatedValue("scale");
            if (animatedValue != null) {
                float scaleBy = ((float) animatedValue) / getMatrixValue(Matrix.MSCALE_X);
                matrix.postScale(scaleBy, scaleBy, midPoint[0], midPoint[1]);
            }
            float currentX = getMatrixValue(Matrix.MTRANS_X);
            float currentY = getMatrixValue(Matrix.MTRANS_Y);
            float translateX = 0;
            Object animatedTransX = animation.getAnimatedValue("translateX");
            if (animatedTransX != null) {
                translateX = (float) animatedTransX - currentX;
            }
            float translateY = 0;
            Object animatedTransY = animation.getAnimatedValue("translateY");
            if (animatedTransY != null) {
                translateY = (float) animatedTransY - currentY;
            }
            if (translateX != 0 || translateY != 0) {
                matrix.postTranslate(translateX, translateY);
            }
            postInvalidate();
        }
    };
    /**
     * Record that collects the pieces and stroke history of the current edit; setPhoto and
     * saveRunnable replace it.
     */
    private CutoutRecord currentRecord;
    /**
     * Distance from the press to the picked piece's top-left corner, so a drag keeps the grab
     * point under the finger.
     */
    private int offsetDX = 0;
    private int offsetDY = 0;
    /**
     * Corner-handle codes set by findPicAt. On release, top-left does nothing, bottom-left
     * duplicates, top-right deletes and bottom-right opens the piece for erasing. modeNone shares
     * the value 0 and means no handle was hit.
     */
    private int handleTopLeft = 1;
    private int handleBottomLeft = 2;
    private int handleTopRight = 3;
    private int handleBottomRight = 4;
    private int modeNone = 0;
    private int handleType = 0;
    /**
     * Piece being built from brush strokes; null between saves, created lazily by endErase.
     */
    private CutOutPic currentPic;
    /**
     * strokePath saved when an existing piece is opened for erasing; saveCutout restores it.
     */
    private Path pathBackup;
    /**
     * True while a stored piece is being re-erased; it stops touches from re-picking pieces until
     * saveCutout clears it.
     */
    private boolean editingExisting = false;
    /**
     * Index of the picked piece in the current record's list, or -1 when none is picked.
     */
    private int selectedIndex = -1;
    /**
     * Holds one CutoutRecord per cut; fitImage stops refitting once more than one exists.
     */
    private List records;
    public static int defaultWidth = 30;

    /**
     * Turns currentPic's brush strokes into a stored piece. It first applies the combined stroke
     * mask to a copy of editBitmap with the given mode, then builds a view-sized image from
     * originBitmap with that result applied again and crops it around the strokes into the new
     * CutOutPic. A new piece is appended to the record and an edited one replaces its slot. A
     * final pass applies the masks of every stored piece plus currentPic, so with DST_OUT the
     * returned bitmap has all piece areas removed. currentPic must be non-null because it is
     * copied first and its strokes are read.
     */
    private Bitmap saveCutout(Xfermode mode, Paint paint) {
        CutOutPic cutOutPic = new CutOutPic(currentPic);
        // ------ 构建编辑区域 -------------------------
        Bitmap resultBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        bitmapPaint.setXfermode(null); // 设置 null 取消上次设置的 Xfermode
        canvas.drawBitmap(editBitmap, 0, 0, bitmapPaint);
        bitmapPaint.setXfermode(mode);
        // The mask is view-sized, so the negative offsets align its image area with the edit
        // bitmap's origin.
        canvas.drawBitmap(buildMaskBitmap(paint, false), -offsetX, -offsetY, bitmapPaint);
        bitmapPaint.setXfermode(null);
        /* ------ data update ----------- */
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);

        // View-sized, so the crop below can use the view coordinates that the stroke rectangle is
        // measured in.
        maskCanvas.drawBitmap(originBitmap, offsetX, offsetY, bitmapPaint);
        bitmapPaint.setXfermode(mode);
        maskCanvas.drawBitmap(resultBitmap, offsetX, offsetY, bitmapPaint);

        bitmapPaint.setXfermode(null); // 设置 null 取消上次设置的 Xfermode
        // 裁剪待用的pic path 区域
        Region viewRegion = new Region();
        viewRegion.set(0, 0, viewWidth, viewHeight);

        // The stroke rectangle is widened by pathWidth*4/3 in integer arithmetic, for example 15
        // gives 20 and 25 gives 33, so round stroke caps stay inside the crop.
        Rect rect = cutOutPic.getEraserPathRect(viewRegion);
        rect.left = rect.left - pathWidth * 4 / 3;
        rect.top = rect.top - pathWidth * 4 / 3;
        rect.right = rect.right + pathWidth * 4 / 3;
        rect.bottom = rect.bottom + pathWidth * 4 / 3;

        // Clamps the crop one pixel inside the image area drawn at the offsets, keeping
        // createBitmap within maskBitmap.
        if (rect.left < offsetX)
            rect.left = offsetX + 1;
        if (rect.top < offsetY)
            rect.top = offsetY + 1;
        if (rect.right > offsetX + originBitmap.getWidth())
            rect.right = offsetX + originBitmap.getWidth() - 1;
        if (rect.bottom > offsetY + originBitmap.getHeight())
            rect.bottom = offsetY + originBitmap.getHeight() - 1;
        cutOutPic.setRect(rect);
        // Time-based id; drawContent, duplicatePic and deletePic tell pieces apart by id.
        cutOutPic.setId(System.currentTimeMillis());
        // Identity matrix, because the piece is positioned by its rect in view coordinates.
        cutOutPic.setMatrix(new Matrix());
        cutOutPic.setShowRect(true);
        Bitmap region = Bitmap.createBitmap(maskBitmap, rect.left, rect.top, rect.width(), rect.height());
        maskBitmap = region;
        cutOutPic.setBitmap(region);
        // 存入本次编辑的Pic到 record 中
        if (currentRecord.getCutOutPicsList() != null) {
            // Handles are hidden on every stored piece, so only the new piece shows its frame.
            for (CutOutPic outPic : currentRecord.getCutOutPicsList()) {
                outPic.setShowRect(false);
            }
        }

        // A fresh cut is appended and becomes the topmost piece.
        if (!editingExisting) {
            currentRecord.addCutOutPicList(cutOutPic);
        } else {
            // Replacing in place keeps the piece's stacking position.
            currentRecord.getCutOutPicsList().set(selectedIndex, cutOutPic);
            // Restores the lasso saved when editing began, then rebuilds editBitmap from a fresh
            // original with every stored piece's strokes applied through DARKEN.
            strokePath = new Path(pathBackup);
            editBitmap = Bitmap.createBitmap(originBitmap);
            editBitmap = applyCutoutMask(new PorterDuffXfermode(PorterDuff.Mode.DARKEN), eraserPaint);

            selectedIndex = -1;
            editingExisting = false;
        }

        // Second pass on the same result canvas, now with the masks of all stored pieces as well
        // as currentPic.
        bitmapPaint.setXfermode(mode);
        canvas.drawBitmap(buildMaskBitmap(paint, true), -offsetX, -offsetY, bitmapPaint);
        bitmapPaint.setXfermode(null);
        currentPic = null;
        return resultBitmap;
    }

    /**
     * Hit-tests pieces from the end of the list, which is drawn last and so on top, to the start;
     * the first piece whose region holds the point wins. The winner shows its frame, records the
     * grab offset from downPoint, and sets handleType if the point lies in a corner rect; a later
     * corner check overrides an earlier one. Every other piece hides its frame. A winner that is
     * not already last is moved to the end so it draws on top, and its new index is returned. The
     * result is -1 outside mode 0, for an empty list or for a miss; handleType is only set here,
     * never cleared.
     */
    private int findPicAt(int x, int y) {
        boolean flag = false;
        int num = -1;
        if (mode == 0 && currentRecord.getCutOutPicsList().size() > 0) {
            // The list is only read when mode is 0, so other modes never touch the record here.
            for (int i = currentRecord.getCutOutPicsList().size() - 1; i >= 0 && i < currentRecord.getCutOutPicsList().size(); i--) {
                CutOutPic pic = currentRecord.getCutOutPicsList().get(i);
                if (pic.getRegion().contains(x, y) && !flag) {
                    flag = true;
                    offsetDX = (int) (downPoint[0] - currentRecord.getCutOutPicsList().get(i).getRect().left);
                    offsetDY = (int) (downPoint[1] - currentRecord.getCutOutPicsList().get(i).getRect().top);
                    pic.setShowRect(true);
                    num = i;
                    if (new Region(currentRecord.getCutOutPicsList().get(i).leftTopRect).contains(x, y)) {
                        handleType = handleTopLeft;
                    }
                    if (new Region(currentRecord.getCutOutPicsList().get(i).leftBottomRect).contains(x, y)) {
                        handleType = handleBottomLeft;
                    }
                    if (new Region(currentRecord.getCutOutPicsList().get(i).rightTopRect).contains(x, y)) {
                        handleType = handleTopRight;
                    }
                    if (new Region(currentRecord.getCutOutPicsList().get(i).rightBottomRect).contains(x, y)) {
                        handleType = handleBottomRight;
                    }
                } else {
                    pic.setShowRect(false);
                }
            }
            // Reordering happens after the loop, so the list is not changed while it is being
            // walked.
            if (num != -1 && num != currentRecord.getCutOutPicsList().size() - 1
                    && currentRecord.getCutOutPicsList().get(num).getRegion().contains(x, y)) {
                CutOutPic pic = currentRecord.getCutOutPicsList().get(num);
                currentRecord.getCutOutPicsList().remove(pic);
                currentRecord.addCutOutPicList(pic);
                num = currentRecord.getCutOutPicsList().size() - 1;
            }
        }
        Log.e("CutoutView", "  num  " + num);
        return num;
    }

    /**
     * Rasterises currentPic's brush strokes into a view-sized bitmap through the inverse matrix,
     * so strokes captured at any zoom land where they would at scale 1. Clear events carry a copy
     * of clearPaint with the CLEAR xfermode and erase earlier strokes beneath them. A second
     * view-sized bitmap is filled with red at alpha 100 and then kept only where the stroke bitmap
     * has alpha (DST_IN), giving a translucent tinted copy of the strokes.
     */
    private Bitmap buildPathMask(Paint paint) {
        inverseMatrix.reset();
        matrix.invert(inverseMatrix);
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.save();
        canvas.concat(inverseMatrix);
        List<PathEvent> pathList = currentPic.getPathList();
        for (PathEvent event : pathList) {
            Path pg = new Path();
            pg.addPath(event.getPath());
            if (event.isClear()) {
                canvas.drawPath(pg, event.getPaint());
            } else {
                paint.setAlpha(255);
                canvas.drawPath(pg, event.getPaint());
            }
        }

        canvas.restore();

        inverseMatrix.reset();
        matrix.invert(inverseMatrix);
        Bitmap colorBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas colorCanvas = new Canvas(colorBitmap);

        colorCanvas.save();
        colorCanvas.concat(inverseMatrix);
        // The copy of pathPaint takes its colour and alpha from here, so the tint does not depend
        // on the live brush colour.
        Paint pathAlphaPaint = new Paint(pathPaint);
        pathAlphaPaint.setColor(Color.RED);
        pathAlphaPaint.setAlpha(100);
        colorCanvas.drawPaint(pathAlphaPaint);

        Paint eraserPaint = new Paint();
        eraserPaint.setDither(true);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.FILL);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN keeps the red fill only where strokes were drawn, scaled by their alpha.
        colorCanvas.drawBitmap(bitmap, 0, 0, eraserPaint);
        return colorBitmap;
    }

    /**
     * Rasterises stroke masks into a view-sized bitmap through the inverse matrix, without any
     * tint. When ignoreCurPic is true the strokes of every stored piece are drawn first.
     * currentPic's strokes are drawn in both cases, so it must be non-null.
     */
    public Bitmap buildMaskBitmap(Paint paint, boolean ignoreCurPic) {
        inverseMatrix.reset();
        matrix.invert(inverseMatrix);
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.save();
        canvas.concat(inverseMatrix);

        if (ignoreCurPic) {
            for (CutOutPic pic : currentRecord.getCutOutPicsList()) {
                List<PathEvent> pathList = pic.getPathList();
                for (PathEvent event : pathList) {
                    if (event.isClear()) {
                        canvas.drawPath(event.getPath(), event.getPaint());
                    } else {
                        canvas.drawPath(event.getPath(), event.getPaint());
                    }
                }
            }
        }

        for (PathEvent event : currentPic.getPathList()) {
            if (event.isClear()) {
                canvas.drawPath(event.getPath(), event.getPaint());
            } else {
                canvas.drawPath(event.getPath(), event.getPaint());
            }
        }

        canvas.restore();
        return bitmap;
    }

    /**
     * Rebuilds the brush preview. editBitmap is reset to a fresh copy of originBitmap, so earlier
     * previews do not pile up, then the tinted stroke mask is drawn over it with the given mode.
     * With SRC_ATOP, as both callers pass, the tint shows only over pixels the image already has.
     * The result is returned for the caller to assign.
     */
    private Bitmap applyPathMask(Xfermode mode, Paint paint) {
        editBitmap = Bitmap.createBitmap(originBitmap);
        Bitmap resultBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        bitmapPaint.setXfermode(null); // 设置 null 取消上次设置的 Xfermode
        canvas.drawBitmap(editBitmap, 0, 0, bitmapPaint);
        bitmapPaint.setXfermode(mode);
        canvas.drawBitmap(buildPathMask(paint), -offsetX, -offsetY, bitmapPaint);
        bitmapPaint.setXfermode(null);
        return resultBitmap;
    }

    /**
     * Like applyPathMask, but it keeps the current editBitmap and applies the untinted masks of
     * every stored piece instead of currentPic.
     */
    private Bitmap applyCutoutMask(Xfermode mode, Paint paint) {

        Bitmap resultBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        bitmapPaint.setXfermode(null); // 设置 null 取消上次设置的 Xfermode
        canvas.drawBitmap(editBitmap, 0, 0, bitmapPaint);
        bitmapPaint.setXfermode(mode);

        Bitmap bitmap = buildCutoutMask(paint);
        canvas.drawBitmap(bitmap, -offsetX, -offsetY, bitmapPaint);
        // 设置 null 取消上次设置的 Xfermode
        bitmapPaint.setXfermode(null);
        return resultBitmap;
    }

    public void setOnCutoutListener(OnCutoutListener listener) {
    }

    private Bitmap buildCutoutMask(Paint paint) {
        inverseMatrix.reset();
        matrix.invert(inverseMatrix);
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.save();
        canvas.concat(inverseMatrix);
        for (CutOutPic pic : currentRecord.getCutOutPicsList()) {
            List<PathEvent> pathList = pic.getPathList();
            for (PathEvent event : pathList) {
                if (event.isClear()) {
                    canvas.drawPath(event.getPath(), event.getPaint());
                } else {
                    canvas.drawPath(event.getPath(), event.getPaint());
                }
            }
        }

        canvas.restore();
        return bitmap;
    }


    private void onRecordChanged() {
    }

    private void onPointsReset() {
    }

    private void onCutoutChanged() {
    }

    public interface OnCutoutListener {
    }

    /**
     * Each constructor ends in init, so paints, paths and matrices exist whichever inflation path
     * is used.
     */
    public CutoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutoutView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs on the first move past the slop, but starts from downPoint. If trackPath already has
     * length and is open, the lasso continues: the track is extended to the new press, and
     * strokePath restarts at the previous end point, mapped back to view coordinates, and is
     * joined to the press. A lasso can therefore be drawn in several strokes, even across zoom
     * changes. Otherwise both paths restart and startPoint keeps the unzoomed start for the
     * closure test in endPath.
     */
    private void startPath(MotionEvent event) {
        hasPath = true;
        pathDone = false;
        pathPaint.setAlpha(100); // 设置透明度模拟显示遮罩效果
        float[] path;
        path = mapToImage(downPoint); // 转换为图片坐标轨迹线
        trackMeasure.setPath(trackPath, false);
        float length = trackMeasure.getLength();
        boolean isClosed = trackMeasure.isClosed(); // 是否闭合曲线
        // A zero length means no earlier stroke exists, so the lasso starts over.
        if (length != 0 && !isClosed) {
            trackPath.lineTo(path[0], path[1]); // 将轨迹线连接至本次按下点
            float[] mapToView = mapToView(lastPoint);
            lastPoint = mapToView;
            strokePath.moveTo(mapToView[0], mapToView[1]); // 使图片绘制路径从之前停留的最后点开始
            strokePath.lineTo(downPoint[0], downPoint[1]); // 连接至本次按下点
        } else {
            // start over -- 使用新的 Path 去绘制
            trackPath.reset();
            trackPath.moveTo(path[0], path[1]);
            strokePath.reset();
            strokePath.moveTo(downPoint[0], downPoint[1]);
            startPoint = path;
        }

    }

    /**
     * Extends both paths with the same point: unzoomed coordinates for the track, and raw view
     * coordinates for the drawn stroke.
     */
    private void movePath(MotionEvent event) {
        float[] path = mapToImage(movePoint); // 转换为图片坐标轨迹线
        trackPath.lineTo(path[0], path[1]);
        strokePath.lineTo(event.getX(), event.getY());
    }

    /**
     * Finishes a lasso stroke. A track longer than 500 whose end lies within 200 of startPoint,
     * both in unzoomed units, counts as closed. For example, an 800-unit loop ending 150 from its
     * start closes, while a 400-unit stroke never does. A closed lasso draws its closing segment
     * onto pathBitmap and posts saveRunnable. An open one is committed to pathBitmap and its
     * length, inverse matrix and stroke path are recorded for undo. lastPoint then keeps the
     * unzoomed end for startPath.
     */
    private void endPath(MotionEvent event) {
        pathDone = true;
        float[] path = mapToImage(upPoint); // 转换为图片坐标轨迹线
        trackPath.lineTo(path[0], path[1]);
        strokePath.lineTo(event.getX(), event.getY());
        trackMeasure.setPath(trackPath, false); // 必须进行 setPath 后才能使用 getLength
        float length = trackMeasure.getLength();

        // 轨迹足够长且终点离起点很近时视为闭合轨迹
        double distance = distanceBetween(startPoint, path); // 终点与起点距离
        if (length > 500 && distance < 200) {
            trackPath.close(); // 封闭曲线
            float[] orgiginPoint = mapToView(startPoint); // 将闭合起点转换回真实坐标

            // 将终点连接至起点
            Path tempPath = new Path();
            tempPath.moveTo(event.getX(), event.getY());
            tempPath.lineTo(orgiginPoint[0], orgiginPoint[1]); // 将终点连接至闭合起点

            // Draws the stroke plus its closing segment, so the overlay shows the closed outline
            // until saveRunnable runs.
            commitPathWith(tempPath);

            // 在主线程中更新抠图效果
            post(saveRunnable);
            return;
        } else {
            // Without a record there is nowhere to store the stroke, so it is dropped before being
            // committed.
            if (currentRecord == null) {
                return;
            }
            currentRecord.addCutoutTrack(trackMeasure.getLength()); // 记录还原参数
        }
        // 将path轨迹线加入bitmap准备绘制
        commitPath();

        // 记录还原数据
        Matrix mappedMatrix = new Matrix();
        matrix.invert(mappedMatrix);
        currentRecord.addCutoutMatrix(mappedMatrix);

        currentRecord.addCutoutPath(strokePath);

        // A new Path leaves the object just handed to addCutoutPath untouched.
        strokePath = new Path(); // 不能使用 reset 来重置 strokePath
        lastPoint[0] = event.getX(); // strokePath 起点
        lastPoint[1] = event.getY();
        lastPoint = mapToImage(lastPoint);
        onCutoutChanged();
    }

    /**
     * Moves the piece so the grab offset from findPicAt stays under the finger, keeping its width
     * and height. For example, a grab offset of (30, 40) with the finger at (300, 500) puts the
     * top-left at (270, 460). A position of -1 means nothing is picked and is ignored.
     */
    private void dragRect(int position, MotionEvent event) {
        if (position == -1) return;
        CutOutPic pic = currentRecord.getCutOutPicsList().get(position);
        int endX = (int) event.getX();
        int endY = (int) event.getY();
        pic.getRect().set(endX - offsetDX, endY - offsetDY, endX - offsetDX + pic.getRect().width(), endY - offsetDY + pic.getRect().height());
        // The moved rect is passed back through setRect instead of being only mutated in place.
        pic.setRect(pic.getRect());
    }

    /**
     * Keeps only the inside of the closed track. The blurred track fill is composited with DST_IN,
     * so edit pixels survive in proportion to mask alpha, which gives a soft edge. The old mask
     * bitmap, and the old edit bitmap unless it is shared, are recycled only after the result is drawn.
     */
    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            onPointsReset();
            Bitmap resultBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // A blurred fill of the closed track: opaque inside and fading across the blur radius,
            // which gives the soft edge.
            Bitmap maskBitmap = getPathBitmap();
            Canvas canvas = new Canvas(resultBitmap);
            bitmapPaint.setXfermode(null); // 设置 null 取消上次设置的 Xfermode
            canvas.drawBitmap(editBitmap, 0, 0, bitmapPaint);
            bitmapPaint.setXfermode(dstInMode); // 设置结果区域显示方式
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
            bitmapPaint.setXfermode(null); // 设置 null 取消上次设置的 Xfermode
            recycleBitmap(maskBitmap);
            // Recycles the old edit bitmap only when no other field still shares it.
            if (editBitmap != originBitmap && editBitmap != displayBitmap) {
                recycleBitmap(editBitmap);
            }
            editBitmap = resultBitmap;
            hasPath = false;
            // Passing false keeps editBitmap alive for further edits.
            String imagePath = saveResult(false);

            // 为下次编辑新建 record
            CutoutRecord record = new CutoutRecord();
            record.setImagePath(imagePath);
            records.add(record);
            currentRecord = record;
            onCutoutChanged();
            onRecordChanged();
            postInvalidate();
        }
    };

    /**
     * tempPaint keeps the real brush so that pathPaint can become the live preview: a fixed
     * preview colour at alpha 100, with the clear width in mode 4 and the brush width otherwise.
     * endErase restores pathPaint from tempPaint, so the preview styling never reaches stored
     * strokes. The stroke starts at the first move past the slop, not at the press.
     */
    private void startErase(MotionEvent event) {
        hasPath = true;
        pathDone = false;
        tempPaint = new Paint(pathPaint);
        pathPaint.setColor(Color.parseColor("#ACDFFF"));
        pathPaint.setAlpha(100);
        pathPaint.setStrokeWidth((mode == 4 ? clearPaint : tempPaint).getStrokeWidth()); // 重新设置笔宽
        strokePath.reset();
        strokePath.moveTo(event.getX(), event.getY()); // 跟随手指开始的点动
    }

    private void moveErase(MotionEvent event) {
        strokePath.lineTo(event.getX(), event.getY());
    }

    /**
     * Stores a finished brush stroke in currentPic and redraws the tinted preview. tempPaint is
     * null only until the first startErase, which is the case this guards.
     */
    private void endErase(MotionEvent event) {
        if (tempPaint == null) {
            return;
        }
        // pathPaint is restored before the event is built, so stored strokes use the real brush
        // and not the preview colour.
        pathPaint = new Paint(tempPaint);
        pathDone = true;

        if (currentPic == null) {
            currentPic = new CutOutPic();
        }
        // While a stored piece is being re-erased in mode 2, currentPic is replaced by a fresh
        // copy of that piece.
        if (editingExisting && mode != 4 && selectedIndex != -1) {
            currentPic = new CutOutPic(currentRecord.getCutOutPicsList().get(selectedIndex));
        }


        // The same inverse matrix object goes to the piece and to the record's eraser history.
        Matrix copyMatrix = new Matrix();
        matrix.invert(copyMatrix);
        currentPic.setMatrix(copyMatrix);
        // Mode 4 strokes are flagged as clear and carry a CLEAR paint, so they cut away earlier
        // strokes when the mask is rasterised.
        currentPic.addPath(new PathEvent(strokePath, mode == 4 ? true : false, mode == 4 ? new Paint(clearPaint) : new Paint(pathPaint)));

        editBitmap = applyPathMask(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP), eraserPaint); // SRC_ATOP

        currentRecord.addEraserMatrix(copyMatrix);
        currentRecord.addEraserPath(strokePath);

        // A new Path leaves the stroke just stored in the PathEvent untouched.
        strokePath = new Path();
        onCutoutChanged();
    }

    /**
     * Two-finger pan and zoom. The pan uses the signed smaller displacement of the two fingers on
     * each axis: moves of +10 and +4 give +4, while -10 and +4 give -10. The scale factor is the
     * ratio of the new finger distance to the last one, applied around their midpoint. It is first
     * tried on a copy, and if the total scale would leave 0.3 to 2.5 the factor becomes limit
     * divided by current scale. For example, at scale 2.4 a ratio of 1.1 would give 2.64, so
     * 2.5/2.4 ≈ 1.042 is used and the scale lands on 2.5.
     */
    private void zoomGesture(MotionEvent event) {
        float endX0 = event.getX(0);
        float endY0 = event.getY(0);
        float endX1 = event.getX(1);
        float endY1 = event.getY(1);

        float transX = Math.min(endX0 - firstPoint[0], endX1 - secondPoint[0]);
        float transY = Math.min(endY0 - firstPoint[1], endY1 - secondPoint[1]);
        matrix.postTranslate(transX, transY);
        firstPoint[0] = endX0;
        firstPoint[1] = endY0;
        secondPoint[0] = endX1;
        secondPoint[1] = endY1;
        midPoint[0] = endX0 + (endX1 - endX0) / 2;
        midPoint[1] = endY0 + (endY1 - endY0) / 2;

        float currentScale = getMatrixValue(Matrix.MSCALE_X);

        double newDist = pointDistance(firstPoint, secondPoint);
        // The baseline is updated every move, so each step scales by the change since the previous
        // move only.
        float scaleDegree = (float) (newDist / lastDistance);
        lastDistance = newDist;
        // inverseMatrix serves only as scratch here, holding the trial scale.
        inverseMatrix.set(matrix);
        inverseMatrix.postScale(scaleDegree, scaleDegree, midPoint[0], midPoint[1]);

        float preScale = getMatrixValueOf(inverseMatrix, Matrix.MSCALE_X);
        float nowScale = scaleDegree;
        float min = 0.3f;
        float mx = 2.5f;
        if (preScale < min) {
            nowScale = min / currentScale;
        } else if (preScale > mx) {
            nowScale = mx / currentScale;
        }
        matrix.postScale(nowScale, nowScale, midPoint[0], midPoint[1]);
        Log.d("CutoutView", "currentScale" + currentScale + " preScale" + preScale + " nowScale" + nowScale);
    }

    /**
     * Runs when the fingers drop to one. Above scale 1 the pan is animated back to cover the view
     * or to centre the image; at scale 1 or below, scale and pan are animated back to the
     * identity.
     */
    private void handlePointerScale(MotionEvent event) {
        multiTouch = true;
        float currentScale = getMatrixValue(Matrix.MSCALE_X);
        if (currentScale > 1) {
            clampTranslate(event, currentScale);
        } else {
            resetScale(event, currentScale);
        }
    }

    /**
     * Euclidean distance, used for the closure test on unzoomed points.
     */
    private double distanceBetween(float[] pointA, float[] pointB) {
        return Math.sqrt(Math.pow(pointA[0] - pointB[0], 2) + Math.pow(pointA[1] - pointB[1], 2));
    }

    /**
     * Does nothing when the mode is unchanged, so its reset side effects run only on a real
     * switch. Entering mode 2 with a record drops the pending lasso overlay and stroke. Entering
     * mode 1 gives a fresh stroke path and points trackMeasure at it.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (mode == 2 && currentRecord != null) {
            hasPath = false;
            strokePath.reset();
            onCutoutChanged();
        } else if (mode == 1) {
            strokePath = new Path();
            trackMeasure.setPath(strokePath, false);
        }
        requestLayout();
    }

    /**
     * The clear brush width is baseWidth plus the slider value, for example 0 gives 15.
     */
    public void setCLEAR_WIDTH(int width) {
        if (clearPaint != null) {
            clearWidth = baseWidth + width;
            clearPaint.setStrokeWidth(clearWidth);
        }
    }

    /**
     * One slider drives both the lasso and brush widths; pathWidth also sets the crop margin in
     * saveCutout.
     */
    public void setPaintWidth(int width) {
        if (pathPaint != null) {
            pathWidth = baseWidth + width;
            pathPaint.setStrokeWidth(pathWidth);
        }
        if (eraserPaint != null) {
            eraserWidth = baseWidth + width;
            eraserPaint.setStrokeWidth(eraserWidth);
        }
    }

    /**
     * Same distance as distanceBetween, used for the pinch baseline and ratio.
     */
    private double pointDistance(float[] pointA, float[] pointB) {
        float xOffset = pointA[0] - pointB[0];
        float yOffset = pointA[1] - pointB[1];
        return Math.sqrt(xOffset * xOffset + yOffset * yOffset);
    }

    /**
     * Reads one of the nine matrix entries, such as Matrix.MSCALE_X, into a fresh array on each
     * call.
     */
    private float getMatrixValue(int index) {
        float[] value = new float[9];
        matrix.getValues(value);
        return value[index];
    }

    private float getMatrixValueOf(Matrix copied, int index) {
        float[] value = new float[9];
        copied.getValues(value);
        return value[index];
    }

    /**
     * Sets up the paints, paths and gesture arrays before any size or photo arrives. The initial
     * mode is 1 until setPhoto switches to 0.
     */
    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 禁用硬件加速
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        matrix = new Matrix();
        inverseMatrix = new Matrix();
        boundsRect = new RectF();
        mode = 1;
        records = new ArrayList();
        downPoint = new float[2];
        movePoint = new float[2];
        upPoint = new float[2];
        midPoint = new float[2];
        firstPoint = new float[2];
        secondPoint = new float[2];
        startPoint = new float[2];
        lastPoint = new float[2];

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true); // 设置抗抖动图像
        bitmapPaint.setAntiAlias(true); // 设置抗锯齿
        bitmapPaint.setStyle(Paint.Style.FILL);

        // Created with no values; startAnimation supplies the holders, and each run lasts 500 ms.
        animator = ValueAnimator.ofFloat();
        animator.setDuration(500);
        animator.addUpdateListener(animatorListener);

        Bitmap piece = BitmapFactory.decodeResource(getResources(), R.drawable.imitate_transparent_bg_piece);
        BitmapShader shader = new BitmapShader(piece, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        framePaint = new Paint();
        framePaint.setDither(true); // 设置抗抖动图像
        framePaint.setAntiAlias(true); // 设置抗锯齿

        // checkerPaint is copied before the shader is set, so the corner handles draw plain white
        // instead of the checkerboard.
        checkerPaint = new Paint(framePaint);
        framePaint.setShader(shader); // 模拟显示棋盘格背景
        checkerPaint.setColor(Color.WHITE);
        checkerPaint.setStrokeCap(Paint.Cap.ROUND);
        checkerPaint.setStrokeJoin(Paint.Join.ROUND);

        strokePath = new Path();
        trackPath = new Path();

        borderPaint = new Paint();
        borderPaint.setDither(true); // 设置抗抖动图像
        borderPaint.setAntiAlias(true); // 设置抗锯齿
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(1);

        pathPaint = new Paint();
        pathPaint.setDither(true); // 设置抗抖动图像
        pathPaint.setAntiAlias(true); // 设置抗锯齿
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.RED);
        pathPaint.setStrokeWidth(pathWidth); // 设置笔宽
        pathPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔帽
        pathPaint.setStrokeJoin(Paint.Join.ROUND); // 设置结合处为圆弧

        // Inherits the round red stroke from pathPaint, with alpha 150 and its own width.
        eraserPaint = new Paint(pathPaint);
        eraserPaint.setStrokeWidth(eraserWidth);
        eraserPaint.setAlpha(150);

        clearPaint = new Paint();
        clearPaint.setDither(true); // 设置抗抖动图像
        clearPaint.setAntiAlias(true); // 设置抗锯齿
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeWidth(clearWidth); // 设置笔宽
        clearPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔帽
        clearPaint.setStrokeJoin(Paint.Join.ROUND); // 设置结合处为圆弧
        // CLEAR makes strokes drawn with copies of this paint erase mask pixels instead of adding
        // them.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        eraserPath = new Path();

        magnifierPaint = new Paint();
        magnifierPaint.setDither(true); // 设置抗抖动图像
        magnifierPaint.setAntiAlias(true); // 设置抗锯齿
        magnifierPaint.setStyle(Paint.Style.STROKE);
        magnifierPaint.setColor(Color.WHITE);
        magnifierPaint.setStrokeWidth(5);
        magnifierPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔帽
        magnifierPaint.setStrokeJoin(Paint.Join.ROUND); // 设置结合处为圆弧

        // Starts on the empty stroke path; startPath and endPath re-point it at trackPath before
        // measuring.
        trackMeasure = new PathMeasure(strokePath, false);
        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    }

    /**
     * Ignores null so callers can pass optional bitmaps.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Resets both widths to baseWidth, empties the current record's cutout data, restores
     * editBitmap from the original and drops the piece in progress. A photo must have been set
     * first, because currentRecord is dereferenced.
     */
    public void clearAll() {
        setPaintWidth(0);
        setCLEAR_WIDTH(0);
        currentRecord.clearCutout();
        hasPath = false;
        editBitmap = Bitmap.createBitmap(originBitmap);
        currentPic = null;
        strokePath.reset();
        requestLayout();
    }

    /**
     * Animates the scale to 1 and the translation to 0. The pivot is moved to the view origin so
     * that each scale step does not shift the translation that is animating towards 0 at the same
     * time.
     */
    private void resetScale(MotionEvent event, float currentScale) {
        float currentX = getMatrixValue(Matrix.MTRANS_X);
        float currentY = getMatrixValue(Matrix.MTRANS_Y);
        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat("scale", currentScale, 1f);
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("translateX", currentX, 0f);
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("translateY", currentY, 0);
        midPoint[0] = 0;
        midPoint[1] = 0;
        startAnimation(scaleHolder, xHolder, yHolder);
    }

    /**
     * Animates the pan so the scaled image fits the view. Along an axis where the image is larger
     * than the view, a gap at either edge is closed; if neither edge shows a gap, that axis has no
     * holder and is not animated. Along an axis where the image is smaller, it is centred. For
     * example, in a 1080-wide view an 800-wide image with its left edge at 100 should sit at 140,
     * so it is moved by +40.
     */
    private void clampTranslate(MotionEvent event, float currentScale) {
        float currentX = getMatrixValue(Matrix.MTRANS_X);
        float currentY = getMatrixValue(Matrix.MTRANS_Y);
        updateBounds();
        // updateBounds must run first, because mapRect overwrites boundsRect with the transformed
        // rectangle.
        matrix.mapRect(boundsRect);
        float imageWidth = boundsRect.width(); // 考虑当前 scale 值后的宽度
        float imageHeight = boundsRect.height(); // 考虑当前 scale 值后的高度
        // 1. 宽度大于容器控件的情况
        PropertyValuesHolder xHolder = null;
        if (imageWidth > viewWidth) {
            if (boundsRect.right < viewWidth) {
                xHolder = PropertyValuesHolder.ofFloat("translateX", currentX, currentX + viewWidth - boundsRect.right);
            } else if (boundsRect.left > 0) {
                xHolder = PropertyValuesHolder.ofFloat("translateX", currentX, currentX - boundsRect.left);
            }
        } else {
            // 2. 宽度小于容器控件的情况，使用动画将图像约束至居中位置
            float offsetX = boundsRect.left - (viewWidth - imageWidth) / 2;
            xHolder = PropertyValuesHolder.ofFloat("translateX", currentX, currentX - offsetX);
        }

        PropertyValuesHolder yHolder = null;
        // Vertically the top gap is checked before the bottom one, the reverse of the horizontal
        // order.
        if (imageHeight > viewHeight) {
            if (boundsRect.top > 0) {
                yHolder = PropertyValuesHolder.ofFloat("translateY", currentY, currentY - boundsRect.top);
            } else if (boundsRect.bottom < viewHeight) {
                yHolder = PropertyValuesHolder.ofFloat("translateY", currentY, currentY + viewHeight - boundsRect.bottom);
            }
        } else {
            float offsetY = boundsRect.top - (viewHeight - imageHeight) / 2;
            yHolder = PropertyValuesHolder.ofFloat("translateY", currentY, currentY - offsetY);
        }

        startAnimation(null, xHolder, yHolder);
    }

    /**
     * Places the rectangle at the fit offsets with the fitted content size, in the coordinates
     * that matrix maps to the screen.
     */
    private void updateBounds() {
        boundsRect.left = boundsRect.left = (float) offsetX;
        boundsRect.top = boundsRect.top = (float) offsetY;
        boundsRect.right = boundsRect.left + (float) contentWidth;
        boundsRect.bottom = boundsRect.top + (float) contentHeight;
    }

    /**
     * Runs saveCutout with DST_OUT and the lasso paint, then copies the result into displayBitmap
     * so that mode 0 shows the photo with the cut areas removed. Any exception is printed and
     * swallowed. The finally block still forces mode to 0 directly, skipping setMode's side
     * effects, and recycles the temporary result. With recycleEdits true, editBitmap is also
     * recycled and set to null, and drawContent then draws nothing until it is replaced.
     */
    private String saveResult(boolean recycleEdits) {
        Bitmap resutlBitmap = null;
        try {
            resutlBitmap = saveCutout(dstOutMode, pathPaint);
            if (resutlBitmap != null){
                // A copy is taken because the temporary result is recycled in the finally block.
                displayBitmap = Bitmap.createBitmap(resutlBitmap);
                postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mode = 0;
            if (resutlBitmap != null) {
                resutlBitmap.recycle();
            }
            if (recycleEdits) {
                if (editBitmap != null) {
                    editBitmap.recycle();
                    editBitmap = null;
                }
            }
        }
        return "";
    }

    /**
     * Cancels a running animation first so two runs never post steps at once; only the non-null
     * holders are animated. With nothing to animate it logs and returns without starting the
     * animator.
     */
    private void startAnimation(PropertyValuesHolder scaleHolder, PropertyValuesHolder xHolder, PropertyValuesHolder yHolder) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        List<PropertyValuesHolder> propertyValues = new ArrayList<>();
        if (scaleHolder != null) {
            propertyValues.add(scaleHolder);
        }
        if (xHolder != null) {
            propertyValues.add(xHolder);
        }
        if (yHolder != null) {
            propertyValues.add(yHolder);
        }
        if (propertyValues.isEmpty()) {
            Log.i("CutoutView", "startAnimation:  no animation");
            return;
        }
        PropertyValuesHolder[] values = new PropertyValuesHolder[propertyValues.size()];
        propertyValues.toArray(values);
        animator.setValues(values);
        animator.start();
    }

    /**
     * Draws the current stroke onto pathBitmap. The stroke is in view coordinates, so the inverse
     * matrix removes zoom and pan and the offset translation moves the result into the
     * content-sized bitmap. For example, with an identity matrix and offsetY 240, view point (500,
     * 700) lands at bitmap point (500, 460). pathBitmap must already exist, which fitImage ensures
     * once the view size and photo are known.
     */
    private void commitPath() {
        inverseMatrix.reset();
        matrix.invert(inverseMatrix);
        Canvas tempCanvas = new Canvas(pathBitmap);
        tempCanvas.save();
        tempCanvas.translate(-offsetX, -offsetY);
        tempCanvas.concat(inverseMatrix);
        tempCanvas.drawPath(strokePath, pathPaint);
        tempCanvas.restore();
    }

    /**
     * Same as commitPath, plus the extra closing segment drawn with the same paint.
     */
    private void commitPathWith(Path path) {
        inverseMatrix.reset();
        matrix.invert(inverseMatrix);
        Canvas tempCanvas = new Canvas(pathBitmap);
        tempCanvas.save();
        tempCanvas.translate(-offsetX, -offsetY);
        tempCanvas.concat(inverseMatrix);
        tempCanvas.drawPath(strokePath, pathPaint);
        tempCanvas.drawPath(path, pathPaint);
        tempCanvas.restore();
    }

    /**
     * 获取放大镜显示用的结果图
     */
    private Bitmap getEnlargeResultBitmap() {
        // Content-sized copy of editBitmap for the magnifier.
        Bitmap resultBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawBitmap(editBitmap, 0, 0, bitmapPaint);

        // 抠图模式下绘制当前 path
        if (mode == 1) {
            // In lasso mode the live stroke is mapped the same way as in commitPath, so the
            // enlarged view shows it in place.
            inverseMatrix.reset();
            matrix.invert(inverseMatrix);
            int layerId = canvas.saveLayer(0, 0, editBitmap.getWidth(), editBitmap.getHeight(), null,
                    Canvas.ALL_SAVE_FLAG);
            canvas.translate(-offsetX, -offsetY);
            canvas.concat(inverseMatrix);
            canvas.drawPath(strokePath, pathPaint);
            canvas.restoreToCount(layerId);
        }
        return resultBitmap;
    }

    /**
     * Fills trackPath with an opaque default paint and a 100-pixel normal blur into a
     * content-sized bitmap. The track is in unzoomed view coordinates, hence the shift by the
     * offsets. The result is used as a DST_IN mask.
     */
    private Bitmap getPathBitmap() {
        Bitmap maskBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        // ----- 准备遮罩图 -----
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setMaskFilter(new BlurMaskFilter(100, BlurMaskFilter.Blur.NORMAL));
        canvas.translate(-offsetX, -offsetY);
        canvas.drawPath(trackPath, paint);
        return maskBitmap;
    }

    /**
     * Unzoomed point to view point through the live matrix; the result is a new array.
     */
    private float[] mapToView(float[] imagePoint) {
        float[] viewPoint = new float[2];
        matrix.mapPoints(viewPoint, imagePoint);
        return viewPoint;
    }

    /**
     * Scales editBitmap to fit inside the view and centres it along the spare axis. For example, a
     * 2000x1500 photo in a 1080x1920 view gives ratios 0.54 and 1.28; 0.54 is used, the image
     * becomes 1080x810 and offsetY is (1920-810)/2 = 555. It runs from both setPhoto and
     * onSizeChanged, and only does work once both a bitmap and a size exist. pathBitmap is
     * recreated at the new size, and displayBitmap and originBitmap are scaled by the same matrix.
     */
    private void fitImage() {
        // After the first finished cut a second record exists, so later size changes no longer
        // rescale the bitmaps.
        if (records.size() > 1) {
            return;
        }
        if (editBitmap == null || viewHeight == 0 || viewWidth == 0) return;
        int editWidth = editBitmap.getWidth();
        int editHeight = editBitmap.getHeight();
        float ratioWidth = viewWidth / (float) editWidth;
        float ratioHeight = viewHeight / (float) editHeight;
        // 坐标映射
        Matrix drawMatrix = new Matrix();
        float fitScale = Math.min(ratioWidth, ratioHeight);
        if (ratioWidth <= ratioHeight) {
            offsetY = (int) ((viewHeight - editHeight * fitScale) / 2);
            offsetX = 0;
        } else {
            offsetX = (int) ((viewWidth - editWidth * fitScale) / 2);
            offsetY = 0;
        }
        drawMatrix.postScale(fitScale, fitScale);
        editBitmap = Bitmap.createBitmap(editBitmap, 0, 0, editWidth, editHeight, drawMatrix, true);
        contentWidth = editBitmap.getWidth();
        contentHeight = editBitmap.getHeight();
        // 根据新建的bitmap尺寸重新创建
        pathBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
        if (displayBitmap != null) {
            displayBitmap = Bitmap.createBitmap(displayBitmap, 0, 0, displayBitmap.getWidth(), displayBitmap.getHeight(), drawMatrix, true);
        }
        if (originBitmap != null) {
            originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), drawMatrix, true);
        }

    }

    /**
     * View point to unzoomed point through a fresh inverse of the matrix, logging both the inverse
     * and the result.
     */
    private float[] mapToImage(float[] viewPoint) {
        float[] imagePoint = new float[2];
        inverseMatrix.reset(); // 清除之前运算
        matrix.invert(inverseMatrix); // 获得逆向坐标映射
        Log.i("CutoutView", "computeRealPoint: mExchangedMatrix = " + inverseMatrix);
        inverseMatrix.mapPoints(imagePoint, viewPoint); // 转换为图片坐标轨迹线
        Log.i("CutoutView", "computeRealPoint: real x = " + imagePoint[0] + " , real y = " + imagePoint[1]);
        return imagePoint;
    }

    /**
     * Replaces the magnifier shape with a new opaque square; RGB_565 has no alpha channel, so
     * every pixel counts for SRC_IN.
     */
    private void createMagnifier() {
        if (magnifierBitmap != null) {
            magnifierBitmap.recycle();
            magnifierBitmap = null;
        }
        Bitmap bitmap = Bitmap.createBitmap(magnifierSize, magnifierSize, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRect(0, 0, magnifierSize, magnifierSize, paint);
        magnifierBitmap = bitmap;
    }

    /**
     * Drawing order matters: the checkerboard, base image and lasso overlay are drawn through the
     * matrix; then, in plain view coordinates, the live stroke, the magnifier and the pieces. The
     * base image depends on the mode: editBitmap with the brush tint in modes 2 and 4,
     * displayBitmap in mode 0 and originBitmap otherwise. Nothing is drawn while editBitmap is
     * missing or recycled.
     */
    private void drawContent(Canvas canvas) {
        // 1. draw editBitmap
        if (editBitmap == null || editBitmap.isRecycled()) {
            return;
        }

        canvas.save();
        canvas.concat(matrix);
        // 绘制棋盘格背景
        canvas.drawRect(offsetX, offsetY, offsetX + editBitmap.getWidth(), offsetY + editBitmap.getHeight(), framePaint);

        // 根据模式执行不同类型的绘制
        if (mode == 2 || mode == 4) {
            canvas.drawBitmap(editBitmap, offsetX, offsetY, bitmapPaint);
        } else if (mode == 0) {
            if (displayBitmap != null) {
                canvas.drawBitmap(displayBitmap, offsetX, offsetY, bitmapPaint);
            }
        } else {
            canvas.drawBitmap(originBitmap, offsetX, offsetY, bitmapPaint);
        }
        // 2.draw pathBitmap 之前绘制好的 path
        if (hasPath) {
            canvas.drawBitmap(pathBitmap, offsetX, offsetY, bitmapPaint);
        }

        canvas.restore();
        // 3.draw strokePath 正在绘制的 path
        if (hasPath && !pathDone) {
            canvas.drawPath(strokePath, pathPaint);
        }

        // -----------------------------------------------------
        // 执行放大镜绘制
        drawMagnifier(canvas);
        CutOutPic pic = null;
        // Pieces are drawn only in mode 0, after a first cut, and unaffected by zoom.
        if (mode == 0 && maskBitmap != null && currentRecord.getCutOutPicsList() != null) {
            if (selectedIndex != -1) {
                pic = currentRecord.getCutOutPicsList().get(selectedIndex);
            }
            // 选中的图片最后绘制，显示在最上层
            for (CutOutPic pic1 : currentRecord.getCutOutPicsList()) {
                // The selected piece is skipped here and drawn after the loop, so it appears above
                // the others.
                if (pic != null && pic.getId() == pic1.getId()) {

                } else {
                    drawPic(pic1, canvas);
                }
            }

            if (pic != null) {
                drawPic(pic, canvas);
            }
        }
    }

    /**
     * Draws the piece at its rect's top-left. When its frame is shown, a white border is drawn
     * inset by half of GROUND on each side, and the four corner rects are drawn as rounded rects
     * with radius GROUND in plain white.
     */
    public void drawPic(CutOutPic cutOutPic, Canvas canvas) {
        if (cutOutPic.getBitmap() != null) {
            canvas.drawBitmap(cutOutPic.getBitmap(), cutOutPic.getRect().left, cutOutPic.getRect().top, bitmapPaint);
        }

        if (cutOutPic.isShowRect()) {
            Rect rect = new Rect(cutOutPic.getRect());
            rect.left += cutOutPic.GROUND / 2;
            rect.right -= cutOutPic.GROUND / 2;
            rect.top += cutOutPic.GROUND / 2;
            rect.bottom -= cutOutPic.GROUND / 2;
            canvas.drawRect(rect, borderPaint);

            RectF rightTopRect = new RectF(cutOutPic.rightTopRect);
            RectF leftTopRect = new RectF(cutOutPic.leftTopRect);
            RectF rightBottomRect = new RectF(cutOutPic.rightBottomRect);
            RectF leftBottomRect = new RectF(cutOutPic.leftBottomRect);

            canvas.drawRoundRect(rightTopRect, cutOutPic.GROUND, cutOutPic.GROUND, checkerPaint);
            canvas.drawRoundRect(leftTopRect, cutOutPic.GROUND, cutOutPic.GROUND, checkerPaint);
            canvas.drawRoundRect(rightBottomRect, cutOutPic.GROUND, cutOutPic.GROUND, checkerPaint);
            canvas.drawRoundRect(leftBottomRect, cutOutPic.GROUND, cutOutPic.GROUND, checkerPaint);
        }
    }

    /**
     * Shows an enlarged view only while a single finger is down. The box sits at the top-left and
     * jumps to the top-right when the finger is within 1.2 box sizes of that corner on both axes.
     * For example, with a 270 box a finger at (200, 300) is inside 324 on both axes, so the box
     * moves to x = 810 in a 1080 view. The finger point is unzoomed and the full-size result is
     * shifted so that point lands at the box centre.
     */
    private void drawMagnifier(Canvas canvas) {
        if (!touchActive || magnifierBitmap == null) {
            return;
        }
        int translateLeft = 0;
        if (movePoint[0] < (1.2f * magnifierSize) && movePoint[1] < (1.2f * magnifierSize)) {
            translateLeft = getMeasuredWidth() - magnifierSize;
        }
        float[] viewPoint = new float[2];
        inverseMatrix.reset(); // 清除之前运算
        matrix.invert(inverseMatrix); // 获得逆向坐标映射
        inverseMatrix.mapPoints(viewPoint, movePoint); // 转换为图片坐标轨迹线

        float halfMagnifierSize = magnifierSize / 2;
        float dstLeft = halfMagnifierSize + translateLeft;
        float dstTop = halfMagnifierSize;
        float offsetLeft = dstLeft - viewPoint[0] + offsetX;
        float offsetTop = dstTop - viewPoint[1] + offsetY;

        // ---- 准备放大图 begin -----
        canvas.drawRect(translateLeft, 0, translateLeft + magnifierSize, magnifierSize, framePaint);
        Bitmap resultBitmap = getEnlargeResultBitmap();
        // On a separate layer the opaque square is drawn first, so SRC_IN keeps the enlarged image
        // only inside the box.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        bitmapPaint.setXfermode(null);
        canvas.drawBitmap(magnifierBitmap, translateLeft, 0, bitmapPaint);
        bitmapPaint.setXfermode(srcInMode);
        canvas.drawBitmap(resultBitmap, offsetLeft, offsetTop, bitmapPaint);
        // ---- 准备放大图 end -----
        bitmapPaint.setXfermode(null);
        canvas.restoreToCount(layerId); // 合成图层
        canvas.drawRect(translateLeft, 0, translateLeft + magnifierSize, magnifierSize, magnifierPaint);
        // 绘制准星
        canvas.drawCircle(dstLeft, dstTop, 15, magnifierPaint);
        recycleBitmap(resultBitmap);
    }

    /**
     * Starts a new edit with one empty record and an identity matrix. The bitmap is fitted to the
     * view when a size is known, and the fitted result becomes the original, edit and display
     * image at once. Passing through mode 2 before 0 runs setMode's reset of the lasso state,
     * unless the view is already in mode 2.
     */
    public void setPhoto(Bitmap bitmap) {
        CutoutRecord record = new CutoutRecord();
        matrix.reset();
        records.clear();
        records.add(record);
        currentRecord = record;
        updateBounds();
        editBitmap = bitmap;
        fitImage();
        originBitmap = editBitmap;
        displayBitmap = editBitmap;
        setMode(2);
        setMode(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /**
     * The magnifier depends on the width, and the fit on both dimensions, so both are rebuilt on
     * every size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        magnifierSize = w / 4;
        createMagnifier();
        fitImage();
    }

    /**
     * Tracks one stroke or drag per single-finger gesture, and a pinch once a second finger lands.
     * Moves below the touch slop are ignored in drawing modes but not in mode 0. On release the
     * stroke is finished, or a corner-handle action runs for the picked piece. Every handled event
     * ends in a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 监听手指按下时在屏幕上的轨迹
        int eventCode = event.getAction() & MotionEvent.ACTION_MASK;
        switch (eventCode) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                touchActive = true;
                multiTouch = false;
                moved = false;
                downPoint[0] = event.getX();
                downPoint[1] = event.getY();
                // While a stored piece is being re-erased the selection is frozen, so touches
                // cannot pick another piece.
                if (!editingExisting) {
                    // 找像素区域是否点中
                    selectedIndex = findPicAt((int) downPoint[0], (int) downPoint[1]);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                // A second finger hides the magnifier and marks the gesture, so the release will
                // not finish a stroke.
                touchActive = false;
                multiTouch = true;
                firstPoint[0] = event.getX(0);
                firstPoint[1] = event.getY(0);
                secondPoint[0] = event.getX(1);
                secondPoint[1] = event.getY(1);
                if (!editingExisting) {
                    selectedIndex = findPicAt((int) firstPoint[0], (int) firstPoint[1]);
                }
                lastDistance = pointDistance(firstPoint, secondPoint);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Settles scale and pan only once at most one finger remains.
                if (--pointerCount <= 1) {
                    handlePointerScale(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint[0] = event.getX();
                movePoint[1] = event.getY();
                int xOffset = (int) Math.abs(movePoint[0] - downPoint[0]);
                int yOffset = (int) Math.abs(movePoint[1] - downPoint[1]);
                // Drawing modes pass once the finger has moved touchSlop from the press on either
                // axis. Mode 0 passes every move, and small drawing moves return without a redraw.
                if (mode != 0 && (xOffset >= touchSlop || yOffset >= touchSlop)) {
                } else if (mode == 0) {
                } else {
                    return true;
                }
                // After a pinch ends with one finger still down, moves do nothing until the next
                // press.
                if (pointerCount >= 2) {
                    zoomGesture(event);
                } else if (multiTouch) {
                } else {
                    if (mode != 0) {
                        // The first qualifying move starts the stroke and later ones extend it.
                        if (!moved) {
                            if (mode == 1) {
                                startPath(event);
                            } else if (mode == 2 || mode == 4) {
                                startErase(event);
                            }
                            moved = true;
                        } else {
                            if (mode == 1) {
                                movePath(event);
                            } else if (mode == 4 || mode == 2) {
                                moveErase(event);
                            }
                        }
                    } else if (mode == 0 && handleType == modeNone) {
                        // A press on a corner handle does not drag; the handle acts on release
                        // instead.
                        dragRect(selectedIndex, event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                touchActive = false;
                upPoint[0] = event.getX();
                upPoint[1] = event.getY();
                // Re-hit-testing at the release point can change handleType from the press.
                if (!editingExisting) {
                    selectedIndex = findPicAt((int) upPoint[0], (int) upPoint[1]);
                }
                if (handleType == handleTopLeft || selectedIndex == -1) {

                } else if (handleType == handleBottomLeft) {
                    // 复制选中图片
                    duplicatePic(currentRecord.getCutOutPicsList().get(selectedIndex));
                } else if (handleType == handleTopRight) {
                    // 删除选中图片
                    deletePic(currentRecord.getCutOutPicsList().get(selectedIndex));
                } else if (handleType == handleBottomRight) {
                    // 打开橡皮擦编辑图片
                    setMode(2);
                    // Opening a piece for erasing keeps the current lasso in pathBackup, loads the
                    // piece's path and shows its brush strokes tinted over a fresh copy of the
                    // original.
                    editingExisting = true;
                    pathBackup = new Path(strokePath);
                    strokePath.reset();
                    strokePath.addPath(currentRecord.getCutOutPicsList().get(selectedIndex).getPath());
                    editBitmap = Bitmap.createBitmap(originBitmap);
                    currentPic = new CutOutPic(currentRecord.getCutOutPicsList().get(selectedIndex));
                    editBitmap = applyPathMask(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP), eraserPaint); // SRC_ATOP
                }
                // Clears the grab offset so the next drag starts from the new hit.
                offsetDY = 0;
                offsetDX = 0;

                // A stroke is finished only when no second finger took part and the press was not
                // on a handle.
                if (!multiTouch && handleType == modeNone) {
                    if (mode == 1) {
                        endPath(event);
                    } else if (mode == 2 || mode == 4) {
                        endErase(event);
                    }
                }
                handleType = modeNone;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hides the magnifier and drops the handle hit on press.
                touchActive = false;
                handleType = modeNone;
                break;
            default:
                break;
        }
        postInvalidate();
        return true; // 必须返回 true 否则接收不到ACTION_DOWN之后的所有指令
    }

    /**
     * Finalises the cut through saveResult, hides every frame and renders the same scene
     * drawContent shows on screen into a view-sized bitmap. The output therefore includes the
     * current zoom and the positions of the pieces.
     */
    public Bitmap getBitmap() {
        saveResult(false);
        setMode(0);
        if (currentRecord.getCutOutPicsList() != null) {
            for (CutOutPic outPic : currentRecord.getCutOutPicsList()) {
                outPic.setShowRect(false);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawContent(canvas);
        return bitmap;
    }

    // 复制
    public void duplicatePic(CutOutPic pic) {

        // The copy is offset by 50 pixels on both axes, gets a new time-based id, shows its frame
        // and is appended, so it draws on top. Only the first piece whose id matches is copied.
        for (CutOutPic outPic : currentRecord.getCutOutPicsList()) {
            if (outPic.getId() == pic.getId()) {
                outPic.setShowRect(false);
                CutOutPic addPic = new CutOutPic(outPic);
                addPic.getRect().offset(50, 50);
                addPic.setId(System.currentTimeMillis());
                addPic.setRect(addPic.getRect());
                addPic.setShowRect(true);
                currentRecord.getCutOutPicsList().add(addPic);
                break;
            }
        }
        // Points at the last piece, which is the new copy when a match was found.
        selectedIndex = currentRecord.getCutOutPicsList().size() - 1;
    }

    // 删除
    public void deletePic(CutOutPic pic) {
        // Removes the first piece whose id matches and clears the selection.
        for (CutOutPic outPic : currentRecord.getCutOutPicsList()) {
            if (outPic.getId() == pic.getId()) {
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                }
                currentRecord.getCutOutPicsList().remove(outPic);
                // Leaving the loop right after remove avoids continuing to iterate a list that was
                // just modified.
                break;
            }
        }
    }
}
