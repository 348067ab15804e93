package contract;

import android.graphics.Bitmap;

import com.briretra.baseproject.base.BasePresenter;

/**
 * SplitImageActivity's presenter: load a sampled bitmap, save a bitmap to the gallery.
 */
public abstract class BitmapPresenter extends BasePresenter<BitmapView> {
    public abstract void loadBitmap(String path, int bitmapWidth, int bitmapHeight);

    public abstract void saveBitmap(Bitmap bitmap, String targetPath);
}
