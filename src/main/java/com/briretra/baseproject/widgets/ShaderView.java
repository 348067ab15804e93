/*
 * Draws a fixed drawable at full size and, over it, a circular lens of radius 120 showing the
 * image around the last touch point enlarged 1.5 times. Each touch event stores the point and
 * redraws.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.briretra.baseproject.R;

public class ShaderView extends View {
    private Paint mCirclePaint;
    private final Path mPath = new Path();
    private static final int RADIUS = 120;
    private static final float FACTOR = 1.5f;
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private int mCurrentX;
    private int mCurrentY;

    public ShaderView(Context context) {
        this(context, null);
    }

    public ShaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CCW);
        matrix.setScale(FACTOR, FACTOR);
        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_wel_bg);
    }

    private void initPaint() {
        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.WHITE);
        mCirclePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bitmap,0,0,null);

        // The first translate puts the clip circle, built around (120,120), at (420,420) of the
        // view. The second shifts so that the touch point, scaled 1.5 by the matrix, lands on the
        // circle's center: a touch at (100,200) shifts by (-30,-180), moving scaled point
        // (150,300) to (120,120).
        canvas.translate(RADIUS+180,RADIUS+180);
        canvas.clipPath(mPath);
        canvas.translate(RADIUS - FACTOR * mCurrentX, RADIUS - FACTOR * mCurrentY);
        canvas.drawBitmap(bitmap, matrix, mCirclePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCurrentX = (int) event.getX();
        mCurrentY = (int) event.getY();
        invalidate();// 重绘
        // Returning true claims the gesture, so move events keep arriving and the magnified area
        // tracks the finger.
        return true;
    }
}
