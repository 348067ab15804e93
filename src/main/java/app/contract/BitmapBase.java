package app.contract;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

/**
 * BitmapPresenter's base (CoverEditActivity): load a bitmap, load the font list, save. The
 * editor's save and font names reach these; the cover has no stickers, matting or upload.
 */
public abstract class BitmapBase extends m6.EditPresenter {
    public abstract void loadTypefaces(HashMap map);

    public abstract void saveBitmap(Bitmap bitmap, String targetPath);

    @Override
    public void saveBitmap(Bitmap bitmap, String targetPath, boolean isAutoDown) {
        saveBitmap(bitmap, targetPath);
    }

    @Override
    public void fetchTypefaces(HashMap hashMap) {
        loadTypefaces(hashMap);
    }

    @Override
    public void fetchStickers(HashMap hashMap) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchMattingBackgrounds(HashMap hashMap) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void uploadImage(HashMap map, File orginImg) {
        throw new UnsupportedOperationException();
    }
}
