/*
 * Saves a bitmap to the gallery in the background and reports to a BitmapResultCallback on the
 * main thread, working the same way as BitmapGallerySaveTask. doInBackground forwards to
 * saveToGallery. Its Boolean then goes to onPostExecute, which forwards it to deliverSaveResult to
 * call onSuccess with the original bitmap or onFail.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import callback.BitmapResultCallback;

import com.briretra.baseproject.utils.BitmapUtils;

import kotlin.jvm.internal.Intrinsics;

// Writes a bitmap into the device gallery
public final class GallerySaveTask extends AsyncTask {
    final Context context;
    final Bitmap bitmap;
    final String targetPath;
    final BitmapResultCallback callback;

    GallerySaveTask(Context context, Bitmap bitmap, String targetPath, BitmapResultCallback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.targetPath = targetPath;
        this.callback = callback;
    }

    protected Boolean saveToGallery(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        return BitmapUtils.saveImageToGallery(this.context, this.bitmap, this.targetPath);
    }

    protected void deliverSaveResult(Boolean saveSuccess) {
        super.onPostExecute(saveSuccess);
        // Throws on a null result instead of treating it as a failure.
        Intrinsics.checkNotNull(saveSuccess);
        if (saveSuccess) {
            this.callback.onSuccess(this.bitmap);
        } else {
            this.callback.onFail();
        }
    }

    @Override
    public Object doInBackground(Object[] os) {
        // The caller's execute(new Void[0]) makes the array a Void[], so this cast holds.
        return saveToGallery((Void[]) os);
    }

    @Override
    public void onPostExecute(Object o) {
        deliverSaveResult((Boolean) o);
    }
}
