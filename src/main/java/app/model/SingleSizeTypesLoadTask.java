/*
 * Loads layout choices for a size on a background thread and returns them through a
 * LoadDataCallback on the main thread. loadTypes places one "more" entry first, then appends what
 * PuzzleLayoutUtils loads for the size with 1 as its third argument. deliverTypes hands a
 * non-empty list to onComplete and otherwise reports the load-failure string.
 */
package app.model;

import android.content.Context;
import android.os.AsyncTask;

import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.PuzzleType;
import com.briretra.pictureedit.utils.PuzzleLayoutUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

// Loads the category 1 layouts behind a "more" entry
public final class SingleSizeTypesLoadTask extends AsyncTask {
    final Context context;
    final int size;
    final LoadDataCallback callback;

    SingleSizeTypesLoadTask(Context context, int size, LoadDataCallback callback) {
        this.context = context;
        this.size = size;
        this.callback = callback;
    }

    protected List loadTypes(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        List list = new ArrayList();
        list.add(new PuzzleType(1, 1, R.drawable.icon_puzzle_more, this.context.getString(R.string.puzzle_type_more), true));
        // Loaded layouts start at index 1; if the loader returns 6 entries, the list holds 7.
        List<PuzzleType> sizeData = PuzzleLayoutUtils.getInstance().loadSourceData(this.context, this.size, 1);
        // A null return from the loader throws here.
        Intrinsics.checkNotNullExpressionValue(sizeData, "getInstance().loadSourceData(context, size, 1)");
        list.addAll(sizeData);
        return list;
    }

    protected void deliverTypes(List puzzleTypes) {
        Intrinsics.checkNotNullParameter(puzzleTypes, "puzzleTypes");
        super.onPostExecute(puzzleTypes);
        if (!puzzleTypes.isEmpty()) {
            this.callback.onComplete(puzzleTypes);
        } else {
            this.callback.onFail(this.context.getString(R.string.toast_source_load_fail));
        }
    }

    @Override
    public Object doInBackground(Object[] os) {
        // The caller's execute(new Void[0]) makes this cast to Void[] valid.
        return loadTypes((Void[]) os);
    }

    @Override
    public void onPostExecute(Object o) {
        deliverTypes((List) o);
    }
}
