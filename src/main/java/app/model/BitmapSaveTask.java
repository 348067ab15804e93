/*
 * Writes a Bitmap to the gallery on a worker thread with BitmapUtils.saveImageToGallery. Then, on
 * the main thread, it calls onSuccess with the same bitmap when the save returned true, or onFail
 * otherwise. doInBackground and onPostExecute only adapt the raw AsyncTask signatures to saveImage
 * and deliverResult.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.briretra.baseproject.utils.BitmapUtils;

import callback.BitmapResultCallback;

public final class BitmapSaveTask extends AsyncTask {
    final Context context;
    final Bitmap bitmap;
    final String targetPath;
    final BitmapResultCallback callback;

    BitmapSaveTask(Context context,
                   Bitmap bitmap,
                   String targetPath,
                   BitmapResultCallback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.targetPath = targetPath;
        this.callback = callback;
    }

    protected Boolean saveImage(Void... voids) {
        return BitmapUtils.saveImageToGallery(this.context, this.bitmap, this.targetPath);
    }

    protected void deliverResult(Boolean result) {
        // The base AsyncTask.onPostExecute is empty, so the callback choice below is the task's
        // whole effect.
        super.onPostExecute(result);
        if (result) {
            this.callback.onSuccess(this.bitmap);
        } else {
            this.callback.onFail();
        }

    }

    @Override
    public Object doInBackground(Object[] params) {
        return this.saveImage((Void[]) params);
    }

    @Override
    public void onPostExecute(Object value) {
        this.deliverResult((Boolean) value);
    }

}
