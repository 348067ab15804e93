/*
 * Starts bitmap work on background tasks: decoding a sampled bitmap from a path, and saving a
 * bitmap to the gallery. Each method null-checks its object arguments, queues one task with
 * execute and returns at once, so results arrive only through the BitmapResultCallback. Plain
 * execute runs these tasks one at a time on AsyncTask's default serial executor.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;

import callback.BitmapResultCallback;

import com.briretra.baseproject.base.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapModel extends BaseModel {
    public final void loadSampledBitmap(final String path, final int width, final int height, final BitmapResultCallback callBack) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        new SampledBitmapLoadTask(path, width, height, callBack).execute(new Void[0]);
    }

    /**
     * Null arguments are rejected by the Kotlin checks before any task is created.
     */
    public final void saveBitmapToGallery(final Context context, final Bitmap bitmap, final String targetPath, final BitmapResultCallback callBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        new BitmapGallerySaveTask(context, bitmap, targetPath, callBack).execute(new Void[0]);
    }
}
