package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;

import compose.BaseComposeTask;

/**
 * The sticker panel's name for BaseComposeTask.
 */
public abstract class BitmapExportTask extends BaseComposeTask {

    public BitmapExportTask(ImageEdit2Activity activity, ImageViewTouch imageView) {
        super(activity, imageView);
    }

    public abstract void drawOverlay(Canvas canvas, Matrix matrix);

    public abstract void onExported(Bitmap bitmap);

    public abstract void showLoading();

    public abstract void hideLoading();

    @Override
    public void drawStickers(Canvas canvas, Matrix matrix) {
        drawOverlay(canvas, matrix);
    }

    @Override
    public void onComposeDone(Bitmap result) {
        onExported(result);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }
}
