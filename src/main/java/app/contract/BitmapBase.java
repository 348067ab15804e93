package app.contract;

import android.graphics.Bitmap;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

/**
 * BitmapPresenter's base (CoverEditActivity): load a bitmap, load the font list, save.
 */
public abstract class BitmapBase extends BasePresenter<contract.CoverEditView> {
    public abstract void loadBitmap(String path, int maxSize, int minSize);

    public abstract void loadTypefaces(HashMap<?, ?> map);

    public abstract void saveBitmap(Bitmap bitmap, String targetPath);
}
