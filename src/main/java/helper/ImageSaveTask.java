package helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit3Activity;

import compose.BaseComposeTask;

/**
 * The logo designer's name for BaseComposeTask.
 */
public abstract class ImageSaveTask extends BaseComposeTask {

    public ImageSaveTask(ImageEdit3Activity activity, ImageViewTouch imageView) {
        super(activity, imageView);
    }

    public abstract void drawOnCanvas(Canvas canvas, Matrix matrix);

    public abstract void onSaved(Bitmap bitmap);

    public abstract void showLoading();

    public abstract void hideLoading();

    @Override
    public void drawStickers(Canvas canvas, Matrix matrix) {
        drawOnCanvas(canvas, matrix);
    }

    @Override
    public void onComposeDone(Bitmap result) {
        onSaved(result);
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
