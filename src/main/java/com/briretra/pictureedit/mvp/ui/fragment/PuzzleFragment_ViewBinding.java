/*
 * Looks up the puzzle view by id in an inflated view tree, stores it in the fragment's field, and
 * later sets that field back to null on unbind.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleView;

public class PuzzleFragment_ViewBinding implements Unbinder {
    private PuzzleFragment target;

    @UiThread
    public PuzzleFragment_ViewBinding(PuzzleFragment target, View source) {
        this.target = target;

        target.mPuzzleView = Utils.findRequiredViewAsType(source, R.id.puzzle_view, "field 'mPuzzleView'", PuzzleView.class);
    }

    @Override
    public void unbind() {
        PuzzleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment methods that check the puzzle view for null skip their view work.
        target.mPuzzleView = null;
    }
}
