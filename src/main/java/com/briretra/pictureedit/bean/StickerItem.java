/*
 * Holds one sticker bitmap on a host view, with its drawing Matrix, its on-screen box and three
 * corner buttons for delete, rotate and flip. init must run first: it creates dstRect, the matrix,
 * the helper boxes and every button rect that updatePos and updateRotateAndScale later change.
 * updatePos shifts all of them by a drag delta. updateRotateAndScale turns a drag of the rotate
 * button into a scale about the box centre plus a rotation by the swept angle. draw paints the
 * bitmap through the matrix and, when isDrawHelpTool is set, paints the boxes and buttons rotated
 * by roatetAngle.
 */
package com.briretra.pictureedit.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.utils.RectUtil;

public class StickerItem {

    /**
     * Smallest allowed width as a fraction of the width at init; a gesture that would shrink the
     * sticker below 15% of that width is ignored.
     */
    private static final float MIN_SCALE = 0.15F;
    /**
     * Pixels added on every side of the helper boxes; HELP_BOX_INTERVAL is the offset of the
     * second box from the sticker bounds.
     */
    private static final int HELP_BOX_PAD = 25;
    private static final int HELP_BOX_INTERVAL = 8;
    private static final int STICKER_BTN_HALF_SIZE = 40;

    /**
     * Static, so the three icons are decoded once and then shared by every sticker.
     */
    private static Bitmap deleteBit, rotateBit, flipBit; // 删除、旋转和翻转3个按钮的图
    /**
     * Half the side of each button square, since button rects span plus and minus this value
     * around a helper-box corner; it is 15 dp in pixels and static, so each new sticker overwrites
     * it for all stickers.
     */
    private static int BUTTON_WIDTH;  // 按钮图的宽
    private Paint dstPaint;
    private Paint paint;
    private Paint helpBoxPaint;
    private Paint debugPaint;

    public Rect srcRect; // 原始图片边框
    public RectF dstRect; // 绘图的目标区域

    public RectF helpBox; //辅助线边框
    public RectF helpBox2; // 辅助线边框2

    public RectF deleteRect; // 删除按钮的位置
    public RectF rotateRect; // 旋转按钮的位置
    public RectF flipRect; // 翻转按钮的位置

    /**
     * Start as copies of the drawn button rects but are also rotated by roatetAngle, so they track
     * where the buttons appear on screen; the drawn rects stay unrotated because draw rotates the
     * canvas instead.
     */
    public RectF detectDeleteRect; // 删除按钮的位置
    public RectF detectRotateRect; // 旋转按钮的位置
    public RectF detectFlipRect; // 翻转按钮的位置

    public Bitmap bitmap;
    public Matrix matrix;
    /**
     * Total rotation in degrees accumulated by updateRotateAndScale; draw rotates the helper layer
     * by this value.
     */
    public float roatetAngle;
    public boolean isDrawHelpTool;

    private Rect helpToolsRect;
    private float initWidth;
    private Context context;

    public StickerItem(Context context) {
        roatetAngle = 0;
        isDrawHelpTool = false;
        dstPaint = new Paint();
        paint = new Paint();
        BUTTON_WIDTH = DisplayUtil.dip2px(context,15);
        helpBoxPaint = new Paint();
        helpBoxPaint.setColor(0xffffffff);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        helpBoxPaint.setStrokeWidth(2);

        dstPaint = new Paint();
        dstPaint.setColor(0xffff0000);
        dstPaint.setAlpha(120);

        debugPaint = new Paint();
        debugPaint.setColor(0xff00ff00);
        debugPaint.setAlpha(120);

        if (deleteBit == null){
            deleteBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_frame_delete);
        }
        if (rotateBit == null){
            rotateBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_frame_rotate);
        }
        if (flipBit == null){
            flipBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_frame_flip);
        }

    }

    /**
     * Grows both helper boxes outward by HELP_BOX_PAD on each side; callers reset the boxes from
     * dstRect first, because a second call without a reset would pad them again.
     */
    private void updateHelpBoxRect(){
        helpBox.left -= HELP_BOX_PAD;
        helpBox.right += HELP_BOX_PAD;
        helpBox.top -= HELP_BOX_PAD;
        helpBox.bottom += HELP_BOX_PAD;

        helpBox2.left -= HELP_BOX_PAD;
        helpBox2.right += HELP_BOX_PAD;
        helpBox2.top -= HELP_BOX_PAD;
        helpBox2.bottom += HELP_BOX_PAD;
    }

    /**
     * Moves every rect by the same delta, including the already rotated detect rects, so no
     * rotation has to be recomputed; requires init to have run.
     */
    public void updatePos(float transX, float transY) {
        matrix.postTranslate(transX, transY);
        dstRect.offset(transX, transY);

        helpBox.offset(transX, transY);
        helpBox2.offset(transX, transY);
        deleteRect.offset(transX, transY);
        rotateRect.offset(transX, transY);
        flipRect.offset(transX, transY);
        detectRotateRect.offset(transX, transY);
        detectDeleteRect.offset(transX, transY);
        detectFlipRect.offset(transX, transY);
    }

    /**
     * deltaX/deltaY move the rotate button's centre relative to the sticker centre. Example: the
     * button at (100, 0) from the centre, dragged by (0, 100), lands at (100, 100), so scale =
     * 141.4/100 ≈ 1.41, the cosine is 10000/(100·141.4) ≈ 0.707, giving 45°, and the cross product
     * 100·100 − 100·0 > 0 keeps it at +45°.
     */
    public void updateRotateAndScale(float x, float y, float deltaX, float deltaY){
        float centerX = dstRect.centerX();
        float centerY = dstRect.centerY();
        float sticker_x = detectRotateRect.centerX();
        float sticker_y = detectRotateRect.centerY();

        float xc = sticker_x - centerX;//旋转按钮中心距中心点X距离
        float yc = sticker_y - centerY;//旋转按钮中心距中心点Y距离

        float xt = sticker_x + deltaX - centerX;//移动之后的位置据中心点X的距离
        float yt = sticker_y + deltaY - centerY;//移动之后的位置据中心点Y的距离

        float dis0 = (float) Math.sqrt(xc * xc + yc * yc);//移动前位置距离中心点的距离
        float dis1 = (float) Math.sqrt(xt * xt + yt * yt);//移动后位置距离中心点的距离

        float scale = dis1 / dis0;

        // Rejects the whole step, rotation included, when the new width would fall under MIN_SCALE
        // of initWidth; e.g. initWidth 400, current width 80 and scale 0.7 give 56/400 = 0.14 <
        // 0.15, so nothing changes.
        if (dstRect.width() * scale / initWidth < MIN_SCALE) {
            return;
        }

        // Scales about the current box centre so the sticker grows in place; dstRect is then
        // scaled by the same factor so later centre and MIN_SCALE checks use the new size.
        matrix.postScale(scale, scale, dstRect.centerX(), dstRect.centerY());
        RectUtil.scaleRect(dstRect, scale);

        // Rebuilds the helper boxes from the new dstRect before padding, because padding is added
        // on every call.
        helpBox.set(dstRect);
        helpBox2.set(new RectF(dstRect.left + HELP_BOX_INTERVAL,
                dstRect.top - HELP_BOX_INTERVAL,
                dstRect.right - HELP_BOX_INTERVAL,
                dstRect.bottom - HELP_BOX_INTERVAL));

        updateHelpBoxRect();

        //更新几个按钮的坐标
        rotateRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH);// 更新旋转按钮
        flipRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);// 更新翻转按钮
        deleteRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);// 更新删除按钮

        // offsetTo puts the detect rects back at unrotated corner positions; they are rotated
        // again below by the full accumulated angle, not just this step's angle.
        detectRotateRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH);// 更新旋转按钮
        detectFlipRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);// 更新翻转按钮
        detectDeleteRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);// 更新删除按钮

        // 设置夹角的 余弦值
        double cosB = (xc * xt + yc * yt) / (dis0 * dis1);
        // Rounding can push the cosine slightly outside [-1, 1], where acos would give NaN; in
        // that case the step keeps its scale but skips the rotation.
        if (cosB > 1 || cosB < -1) return;
        double angle = Math.acos(cosB);
        float newDegree = (float) Math.toDegrees(angle);//返回角度值

        //叉积的符号决定旋转方向
        float flag = xc * yt - xt * yc;//叉乘公式
        // acos alone only yields 0 to 180 degrees, so a non-positive cross product flips the sign
        // to make the rotation follow the drag direction.
        if (flag <= 0) {
            newDegree = -newDegree;
        }

        roatetAngle += newDegree;

        matrix.postRotate(newDegree, dstRect.centerX(), dstRect.centerY());

        // Uses the full roatetAngle about the new centre because the detect rects were just reset
        // to unrotated positions.
        RectUtil.rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), roatetAngle);
        RectUtil.rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), roatetAngle);
        RectUtil.rotateRect(detectFlipRect, dstRect.centerX(), dstRect.centerY(), roatetAngle);

    }


    /**
     * The host must already have a non-zero size and the bitmap a non-zero width, since the height
     * below divides by it. Example: an 800x600 bitmap on a 1080x1920 host gives dstWidth min(800,
     * 540) = 540, dstHeight 540·600/800 = 405, left 540 − 270 = 270 and top 960 − 202 = 758.
     */
    public void init(Bitmap bitmap, View host)
    {
        this.bitmap = bitmap;
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        int dstWidth, dstHeight;
        dstWidth = Math.min(bitmap.getWidth(), host.getWidth()>>1);
        dstHeight = dstWidth * bitmap.getHeight() / bitmap.getWidth();
        int left = (host.getWidth()>>1) - (dstWidth>>1);
        int top = (host.getHeight()>>1) - (dstHeight>>1);
        dstRect =new RectF(left,
                top,
                left + dstWidth,
                top + dstHeight);

        matrix = new Matrix();
        //先平移 再 缩放。 注意顺序
        matrix.postTranslate(dstRect.left, dstRect.top);
        // Scaling about dstRect's top-left after the translation keeps that corner fixed, so the
        // bitmap fills exactly dstWidth by dstHeight there.
        matrix.postScale(dstWidth / (float)bitmap.getWidth(), dstHeight / (float)bitmap.getHeight(),
                dstRect.left , dstRect.top);

        // Baseline for the MIN_SCALE check in updateRotateAndScale.
        initWidth = dstRect.width();
        isDrawHelpTool = true;
        helpBox = new RectF(dstRect);
        helpBox2 = new RectF(dstRect.left + HELP_BOX_INTERVAL,
                dstRect.top - HELP_BOX_INTERVAL,
                dstRect.right - HELP_BOX_INTERVAL,
                dstRect.bottom - HELP_BOX_INTERVAL);

        updateHelpBoxRect();

        // Source rect for all three icons, taken from the delete icon's size.
        helpToolsRect = new Rect(0, 0, deleteBit.getWidth(), deleteBit.getHeight());

        deleteRect = new RectF(helpBox.left - BUTTON_WIDTH,
                helpBox.top - BUTTON_WIDTH,
                helpBox.left + BUTTON_WIDTH,
                helpBox.top + BUTTON_WIDTH);

        rotateRect = new RectF(helpBox.right - BUTTON_WIDTH,
                helpBox.bottom - BUTTON_WIDTH,
                helpBox.right + BUTTON_WIDTH,
                helpBox.bottom + BUTTON_WIDTH);

        flipRect = new RectF(helpBox.right - BUTTON_WIDTH,
                helpBox.top - BUTTON_WIDTH,
                helpBox.right + BUTTON_WIDTH,
                helpBox.top + BUTTON_WIDTH);


        // Copies, so the detect rects can be rotated without moving the drawn buttons.
        detectRotateRect = new RectF(rotateRect);
        detectDeleteRect = new RectF(deleteRect);
        detectFlipRect = new RectF(flipRect);

    }

    /**
     * The bitmap's rotation already lives in the matrix, while the helper layer is drawn by
     * rotating the canvas by roatetAngle around the helpBox centre; save and restore keep that
     * canvas rotation from affecting later drawing.
     */
    public void draw(Canvas mCanvas)
    {
        mCanvas.drawBitmap(bitmap, matrix, null);
        if (isDrawHelpTool)
        {
            mCanvas.save();
            mCanvas.rotate(roatetAngle, helpBox.centerX(), helpBox.centerY());

            mCanvas.drawRect(helpBox, helpBoxPaint);
            mCanvas.drawRect(helpBox2, helpBoxPaint);
            mCanvas.drawBitmap(deleteBit, helpToolsRect, deleteRect, null);
            mCanvas.drawBitmap(rotateBit, helpToolsRect, rotateRect, null);
            mCanvas.drawBitmap(flipBit, helpToolsRect, flipRect, null);

            mCanvas.restore();

        }
    }
}
