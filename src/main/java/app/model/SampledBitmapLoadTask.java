/*
 * Decodes a bitmap from a file path through BitmapUtils.getSampledBitmap with the requested width
 * and height on a background thread, then reports it to a BitmapResultCallback on the main thread.
 * doInBackground forwards to decodeSampledBitmap, and onPostExecute passes the result to
 * deliverBitmap.
 */
package app.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import callback.BitmapResultCallback;

import com.briretra.baseproject.utils.BitmapUtils;

import kotlin.jvm.internal.Intrinsics;

// Decodes a sampled bitmap off the main thread
public final class SampledBitmapLoadTask extends AsyncTask {
    final String path;
    final int width;
    final int height;
    final BitmapResultCallback callback;

    SampledBitmapLoadTask(String path, int width, int height, BitmapResultCallback callback) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    protected Bitmap decodeSampledBitmap(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        Bitmap bitmap = BitmapUtils.getSampledBitmap(this.path, this.width, this.height);
        // A null from the decoder is returned unchanged and later turns into onFail.
        if (bitmap != null) {
            Intrinsics.checkNotNullExpressionValue(bitmap, "getSampledBitmap(path, width, height)");
        }
        return bitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The success path hands over the decoded bitmap instance itself.
        if (bitmap != null) {
            this.callback.onSuccess(bitmap);
        } else {
            this.callback.onFail();
        }
    }

    @Override
    public Object doInBackground(Object[] os) {
        // The cast to Void[] holds because the task is started with execute(new Void[0]).
        return decodeSampledBitmap((Void[]) os);
    }

    @Override
    public void onPostExecute(Object o) {
        deliverBitmap((Bitmap) o);
    }
}
