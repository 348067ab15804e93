/*
 * Writes two bitmaps to their given paths on a background thread and reports on the main thread.
 * Both paths go to onSaved only if both writes succeed; otherwise onFail is called. doInBackground
 * forwards to saveBitmaps, and onPostExecute unboxes the Boolean into deliverSaveResult.
 */
package app.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.callback.ImageSaveCallback;

import com.briretra.baseproject.utils.BitmapUtils;

import kotlin.jvm.internal.Intrinsics;

// Saves the source and mask bitmaps one after the other and reports both paths
public final class OcrMaskSaveTask extends AsyncTask {
    final Bitmap orcBitmap;
    final String orcPath;
    final Bitmap maskBitmap;
    final String maskPath;
    final ImageSaveCallback callBack;

    OcrMaskSaveTask(Bitmap orcBitmap, String orcPath, Bitmap maskBitmap, String maskPath, ImageSaveCallback callBack) {
        this.orcBitmap = orcBitmap;
        this.orcPath = orcPath;
        this.maskBitmap = maskBitmap;
        this.maskPath = maskPath;
        this.callBack = callBack;
    }

    protected Boolean saveBitmaps(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        boolean orcSuccess = BitmapUtils.saveBitmap(this.orcBitmap, this.orcPath);
        // The mask is written even when the first save failed, because both results are taken
        // before they are combined, so a failed pair can still leave one file on disk.
        boolean maskSuccess = BitmapUtils.saveBitmap(this.maskBitmap, this.maskPath);
        return orcSuccess && maskSuccess;
    }

    protected void deliverSaveResult(boolean saveSuccess) {
        super.onPostExecute(saveSuccess);
        if (saveSuccess) {
            this.callBack.onSaved(this.orcPath, this.maskPath);
        } else {
            this.callBack.onFail();
        }
    }

    @Override
    public Object doInBackground(Object[] os) {
        return saveBitmaps((Void[]) os);
    }

    @Override
    public void onPostExecute(Object o) {
        deliverSaveResult((Boolean) o);
    }
}
