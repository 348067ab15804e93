/*
 * Composites stickers onto a background image off the UI thread. onPreExecute shows progress and
 * inverts the image view's display matrix while still on the UI thread. doInBackground then draws
 * through the subclass's drawStickers onto a mutable ARGB_8888 copy of the first bitmap, using
 * that inverse. onPostExecute or onCancelled hides progress, and only a finished run reaches
 * onComposeDone.
 */
package compose;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.utils.Matrix3;

/**
 * 合成任务：在背景图的可写副本上绘制贴纸。贴纸坐标是控件坐标，传给 drawStickers 的矩阵是
 * 图片控件显示矩阵（缩放+平移）的逆矩阵，把控件坐标换回图片像素坐标。
 */
public abstract class BaseComposeTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private final ImageViewTouch imageView;
    private Matrix inverseMatrix;

    public BaseComposeTask(Activity activity, ImageViewTouch imageView) {
        this.imageView = imageView;
    }

    public abstract void drawStickers(Canvas canvas, Matrix matrix);

    public abstract void onComposeDone(Bitmap result);

    public abstract void showProgress();

    public abstract void hideProgress();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgress();
        float[] data = new float[9];
        imageView.getImageViewMatrix().getValues(data);
        // Example: a display matrix with scale 2 and translation (100, 50) inverts so that view
        // point (300, 250) lands on image pixel (100, 100).
        Matrix3 inverse = new Matrix3(data).inverseMatrix();
        inverseMatrix = new Matrix();
        inverseMatrix.setValues(inverse.getValues());
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        // Canvas needs a mutable bitmap, and drawing on a copy leaves the caller's bitmap as it
        // was.
        Bitmap result = params[0].copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawStickers(canvas, inverseMatrix);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        hideProgress();
        onComposeDone(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        hideProgress();
    }
}
