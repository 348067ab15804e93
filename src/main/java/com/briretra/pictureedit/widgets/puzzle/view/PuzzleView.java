/*
 * Draws a PuzzleLayout's four-cornered areas, each showing one clipped image, and handles tap,
 * drag and swap gestures. setPuzzleLayout drops all pieces and recuts the areas, and addPiece
 * fills the areas in order. computeAreas runs on layout, size and padding changes and refits every
 * piece that was not given an explicit matrix before the areas existed. onTouchEvent records the
 * touched piece on down and moves only the selected piece on move. On up it either taps (onTap) or
 * ends a drag (onDragEnd), which swaps two images or springs back through settle. areas serves
 * hit-testing and divider lines, while paddedAreas serves clipping, fitting, settling and the
 * selection outline.
 */
package com.briretra.pictureedit.widgets.puzzle.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a PuzzleLayout with one image per area, each clipped to its area and covering it. A tap
 * selects a piece (a second tap on it, or a tap outside every piece, clears the selection); the
 * selected piece can be dragged inside its area and springs back so it always covers the area.
 * With swapping on, dropping the selected piece on another area swaps the two images.
 */
public class PuzzleView extends View {

    /**
     * Called when a tap selects a piece, with its index in pieces (which is also its area index),
     * and when a tap or a swap drops an existing selection.
     */
    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);

        void onSelectionCleared();
    }

    private PuzzleLayout puzzleLayout;
    /**
     * Pieces in the order they were added. Piece i always belongs to area i, so the same index is
     * used for both throughout.
     */
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    /** pieces added with a given placement before the areas were known */
    private final List<PuzzlePiece> placedPieces = new ArrayList<>();
    /** areas as the layout cuts the box, and the same areas shrunk by the piece padding */
    private List<PointF[]> areas = new ArrayList<>();
    /**
     * computeAreas rebuilds this list and areas together. Both stay empty while there is no layout
     * or the view has no size.
     */
    private List<PointF[]> paddedAreas = new ArrayList<>();

    /**
     * The only piece that can be dragged and that gets the outline; null when nothing is selected.
     */
    private PuzzlePiece selectedPiece;
    /**
     * The piece under the finger from ACTION_DOWN until UP or CANCEL. It is null when the down hit
     * no area, or an area that has no piece yet.
     */
    private PuzzlePiece touchedPiece;
    private OnPieceSelectedListener listener;

    private boolean canSwap = true;
    private boolean touchEnable = true;
    private boolean needDrawLine = false;
    private boolean needDrawOuterLine = false;
    private int lineColor = Color.WHITE;
    private int selectedLineColor = Color.YELLOW;
    private int handleBarColor = Color.TRANSPARENT;
    private int animateDuration = 300;
    private int lineSize = 4;
    private float piecePadding = 0;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private float downX;
    private float downY;
    /**
     * Set once the finger passes touchSlop and never reset within the gesture. It decides whether
     * UP counts as a tap or as the end of a drag.
     */
    private boolean moved;
    /**
     * The touched piece's matrix at down. Each MOVE rebuilds the matrix from it plus the total
     * offset, so per-event offsets never add up.
     */
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    /**
     * The running spring-back, if any. It is ended, which jumps it to its final matrix, before
     * anything else rewrites a piece matrix; otherwise its next frame would overwrite the new one.
     */
    private ValueAnimator settleAnimator;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(6f);
        applyPaints();
    }

    private void applyPaints() {
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineSize);
        selectedPaint.setColor(selectedLineColor);
    }

    /**
     * Pieces must be added after this call, because it empties them. The listener is not told that
     * the selection is gone.
     */
    public void setPuzzleLayout(PuzzleLayout layout) {
        this.puzzleLayout = layout;
        pieces.clear();
        placedPieces.clear();
        selectedPiece = null;
        touchedPiece = null;
        computeAreas();
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /**
     * Puts the bitmap into the next free area. With a matrix, that placement is used as given;
     * without, the image is centred and scaled to cover the area.
     */
    public void addPiece(Bitmap bitmap, Matrix matrix, String path) {
        // Extra pieces are ignored; for example, a layout with 4 areas keeps only the first 4
        // pieces added.
        if (puzzleLayout == null || bitmap == null || pieces.size() >= puzzleLayout.getAreaCount()) {
            return;
        }
        PuzzlePiece piece = new PuzzlePiece(bitmap, path);
        pieces.add(piece);
        if (matrix != null) {
            piece.getMatrix().set(matrix);
            // Before the view has a size there are no areas, so the piece is remembered. The first
            // computeAreas then keeps its matrix instead of refitting it.
            if (paddedAreas.isEmpty()) {
                placedPieces.add(piece);
            }
        } else {
            // Before the areas exist fitPiece returns at once; computeAreas fits the piece later.
            fitPiece(pieces.size() - 1);
        }
        invalidate();
    }

    /**
     * Swaps the image of the piece showing oldPath (the selected one if it shows that path) for the
     * new bitmap, unrotated and fitted to the area.
     */
    public void replacePiece(String oldPath, String newPath, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        PuzzlePiece target = null;
        // The selected piece wins, so when two pieces show the same file the one the user picked
        // is replaced; otherwise the first match in area order is used.
        if (selectedPiece != null && equalsPath(selectedPiece.getPath(), oldPath)) {
            target = selectedPiece;
        } else {
            for (PuzzlePiece piece : pieces) {
                if (equalsPath(piece.getPath(), oldPath)) {
                    target = piece;
                    break;
                }
            }
        }
        if (target == null) {
            return;
        }
        if (settleAnimator != null) {
            settleAnimator.end();
        }
        target.setBitmap(bitmap);
        target.setPath(newPath);
        // Rotation is reset so the new image is fitted upright.
        target.setRotation(0);
        fitPiece(pieces.indexOf(target));
        invalidate();
    }

    private static boolean equalsPath(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Turns the selected piece by degrees (clockwise) and fits it to its area again.
     */
    public void rotateSelectedPiece(int degree) {
        if (selectedPiece == null) {
            return;
        }
        if (settleAnimator != null) {
            settleAnimator.end();
        }
        // Keeps the rotation in 0..359 even for negative input. For example, rotation 0 turned by
        // -90 gives ((-90 % 360) + 360) % 360 = 270.
        selectedPiece.setRotation(((selectedPiece.getRotation() + degree) % 360 + 360) % 360);
        fitPiece(pieces.indexOf(selectedPiece));
        invalidate();
    }

    /**
     * Removes only the outline; onSelectionCleared is not called.
     */
    public void clearSelectedPiece() {
        selectedPiece = null;
        invalidate();
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * When off, dropping the selected piece on another area only springs it back.
     */
    public void setCanSwap(boolean canSwap) {
        this.canSwap = canSwap;
    }

    /**
     * When off, touches go to View's default handling, and nothing is selected or moved.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        applyPaints();
        invalidate();
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        applyPaints();
        invalidate();
    }

    /**
     * Colour of the handle bars; the layouts here have no movable dividers, so nothing is drawn
     * with it.
     */
    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
    }

    /**
     * Duration (ms) of the spring-back after a drag.
     */
    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        applyPaints();
        invalidate();
    }

    /**
     * Gap between each image and its area's edges, in pixels.
     */
    public void setPiecePadding(float piecePadding) {
        this.piecePadding = piecePadding;
        // The inner boxes change with the padding, so every piece is fitted again.
        computeAreas();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Areas are kept in pixels, so a size change recuts them and refits the pieces.
        computeAreas();
    }

    /**
     * Cuts the current size into areas, ends a running spring-back and fits every piece again.
     */
    private void computeAreas() {
        // Both lists are fresh and empty first, so a missing layout or zero size leaves nothing to
        // draw, fit or hit-test.
        areas = new ArrayList<>();
        paddedAreas = new ArrayList<>();
        int w = getWidth();
        int h = getHeight();
        if (puzzleLayout == null || w == 0 || h == 0) {
            return;
        }
        areas = puzzleLayout.getAreas(w, h);
        for (PointF[] area : areas) {
            paddedAreas.add(shrink(area, piecePadding));
        }
        if (settleAnimator != null) {
            settleAnimator.end();
        }
        // A piece added with its own matrix before the first cut keeps that matrix once. Clearing
        // placedPieces afterwards means later recuts refit it like any other piece.
        for (int i = 0; i < pieces.size(); i++) {
            if (!placedPieces.contains(pieces.get(i))) {
                fitPiece(i);
            }
        }
        placedPieces.clear();
    }

    /**
     * Moves every edge of the (convex) area inwards by padding.
     */
    private static PointF[] shrink(PointF[] area, float padding) {
        int n = area.length;
        // Zero or negative padding still returns new PointF objects, so paddedAreas never shares
        // points with areas.
        if (padding <= 0) {
            PointF[] copy = new PointF[n];
            for (int i = 0; i < n; i++) {
                copy[i] = new PointF(area[i].x, area[i].y);
            }
            return copy;
        }
        // Centroid of the corners, used only to decide which side of each edge faces inwards.
        float cx = 0, cy = 0;
        for (PointF p : area) {
            cx += p.x / n;
            cy += p.y / n;
        }
        float[][] lines = new float[n][];
        for (int i = 0; i < n; i++) {
            PointF a = area[i];
            PointF b = area[(i + 1) % n];
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float len = (float) Math.hypot(dx, dy);
            // A zero-length edge (two equal corners) has no normal, so it is left where it is.
            if (len == 0) {
                lines[i] = new float[]{a.x, a.y, b.x, b.y};
                continue;
            }
            // Unit normal (-dy, dx)/len of edge a to b. For example, edge (0,0)-(10,0) gives
            // (0,1).
            float nx = -dy / len;
            float ny = dx / len;
            // Turn the normal towards the middle of the area.
            if ((cx - a.x) * nx + (cy - a.y) * ny < 0) {
                nx = -nx;
                ny = -ny;
            }
            // The edge moved inwards by padding. For example, with padding 5 the top edge
            // (0,0)-(100,0) of a 100x100 box becomes (0,5)-(100,5).
            lines[i] = new float[]{a.x + nx * padding, a.y + ny * padding, b.x + nx * padding, b.y + ny * padding};
        }
        PointF[] result = new PointF[n];
        for (int i = 0; i < n; i++) {
            // Corner i joins edge i-1 and edge i.
            result[i] = intersect(lines[(i + n - 1) % n], lines[i]);
        }
        return result;
    }

    /**
     * Meets the infinite lines through a and through b using the determinant formula. Parallel
     * lines (d == 0) return a's second point.
     */
    private static PointF intersect(float[] a, float[] b) {
        float x1 = a[0], y1 = a[1], x2 = a[2], y2 = a[3];
        float x3 = b[0], y3 = b[1], x4 = b[2], y4 = b[3];
        float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d == 0) {
            return new PointF(x2, y2);
        }
        float t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / d;
        return new PointF(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
    }

    /**
     * Axis-aligned box around the corners. Fitting and settling cover this box, so a slanted area
     * is covered at every corner.
     */
    private static RectF bounds(PointF[] area) {
        RectF rect = new RectF(area[0].x, area[0].y, area[0].x, area[0].y);
        for (PointF p : area) {
            rect.union(p.x, p.y);
        }
        return rect;
    }

    /**
     * Closed polygon through the corners in order, used both for clipping and for the selection
     * outline.
     */
    private static Path toPath(PointF[] area) {
        Path path = new Path();
        path.moveTo(area[0].x, area[0].y);
        for (int i = 1; i < area.length; i++) {
            path.lineTo(area[i].x, area[i].y);
        }
        path.close();
        return path;
    }

    /**
     * Centres the piece's (rotated) image on its area and scales it to cover the area's box.
     */
    private void fitPiece(int index) {
        // Returns when the areas are not cut yet or the bitmap is empty; computeAreas fits the
        // piece later.
        if (index < 0 || index >= pieces.size() || index >= paddedAreas.size()) {
            return;
        }
        PuzzlePiece piece = pieces.get(index);
        Bitmap bitmap = piece.getBitmap();
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        RectF box = bounds(paddedAreas.get(index));
        int rotation = piece.getRotation();
        // At 90 or 270 degrees the image's width and height swap on screen.
        float w = rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
        float h = rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
        // The larger ratio makes the image cover the box and crops the other direction. For
        // example, a 1000x500 bitmap in a 300x300 box gets max(0.3, 0.6) = 0.6 and shows as
        // 600x300.
        float scale = Math.max(box.width() / w, box.height() / h);
        Matrix matrix = piece.getMatrix();
        matrix.reset();
        // Order: move the bitmap centre to the origin, rotate about it, scale, then move it to the
        // box centre. Each post step applies after the ones before it.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(box.centerX(), box.centerY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null || areas.isEmpty()) {
            return;
        }
        // Only pieces that have an area are drawn, and a recycled bitmap is skipped.
        for (int i = 0; i < pieces.size() && i < paddedAreas.size(); i++) {
            PuzzlePiece piece = pieces.get(i);
            Bitmap bitmap = piece.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            canvas.save();
            // Clipping to the padded area hides the parts of the image outside it and leaves the
            // padding gap undrawn.
            canvas.clipPath(toPath(paddedAreas.get(i)));
            canvas.drawBitmap(bitmap, piece.getMatrix(), bitmapPaint);
            canvas.restore();
        }
        if (needDrawLine) {
            drawInnerLines(canvas);
        }
        if (needDrawOuterLine) {
            float half = lineSize / 2f;
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the view.
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, linePaint);
        }
        // indexOf(null) is -1, so nothing is outlined when no piece is selected.
        int selected = pieces.indexOf(selectedPiece);
        if (selected >= 0 && selected < paddedAreas.size()) {
            canvas.drawPath(toPath(paddedAreas.get(selected)), selectedPaint);
        }
    }

    /**
     * Draws the edges between areas (edges lying on the box border are left to the outer line).
     */
    private void drawInnerLines(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        for (PointF[] area : areas) {
            for (int i = 0; i < area.length; i++) {
                PointF a = area[i];
                PointF b = area[(i + 1) % area.length];
                // An edge counts as border when both of its ends lie within 1 px of the same side
                // of the view. An edge shared by two areas is drawn once from each area.
                boolean onBorder = (near(a.x, 0) && near(b.x, 0)) || (near(a.x, w) && near(b.x, w))
                        || (near(a.y, 0) && near(b.y, 0)) || (near(a.y, h) && near(b.y, h));
                if (!onBorder) {
                    canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
                }
            }
        }
    }

    private static boolean near(float a, float b) {
        return Math.abs(a - b) < 1f;
    }

    /**
     * Returns the first area, in area order, that contains the point, or -1. It uses the unpadded
     * areas, so a touch in the padding gap still hits that area.
     */
    private int findArea(float x, float y) {
        for (int i = 0; i < areas.size(); i++) {
            if (contains(areas.get(i), x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Even-odd ray casting: each edge crossed by a ray going right from (x, y) flips inside, so an
     * odd count means inside.
     */
    private static boolean contains(PointF[] area, float x, float y) {
        boolean inside = false;
        for (int i = 0, j = area.length - 1; i < area.length; j = i++) {
            PointF a = area[i];
            PointF b = area[j];
            // The first test skips edges with both ends on the same side of y, so the division
            // never divides by b.y - a.y = 0.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch finishes any spring-back, so downMatrix records the settled
                // placement.
                if (settleAnimator != null) {
                    settleAnimator.end();
                }
                downX = event.getX();
                downY = event.getY();
                moved = false;
                int index = findArea(downX, downY);
                // An area beyond the last added piece gives no touched piece, but the gesture is
                // still taken and can end as a tap that clears the selection.
                touchedPiece = index >= 0 && index < pieces.size() ? pieces.get(index) : null;
                if (touchedPiece != null) {
                    downMatrix.set(touchedPiece.getMatrix());
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Movement within touchSlop still counts as a tap. Once passed, moved stays true
                // even if the finger comes back.
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                }
                // Only the selected piece moves.
                if (moved && touchedPiece != null && touchedPiece == selectedPiece) {
                    touchedPiece.getMatrix().set(downMatrix);
                    touchedPiece.getMatrix().postTranslate(dx, dy);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onTap();
                } else if (touchedPiece != null && touchedPiece == selectedPiece) {
                    onDragEnd(event.getX(), event.getY());
                }
                touchedPiece = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is never treated as a drop: there is no swap, only the
                // spring-back.
                if (moved && touchedPiece != null && touchedPiece == selectedPiece) {
                    settle(touchedPiece, pieces.indexOf(touchedPiece));
                }
                touchedPiece = null;
                return true;
            default:
                return true;
        }
    }

    private void onTap() {
        // Tapping empty space or the selected piece again clears the selection. The listener hears
        // about it only if something was selected.
        if (touchedPiece == null || touchedPiece == selectedPiece) {
            boolean hadSelection = selectedPiece != null;
            selectedPiece = null;
            invalidate();
            if (hadSelection && listener != null) {
                listener.onSelectionCleared();
            }
            return;
        }
        selectedPiece = touchedPiece;
        invalidate();
        if (listener != null) {
            listener.onPieceSelected(selectedPiece, pieces.indexOf(selectedPiece));
        }
    }

    private void onDragEnd(float x, float y) {
        // The drop target is the area under the finger, not the area under the moved image.
        int from = pieces.indexOf(touchedPiece);
        int to = findArea(x, y);
        // A swap needs swapping enabled and a different area that already holds a piece; otherwise
        // the piece springs back.
        if (canSwap && to >= 0 && to != from && to < pieces.size()) {
            // Pieces stay in their areas and only bitmap, path and rotation are exchanged. Both
            // are then refitted, which discards the dragged offset.
            PuzzlePiece other = pieces.get(to);
            Bitmap bitmap = other.getBitmap();
            String path = other.getPath();
            int rotation = other.getRotation();
            other.setBitmap(touchedPiece.getBitmap());
            other.setPath(touchedPiece.getPath());
            other.setRotation(touchedPiece.getRotation());
            touchedPiece.setBitmap(bitmap);
            touchedPiece.setPath(path);
            touchedPiece.setRotation(rotation);
            fitPiece(from);
            fitPiece(to);
            // A swap always ends with no selection, and the listener is told.
            selectedPiece = null;
            invalidate();
            if (listener != null) {
                listener.onSelectionCleared();
            }
            return;
        }
        settle(touchedPiece, from);
    }

    /**
     * Slides the piece back just far enough for its image to cover the area's box again.
     */
    private void settle(final PuzzlePiece piece, int index) {
        if (index < 0 || index >= paddedAreas.size() || piece.getBitmap() == null) {
            return;
        }
        // Compares the image's on-screen box with the area box. On each axis a gap at the left or
        // top is closed first; otherwise a gap at the right or bottom. For example, box 0..300
        // with image 20..620 gives dx = -20.
        RectF box = bounds(paddedAreas.get(index));
        RectF image = new RectF(0, 0, piece.getBitmap().getWidth(), piece.getBitmap().getHeight());
        piece.getMatrix().mapRect(image);
        float dx = 0;
        float dy = 0;
        if (image.left > box.left) {
            dx = box.left - image.left;
        } else if (image.right < box.right) {
            dx = box.right - image.right;
        }
        if (image.top > box.top) {
            dy = box.top - image.top;
        } else if (image.bottom < box.bottom) {
            dy = box.bottom - image.bottom;
        }
        // The image already covers the box, so there is nothing to animate.
        if (dx == 0 && dy == 0) {
            return;
        }
        // Each frame applies a fraction of the offset to the matrix at release. Ending the
        // animator therefore lands exactly on start plus (dx, dy).
        final Matrix start = new Matrix(piece.getMatrix());
        final float moveX = dx;
        final float moveY = dy;
        settleAnimator = ValueAnimator.ofFloat(0f, 1f);
        settleAnimator.setDuration(animateDuration);
        settleAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            piece.getMatrix().set(start);
            piece.getMatrix().postTranslate(moveX * f, moveY * f);
            invalidate();
        });
        settleAnimator.start();
    }
}
