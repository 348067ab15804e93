/*
 * Keeps a stack of sticker bitmaps in one view, draws them in insertion order and edits one of
 * them per touch gesture. A down event chooses the sticker and whether it is deleted, rotated and
 * scaled, mirrored or dragged, and move events apply that choice until up or cancel resets the
 * mode. Each drag step adds its movement to running totals stored in SPUtils preferences under
 * ChangeDx and ChangeDy. Only the selected item has isDrawHelpTool set, which is how the selection
 * is shown.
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

import com.briretra.baseproject.utils.SPUtils;
import com.briretra.pictureedit.bean.StickerItem3;
import com.briretra.pictureedit.utils.RectUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class StickerView3 extends View{

    /**
     * Chosen on down, read on move, and always reset to MODE_NONE on up or cancel.
     */
    private static int MODE_NONE = 0;
    private static int MODE_DRAG = MODE_NONE + 1;
    private static int MODE_DELETE = MODE_NONE + 2;
    private static int MODE_ROTATE = MODE_NONE + 3;
    private static int MODE_FLIP = MODE_NONE + 4;



    private float offsetX = 0,  offsetY = 0;

    private Context context;
    private Paint borderPaint = new Paint(), bitmapPaint = new Paint();
    private int idCounter = 0;
    /**
     * Ids from idCounter map to stickers; insertion order sets both the draw order and the
     * hit-test order.
     */
    private LinkedHashMap items = new LinkedHashMap();// 元素堆栈
    private int mode;// 当前状态（动作）

    private StickerItem3 selectedItem;// 当前选中的元素
    private float prevX, prevY;// 按下时候的x y 坐标
    /**
     * Shared by all hit tests; touch coordinates are cut to whole pixels here.
     */
    private Point tempPoint = new Point(0, 0);// 暂存点
    private boolean flipped = false;// 是否翻转



    public StickerView3(Context context) {
        super(context);
        init(context);


    }


    /**
     * 是否在Item区域内
     */
    private boolean isPointInItem(StickerItem3 stickerItem3, float tx, float ty) {
        // Undoes the sticker's rotation on the touch point so the unrotated helpBox can be used
        // for the containment test.
        tempPoint.set((int) tx, (int) ty);
        RectUtil.rotatePoint(tempPoint, stickerItem3.helpBox.centerX(), stickerItem3.helpBox.centerY(), -stickerItem3.roatetAngle);
        return stickerItem3.helpBox.contains(tempPoint.x, tempPoint.y);
    }

    private void init(Context context) {
        this.context = context;
        mode = MODE_NONE;
        borderPaint.setColor(Color.RED);
        borderPaint.setAlpha(100);
    }

    /**
     * 添加stickerItem
     */
    public void addSticker(Bitmap bitmap) {
        StickerItem3 stickerItem3 = new StickerItem3(getContext());
        stickerItem3.init(bitmap, this);

        if (selectedItem != null) {
            selectedItem.isDrawHelpTool = false;
        }
        // Ids begin at 1, which keeps them apart from the -1 "nothing to delete" value in
        // onTouchEvent.
        items.put(++idCounter, stickerItem3);

        invalidate();
    }

    /**
     * Builds a horizontally mirrored copy of the bitmap and stores it on the item; the view-wide
     * flipped flag toggles on every call.
     */
    public void flipItem(StickerItem3 stickerItem3) {
        flipped = !flipped;
        Bitmap sourceBitmap = stickerItem3.bitmap;
        Matrix mx = new Matrix();
        mx.setScale(-1, 1); //Horizontal
        Bitmap flipedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), mx, true);
        stickerItem3.bitmap = flipedBitmap;
    }

    /**
     * Gives out the live map rather than a copy, so changes by callers show up in the next draw.
     */
    public LinkedHashMap<Integer, StickerItem3> getBank() {
        return items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stickers added later are painted over earlier ones.
        for (Object o : items.keySet()) {
            Integer id = (Integer) o;
            StickerItem3 sticker = (StickerItem3) items.get(id);
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handle = super.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                int tempPointId = -1;
                // Every sticker is checked without breaking, so among overlapping hits the topmost
                // sticker is the one left selected.
                Iterator iterator = items.keySet().iterator();
                while (iterator.hasNext()) {
                    int id = (Integer) iterator.next();
                    StickerItem3 item = (StickerItem3) items.get(id);
                    // A delete hit only records the id; removal waits until iteration ends, and a
                    // later hit on another sticker overrides the delete mode.
                    if (item.detectDeleteRect.contains(x, y)) {
                        tempPointId = id;
                        mode = MODE_DELETE;
                    } else if (item.detectRotateRect.contains(x, y)) {
                        if (selectedItem != null) {
                            selectedItem.isDrawHelpTool = false;
                        }
                        selectedItem = item;
                        item.isDrawHelpTool = true;
                        mode = MODE_ROTATE;
                        prevX = x;
                        prevY = y;
                        handle = true;
                    } else if (item.detectFlipRect.contains(x, y)) {
                        if (selectedItem != null) {
                            selectedItem.isDrawHelpTool = false;
                        }
                        selectedItem = item;
                        item.isDrawHelpTool = true;
                        mode = MODE_FLIP;
                        flipItem(item);
                        handle = true;
                    } else if (isPointInItem(item, x, y)) {
                        if (selectedItem != null) {
                            selectedItem.isDrawHelpTool = false;
                        }
                        selectedItem = item;
                        item.isDrawHelpTool = true;
                        mode = MODE_DRAG;
                        prevX = x;
                        prevY = y;
                        handle = true;
                    }
                }
                // Touching empty space while idle drops the selection and hides its help tool.
                if (!handle && selectedItem != null) {
                    if (mode == MODE_NONE) {
                        selectedItem.isDrawHelpTool = false;
                        selectedItem = null;
                        invalidate();
                    }
                }

                if (tempPointId > 0 && mode == MODE_DELETE) {
                    items.remove(tempPointId);
                    mode = MODE_NONE;
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == MODE_DRAG) {
                    // Step movement since the last event: from (40,40) to (43,38) gives dx 3, dy
                    // -2.
                    float dx = x - prevX;
                    float dy = y - prevY;
                    if (selectedItem != null) {
                        selectedItem.updatePos(dx, dy);
                        invalidate();
                    }
                    prevX = x;
                    prevY = y;

                    // Adds this step to the stored total, so steps of 3 and then 5 on a total of 0
                    // leave 8 in ChangeDx; the totals are never reset in this view.
                    float currX=dx+ (float) (SPUtils.get("ChangeDx",0f));;
                    float currY=dy+ (float) (SPUtils.get("ChangeDy",0f));;
                    SPUtils.put("ChangeDx",currX);
                    SPUtils.put("ChangeDy",currY);

                } else if (mode == MODE_ROTATE) {
                    // The rotation handle passes its previous position and the step since then,
                    // and prevX/prevY then advance to the current touch.
                    float sx = prevX;
                    float sy = prevY;
                    float ddx = x - sx;
                    float ddy = y - sy;
                    if (selectedItem != null) {
                        selectedItem.updateRotateAndScale(sx, sy, ddx, ddy);
                        invalidate();
                    }
                    prevX = x;
                    prevY = y;
                }
                handle = true;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mode == MODE_FLIP || mode == MODE_DRAG) {
                    invalidate();
                }
                mode = MODE_NONE;
                // Returning false after up or cancel means the next gesture starts again from a
                // down event.
                handle = false;
                break;
            }
        }
        return handle;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public interface OnItemClickListener {
    }


    public StickerView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
