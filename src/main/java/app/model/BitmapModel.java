package app.model;

import android.content.Context;
import android.graphics.Bitmap;

import callback.BitmapResultCallback;

import com.briretra.baseproject.base.BaseModel;

import eb.j_2;

public final class BitmapModel extends BaseModel {
    /**
     * width and height go unchanged to BitmapUtils.getSampledBitmap; callBack gets onFail if no
     * bitmap is produced.
     */
    public final void loadSampledBitmap(final String path, final int width, final int height, final BitmapResultCallback callBack) {
        j_2.e(path, "path");
        j_2.e(callBack, "callBack");
        new SampledBitmapLoadTask(path, width, height, callBack).execute(new Void[0]);
    }

    /**
     * Same gallery save as in PuzzleTypeModel; this one runs through BitmapGallerySaveTask.
     */
    public final void saveBitmapToGallery(final Context context, final Bitmap bitmap, final String targetPath, final BitmapResultCallback callBack) {
        j_2.e(context, "context");
        j_2.e(bitmap, "bitmap");
        j_2.e(targetPath, "targetPath");
        j_2.e(callBack, "callBack");
        new BitmapGallerySaveTask(context, bitmap, targetPath, callBack).execute(new Void[0]);
    }
}
