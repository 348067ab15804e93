/*
 * A canvas overlay that draws and edits stickers kept in an insertion-ordered map keyed by an
 * increasing id. onDraw paints them in that order, so later stickers sit on top. A touch down
 * tests each sticker's delete, rotate and flip areas and its rotated body to pick a mode. Moves
 * then drag, or rotate and scale, the selected sticker, and lifting the finger ends the mode. Only
 * the sticker in selectedItem is switched on for helper tools by touches.
 */
package com.briretra.pictureedit.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briretra.pictureedit.bean.StickerItem;
import com.briretra.pictureedit.utils.RectUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class StickerView extends View {

    private Context context;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The current gesture mode, set on touch down and cleared on up or cancel.
     */
    private int touchMode;
    private static int MODE_NONE = 0;
    private static int MODE_DRAG = 1;
    private static int MODE_DELETE = 2;
    private static int MODE_ROTATE = 3;
    private static int MODE_FLIP = 4;

    private StickerItem selectedItem;

    /**
     * The previous touch point. Moves apply the difference from it and then replace it.
     */
    private float lastX,lastY;
    // 判断item是否翻转的
    private boolean flipToggle;

    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();


    private LinkedHashMap items = new LinkedHashMap();
    /**
     * A reused point for hit tests. Its coordinates are truncated to ints.
     */
    private Point touchPoint = new Point(0,0);
    /**
     * Turns the touch point back by the sticker's angle around the help box center, so the
     * axis-aligned helpBox can test a rotated sticker. For example, for a sticker at 90 degrees
     * the point is rotated by -90 degrees before contains is checked.
     */
    private boolean containsPoint(StickerItem item,float eventX,float eventY){
        touchPoint.set((int)eventX,(int)eventY);
        // 把当前点逆向旋转点
        RectUtil.rotatePoint(touchPoint,item.helpBox.centerX(), item.helpBox.centerY(), - item.roatetAngle);

        return item.helpBox.contains(touchPoint.x,touchPoint.y);
    }


    private void init(Context context){
        this.context = context;
        touchMode = MODE_NONE ; // 没有点击交叉点
        borderPaint.setColor(Color.RED);
        borderPaint.setAlpha(100);
    }

    /**
     * Ids start at 1 because of the pre-increment, so -1 and 0 never name a sticker.
     */
    private int idCounter = 0;

    /**
     * Hides the helper tools on the current selection, but selectedItem itself stays unchanged.
     * The new sticker goes at the end of the map, so it draws on top.
     */
    public void addSticker(Bitmap bitmap) {
        StickerItem item = new StickerItem(getContext());
        item.init(bitmap, StickerView.this);
        StickerItem lastItem = selectedItem;
        if (lastItem != null)
            lastItem.isDrawHelpTool = false;
        items.put(++idCounter, item);
        invalidate();
    }

    public void clear(){
        items.clear();
        invalidate();
    }

    public boolean hasStickers() {
        return items != null && items.size() > 0;
    }

    /**
     * Replaces the sticker's bitmap with a copy mirrored left to right by an x scale of -1.
     * Calling it twice restores the original orientation.
     */
    public void flipHorizontal(StickerItem item) {
        //拿到选中的图片
        flipToggle = !flipToggle;
        //用这个矩阵 对图片进行转换 bitmap
        Bitmap bitmap = item.bitmap;
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        final Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        item.bitmap = newBitmap;
    }

    /**
     * Returns the map that drawing and hit testing use, not a copy.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return items;
    }

    /**
     * Iterates in insertion order, so a sticker added later is drawn over earlier ones.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Set keys = items.keySet();
        Iterator itr = keys.iterator();
        StickerItem item;
        while (itr.hasNext()){
            int index = (int) itr.next();
            item = (StickerItem) items.get(index);
            item.draw(canvas);
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);

        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();
        StickerItem item = null;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Removal waits until after the loop, because removing from the map while
                // iterating its key set would break the iterator.
                int deleteIndex = -1;
                Set keys = items.keySet();
                Iterator itr = keys.iterator();
                // Every sticker is tested, with no early exit. When several match, the last one in
                // order, which is the topmost drawn, decides the mode and selection. A delete hit
                // sets only deleteIndex and the mode, not handled.
                while (itr.hasNext()) {
                    int index = (int) itr.next();
                    item = (StickerItem) items.get(index);
                    if (item.detectDeleteRect.contains(eventX, eventY)) {
                        deleteIndex = index;
                        touchMode = MODE_DELETE;
                    } else if (item.detectRotateRect.contains(eventX, eventY)) {
                        if (selectedItem != null) {
                            selectedItem.isDrawHelpTool = false;
                        }
                        selectedItem = item;
                        selectedItem.isDrawHelpTool = true;
                        touchMode = MODE_ROTATE;
                        lastX = eventX;
                        lastY = eventY;
                        handled = true;
                    } else if (item.detectFlipRect.contains(eventX, eventY)) {
                        if (selectedItem != null) {
                            selectedItem.isDrawHelpTool = false;
                        }
                        selectedItem = item;
                        selectedItem.isDrawHelpTool = true;
                        touchMode = MODE_FLIP;
                        flipHorizontal(selectedItem);
                        handled = true;
                    } else if (containsPoint(item, eventX, eventY)) {
                        if (selectedItem != null) {
                            selectedItem.isDrawHelpTool = false;
                        }
                        selectedItem = item;
                        selectedItem.isDrawHelpTool = true;
                        touchMode = MODE_DRAG;
                        lastX = eventX;
                        lastY = eventY;
                        handled = true;
                    }
                }

                // A down on empty space, with no mode chosen, deselects the current sticker and
                // hides its tools.
                if (!handled && selectedItem != null && touchMode == MODE_NONE) {
                    selectedItem.isDrawHelpTool = false;
                    selectedItem = null;
                    invalidate();
                }
                // deleteIndex > 0 works as a found check because ids start at 1.
                if (deleteIndex > 0 && touchMode == MODE_DELETE) {
                    items.remove(deleteIndex);
                    touchMode = MODE_NONE;
                    if (itemDeleteListener != null)
                        itemDeleteListener.onDeleted();
                    invalidate();
                }
                break;
            // Ending the gesture redraws after a flip or drag and returns to no mode.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == MODE_FLIP || touchMode == MODE_DRAG) {
                    invalidate();
                }
                touchMode = MODE_NONE;
                handled = false;
                break;
            // Moves are applied as deltas from the previous point. For example, going from
            // (100,100) to (110,95) moves the sticker by (10,-5).
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_DRAG) {
                    float moveX = eventX - lastX;
                    float moveY = eventY - lastY;
                    if (selectedItem != null) {
                        selectedItem.updatePos(moveX, moveY);
                        invalidate();
                    }
                    lastX = eventX;
                    lastY = eventY;
                } else if (touchMode == MODE_ROTATE) {
                    float dx = eventX - lastX;
                    float dy = eventY - lastY;
                    if (selectedItem != null) {
                        // Rotate mode passes both the previous point and the delta to
                        // updateRotateAndScale.
                        selectedItem.updateRotateAndScale(lastX, lastY,dx, dy);
                        invalidate();
                    }
                    lastX = eventX;
                    lastY = eventY;
                }
                // Every move is reported as handled.
                handled = true;
                break;
        }

        // If a down returns false, Android sends this view no further events for that gesture.
        // That happens when nothing is hit and super does not consume the event.
        return handled;
    }

    private DeleteListener itemDeleteListener;
    public interface DeleteListener{
        void onDeleted();
    }

    /**
     * Registers the callback run after a sticker is removed through its delete area.
     */
    public void setOnItemClickListener(DeleteListener listener) {
        this.itemDeleteListener = listener;
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



}
