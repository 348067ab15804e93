/*
 * Builds the frame choices for a given size on a background thread and returns them to a
 * LoadDataCallback on the main thread. loadTypes places two fixed entries first, frame then scale,
 * then one entry per layout that PuzzleLayoutProvider returns for the size, and marks the first
 * layout as clicked. deliverTypes sends a non-empty list to onComplete and otherwise reports the
 * load-failure string through onFail.
 */
package app.model;

import android.content.Context;
import android.os.AsyncTask;

import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.PuzzleType;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleLayout;

import kotlin.jvm.internal.Intrinsics;

import puzzle.PuzzleLayoutProvider;

import java.util.ArrayList;
import java.util.List;

// Loads the frame and scale entries followed by the layouts for the size; the first layout starts selected
public final class FrameTypesLoadTask extends AsyncTask {
    final Context context;
    final int size;
    final LoadDataCallback callback;

    FrameTypesLoadTask(Context context, int size, LoadDataCallback callback) {
        this.context = context;
        this.size = size;
        this.callback = callback;
    }

    protected List loadTypes(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        List list = new ArrayList();
        list.add(new PuzzleType(2, 2, R.drawable.icon_puzzle_frame, this.context.getString(R.string.puzzle_type_frame), true));
        list.add(new PuzzleType(2, 3, R.drawable.icon_puzzle_11, this.context.getString(R.string.puzzle_type_scale), true));
        // Layouts start at index 2 because the two fixed entries come first; with 3 layouts the
        // list holds 5 entries, and index 2, the first layout, is pre-selected.
        List frames = PuzzleLayoutProvider.getLayouts(this.size);
        // A null or empty layout list leaves only the two fixed entries, with no layout selected.
        if (frames != null && frames.size() > 0) {
            int count = frames.size();
            for (int i = 0; i < count; i++) {
                list.add(new PuzzleType(2, R.drawable.icon_puzzle_type_41, (PuzzleLayout) frames.get(i)));
            }
            ((PuzzleType) list.get(2)).setClicked(true);
        }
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
