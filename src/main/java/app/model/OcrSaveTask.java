/*
 * Writes one bitmap to a path on a background thread and reports to an ImageSaveCallback on the
 * main thread, forwarding through the same two stages as OcrMaskSaveTask.
 */
package app.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.callback.ImageSaveCallback;

import com.briretra.baseproject.utils.BitmapUtils;

import kotlin.jvm.internal.Intrinsics;

// Saves a single bitmap in the background
public final class OcrSaveTask extends AsyncTask {
    final Bitmap orcBitmap;
    final String orcPath;
    final ImageSaveCallback callBack;

    OcrSaveTask(Bitmap orcBitmap, String orcPath, ImageSaveCallback callBack) {
        this.orcBitmap = orcBitmap;
        this.orcPath = orcPath;
        this.callBack = callBack;
    }

    protected Boolean saveBitmap(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        return BitmapUtils.saveBitmap(this.orcBitmap, this.orcPath);
    }

    protected void deliverSaveResult(boolean saveSuccess) {
        super.onPostExecute(saveSuccess);
        if (saveSuccess) {
            // The second path is an empty string because this task writes no mask.
            this.callBack.onSaved(this.orcPath, "");
        } else {
            this.callBack.onFail();
        }
    }

    @Override
    public Object doInBackground(Object[] os) {
        return saveBitmap((Void[]) os);
    }

    @Override
    public void onPostExecute(Object o) {
        // The Boolean is unboxed to a primitive, so a null result would throw here.
        deliverSaveResult((Boolean) o);
    }
}
