package m6;

import android.graphics.Bitmap;

import com.briretra.baseproject.base.BasePresenter;

import java.io.File;
import java.util.HashMap;

/**
 * The editor's presenter (ResourcePresenter): load, save, the server lists and the matting
 * upload. contract.EditPresenter and app.contract.EditPresenter are the same presenter. The cover's
 * (BitmapPresenter, through app.contract.BitmapBase) loads, saves and loads the fonts.
 */
public abstract class EditPresenter extends BasePresenter<EditView> {
    public abstract void loadBitmap(String path, int bitmapWidth, int bitmapHeight);

    public abstract void saveBitmap(Bitmap bitmap, String targetPath, boolean isAutoDown);

    public abstract void fetchStickers(HashMap hashMap);

    public abstract void fetchTypefaces(HashMap hashMap);

    public abstract void fetchMattingBackgrounds(HashMap hashMap);

    public abstract void uploadImage(HashMap map, File orginImg);

    public void saveBitmap(Bitmap bitmap, String targetPath) {
        saveBitmap(bitmap, targetPath, false);
    }

    public void loadTypefaces(HashMap hashMap) {
        fetchTypefaces(hashMap);
    }

    public void loadLogoTemplates(HashMap hashMap) {
        fetchTypefaces(hashMap);
    }

    public void loadMattingTemplates(HashMap hashMap) {
        fetchMattingBackgrounds(hashMap);
    }
}
