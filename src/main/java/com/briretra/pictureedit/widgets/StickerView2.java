/*
 * Keeps a stack of sticker bitmaps in one view, draws them in insertion order, and lets a single
 * touch gesture delete, rotate/scale, mirror or drag one of them. A down event picks the sticker
 * and the action from its hit areas, later move events apply that action until up or cancel resets
 * the mode. Each drag step also rewrites a running logo position and step count in SPUtils
 * preferences, and each delete hit rolls that position back through undoLogoMove. Selection is
 * shown by setting isDrawHelpTool on exactly the selected item.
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
import com.briretra.pictureedit.bean.StickerItem2;
import com.briretra.pictureedit.utils.RectUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class StickerView2 extends View{

    /**
     * The mode set on a down event decides what later move events do; up and cancel always reset
     * it to MODE_NONE.
     */
    private static int MODE_NONE = 0;
    private static int MODE_DRAG = MODE_NONE + 1;
    private static int MODE_DELETE = MODE_NONE + 2;
    private static int MODE_ROTATE = MODE_NONE + 3;
    private static int MODE_FLIP = MODE_NONE + 4;

    private Context context;
    private Paint borderPaint = new Paint(), bitmapPaint = new Paint();
    private int idCounter = 0;
    /**
     * Keys are ids from idCounter; the insertion order is both the draw order and the hit-test
     * order, so the last-added sticker is painted on top.
     */
    private LinkedHashMap items = new LinkedHashMap();// 元素堆栈
    private int mode;// 当前状态（动作）

    private StickerItem2 selectedItem;// 当前选中的元素
    private float prevX, prevY;// 按下时候的x y 坐标
    private float currX, currY;// 拖动时的x y 坐标
    /**
     * Reused for each hit test, so touch coordinates are truncated to whole pixels before
     * rotation.
     */
    private Point tempPoint = new Point(0, 0);// 暂存点
    /**
     * One flag for the whole view, toggled on every flip of any sticker.
     */
    private boolean flipped = false;// 是否翻转
    private int logoCount;
    private OnItemClickListener listener;



    public StickerView2(Context context) {
        super(context);
        init(context);


    }

    /**
     * 更新 Logo 的坐标记录当前坐标 和 数字递增
     */
    private void updateLogoPosition() {
        // The first branch runs only while both keys read "YES"; it writes "NO" to GET_FIRST_LOGO,
        // so later drag steps take the else branch unless that key is set back.
        if (((String)SPUtils.get("GET_FIRST_LOGO","")).equals("YES")&&((String)SPUtils.get("GET_SECOND_LOGO","")).equals("YES")) {
            logoCount= (int) SPUtils.get("number",0);
            // With no earlier steps counted, the stored logo position starts again from the origin
            // before the current touch is added.
            if (logoCount==0) {
                //Logo的绘制x坐标
                SPUtils.put("logo_xp",0.0f);
                //Logo的绘制y坐标
                SPUtils.put("logo_yp",0.0f);
            }
            //让数字自增
            SPUtils.put("number",logoCount+1);
            float logo_xp = (float) SPUtils.get("logo_xp",0.0f);
            float logo_yp = (float) SPUtils.get("logo_yp",0.0f);
            logo_xp = logo_xp + currX;
            logo_yp = logo_yp + currY;
            //Logo的绘制x坐标
            SPUtils.put("logo_xp",logo_xp);
            //Logo的绘制y坐标
            SPUtils.put("logo_yp",logo_yp);
            //记录
            SPUtils.put("logo_xp2",currX);
            SPUtils.put("logo_yp2",currY);
            SPUtils.put("GET_FIRST_LOGO","NO");

        }
        else {
            float logo_xp2 = (float) SPUtils.get("logo_xp2",0.0f);
            float logo_yp2 = (float) SPUtils.get("logo_yp2",0.0f);
            float logo_xp = (float) SPUtils.get("logo_xp",0.0f);
            float logo_yp = (float) SPUtils.get("logo_yp",0.0f);

            // Removes the touch position added by the previous step and adds the current one, so
            // the stored value stays base plus latest touch: base 0, first step at x 50 stores 50
            // and logo_xp2 50, next step at x 60 gives 50 - 50 + 60 = 60.
            logo_xp -= logo_xp2;
            logo_yp -= logo_yp2;
            //记录
            SPUtils.put("logo_xp2",prevX);
            SPUtils.put("logo_yp2",prevY);
            logo_xp = logo_xp + currX;
            logo_yp = logo_yp + currY;
            //Logo的绘制x坐标
            SPUtils.put("logo_xp",logo_xp);
            //Logo的绘制y坐标
            SPUtils.put("logo_yp",logo_yp);
        }

    }

    /**
     * 撤销的的时候Logo移位记录
     */
    private void undoLogoMove() {
        // Takes away the last drag position that updateLogoPosition added and lowers the step
        // count by one; it runs once for every sticker whose delete area was hit.
        float logo_xp = (float) SPUtils.get("logo_xp",0.0f);
        float logo_yp = (float) SPUtils.get("logo_yp",0.0f);
        logo_xp = logo_xp - currX;
        logo_yp = logo_yp - currY;
        //Logo的绘制x坐标
        SPUtils.put("logo_xp",logo_xp);
        //Logo的绘制y坐标
        SPUtils.put("logo_yp",logo_yp);
        logoCount= (int) SPUtils.get("number",0);
        //让数字自减
        SPUtils.put("number",logoCount-1);
    }

    /**
     * 是否在Item区域内
     */
    private boolean isPointInItem(StickerItem2 stickerItem2, float tx, float ty) {
        // The touch point is rotated back by the sticker's angle around its box center, so the
        // axis-aligned helpBox test works for a rotated sticker.
        tempPoint.set((int) tx, (int) ty);
        RectUtil.rotatePoint(tempPoint, stickerItem2.helpBox.centerX(), stickerItem2.helpBox.centerY(), -stickerItem2.roatetAngle);
        return stickerItem2.helpBox.contains(tempPoint.x, tempPoint.y);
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
        StickerItem2 stickerItem2 = new StickerItem2(getContext());
        stickerItem2.init(bitmap, this);

        if (selectedItem != null) {
            selectedItem.isDrawHelpTool = false;
        }
        // Pre-increment makes the first id 1, so a valid id is always greater than the -1 sentinel
        // used in onTouchEvent.
        items.put(++idCounter, stickerItem2);

        invalidate();
    }

    /**
     * 清除所有stickerItem
     */
    public void clearStickers(){
        items.clear();
        invalidate();
    }

    public boolean hasStickers() {
        return items != null && items.size() > 0;
    }

    /**
     * Returns the same map the view draws from, so callers that change it change what is drawn.
     */
    public LinkedHashMap<Integer, StickerItem2> getBank() {
        return items;
    }

    /**
     * Replaces the item's bitmap with a horizontally mirrored copy; flipping twice returns the
     * original orientation.
     */
    public void flipItem(StickerItem2 stickerItem2) {
        flipped = !flipped;
        Bitmap sourceBitmap = stickerItem2.bitmap;
        Matrix mx = new Matrix();
        mx.setScale(-1, 1); //Horizontal
        Bitmap flipedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), mx, true);
        stickerItem2.bitmap = flipedBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Object o : items.keySet()) {
            Integer id = (Integer) o;
            StickerItem2 sticker = (StickerItem2) items.get(id);
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Starts from the base View result and becomes true once a sticker area is hit, which
        // keeps the following move events coming to this view.
        boolean handle = super.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                int tempPointId = -1;
                // The loop does not stop at the first hit, so when stickers overlap the last one
                // in insertion order, the topmost, ends up selected and sets the mode.
                Iterator iterator = items.keySet().iterator();
                while (iterator.hasNext()) {
                    int id = (Integer) iterator.next();
                    StickerItem2 item = (StickerItem2) items.get(id);
                    // Per sticker, the delete area is tested first, then rotate, flip and finally
                    // the sticker body.
                    if (item.detectDeleteRect.contains(x, y)) {
                        tempPointId = id;
                        mode = MODE_DELETE;
                        //撤销的的时候Logo移位记录
                        undoLogoMove();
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
                // A down event that hits nothing while idle clears the selection and hides the
                // help tool.
                if (!handle && selectedItem != null) {
                    if (mode == MODE_NONE) {
                        selectedItem.isDrawHelpTool = false;
                        selectedItem = null;
                        invalidate();
                    }
                }

                // Removal happens after the loop so the map is not changed while it is being
                // iterated; a later hit on another sticker replaces MODE_DELETE and cancels it.
                if (tempPointId > 0 && mode == MODE_DELETE) {
                    items.remove(tempPointId);
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onItemDeleted();
                    }
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == MODE_DRAG) {
                    // Deltas are taken from the previous move event, not the down point: prev
                    // (100,100) and now (110,95) give dx 10, dy -5.
                    float dx = x - prevX;
                    float dy = y - prevY;
                    if (selectedItem != null) {
                        selectedItem.updatePos(dx, dy);
                        invalidate();
                    }
                    prevX = x;
                    prevY = y;
                    // Absolute touch position passed to updateLogoPosition and later used by
                    // undoLogoMove.
                    currX=x;
                    currY=y;
                    updateLogoPosition();

                } else if (mode == MODE_ROTATE) {
                    // The item gets the previous point and the step since it, and prevX/prevY
                    // advance so each event applies only its own increment.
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
                // Returning false ends this gesture; the next gesture needs a fresh down event to
                // choose a sticker and a mode.
                handle = false;
                break;
            }
        }
        return handle;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemDeleted();
    }


    public StickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
