/*
 * Starts background tasks that either build puzzle choice lists or save a bitmap to the gallery.
 * Each public method null-checks its object arguments, creates one task, calls execute and returns
 * at once. Results reach the caller only through the LoadDataCallback or BitmapResultCallback it
 * passed. Because they use plain execute, these tasks share AsyncTask's default serial executor
 * and run one after another.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;

import callback.BitmapResultCallback;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.LoadDataCallback;

import kotlin.jvm.internal.Intrinsics;

public final class PuzzleTypeModel extends BaseModel {
    /**
     * The size is passed through unchecked; each loader appends its layouts after its own fixed
     * leading entries.
     */
    public final void loadMixedTypes(final Context context, final int size, final LoadDataCallback callBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        new MixedTypesLoadTask(context, size, callBack).execute(new Void[0]);
    }

    public final void loadSingleSizeTypes(final Context context, final int size, final LoadDataCallback callBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        new SingleSizeTypesLoadTask(context, size, callBack).execute(new Void[0]);
    }

    /**
     * Unlike the other two loaders, this one takes layouts from PuzzleLayoutProvider and
     * pre-selects the first layout.
     */
    public final void loadFrameAndScaleTypes(final Context context, final int size, final LoadDataCallback callBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        new FrameTypesLoadTask(context, size, callBack).execute(new Void[0]);
    }

    public final void saveBitmapToGallery(final Context context, final Bitmap bitmap, final String targetPath, final BitmapResultCallback callBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // GallerySaveTask behaves the same as the task BitmapModel uses for gallery saves.
        new GallerySaveTask(context, bitmap, targetPath, callBack).execute(new Void[0]);
    }
}
