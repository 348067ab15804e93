/*
 * Decodes an image file into a downsampled Bitmap on a worker thread and reports the outcome
 * through a BitmapResultCallback. doInBackground forwards to decodeSampledBitmap, and
 * onPostExecute forwards to deliverResult on the main thread, which calls onSuccess or onFail.
 */
package app.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.briretra.baseproject.utils.BitmapUtils;

import callback.BitmapResultCallback;

public final class BitmapDecodeTask extends AsyncTask {
    final String path;
    final int width;
    final int height;
    final BitmapResultCallback callback;

    BitmapDecodeTask(String path,
                     int width, int height, BitmapResultCallback callback) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    protected Bitmap decodeSampledBitmap(Void... voids) {
        // BitmapUtils.getSampledBitmap sizes the decode to the requested width and height; a null
        // return is reported as onFail.
        Bitmap bitmap = BitmapUtils.getSampledBitmap(this.path, this.width, this.height);
        return bitmap;
    }

    protected void deliverResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            this.callback.onSuccess(bitmap);
        } else {
            this.callback.onFail();
        }

    }

    @Override
    public Object doInBackground(Object[] params) {
        // This cast works because the task is started with an empty Void array, as
        // ResourceModel.loadBitmap does.
        return this.decodeSampledBitmap((Void[]) params);
    }

    @Override
    public void onPostExecute(Object value) {
        this.deliverResult((Bitmap) value);
    }

}
