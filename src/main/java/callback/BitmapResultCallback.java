package callback;

import android.graphics.Bitmap;

/**
 * Result of a bitmap job (sampled decode, save to a file or the gallery) run off the main thread.
 * onSuccess gets the decoded bitmap, or the bitmap that was saved.
 */
public interface BitmapResultCallback {
    void onSuccess(Bitmap bitmap);

    void onFail();
}
