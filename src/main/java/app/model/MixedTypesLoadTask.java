/*
 * Builds a choice list for a size on a background thread and hands it to a LoadDataCallback on the
 * main thread. loadTypes puts a "more" entry first, then two entries built through setters with
 * types 1001 and 1002. It then appends whatever PuzzleLayoutUtils loads for the size with 3 as its
 * third argument. deliverTypes passes a non-empty list to onComplete and otherwise reports the
 * load-failure string.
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

// Builds the category 3 list: a "more" entry, two custom entries and the loaded layouts
public final class MixedTypesLoadTask extends AsyncTask {
    final Context context;
    final int size;
    final LoadDataCallback callback;

    MixedTypesLoadTask(Context context, int size, LoadDataCallback callback) {
        this.context = context;
        this.size = size;
        this.callback = callback;
    }

    protected List loadTypes(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        List list = new ArrayList();
        list.add(new PuzzleType(3, 1, R.drawable.icon_puzzle_more, this.context.getString(R.string.puzzle_type_more), true));
        // The two setter-built entries take indexes 1 and 2, so loaded layouts start at index 3;
        // with 4 loaded layouts the list holds 7 entries.
        PuzzleType type1 = new PuzzleType();
        type1.setType(1001);
        type1.setAssets(false);
        type1.setImagePath("1");
        list.add(type1);
        PuzzleType type2 = new PuzzleType();
        type2.setType(1002);
        type2.setAssets(false);
        type2.setImagePath("2");
        list.add(type2);
        List<PuzzleType> sizeData = PuzzleLayoutUtils.getInstance().loadSourceData(this.context, this.size, 3);
        // A null return from the loader throws here instead of adding nothing.
        Intrinsics.checkNotNullExpressionValue(sizeData, "getInstance().loadSourceData(context, size, 3)");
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
        return loadTypes((Void[]) os);
    }

    @Override
    public void onPostExecute(Object o) {
        deliverTypes((List) o);
    }
}
