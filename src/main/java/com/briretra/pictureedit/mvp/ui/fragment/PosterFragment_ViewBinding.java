/*
 * Assigns the fragment's poster view from an inflated view tree by looking it up by id, and later
 * sets that field back to null so the fragment stops holding the view.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.PosterPuzzleView;

public class PosterFragment_ViewBinding implements Unbinder {
    private PosterFragment target;

    @UiThread
    public PosterFragment_ViewBinding(PosterFragment target, View source) {
        this.target = target;

        target.mPosterView = Utils.findRequiredViewAsType(source, R.id.poster_view, "field 'mPosterView'", PosterPuzzleView.class);
    }

    @Override
    public void unbind() {
        PosterFragment target = this.target;
        // Clearing the target first makes a second unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPosterView = null;
    }
}
