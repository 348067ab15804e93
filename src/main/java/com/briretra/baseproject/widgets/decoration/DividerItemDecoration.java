/*
 * Adds vertical spacing around RecyclerView items. Every item gets the same gap below it, and only
 * the adapter's first item also gets that gap above it. The list is therefore padded at the top,
 * and adjacent items end up exactly one gap apart.
 */
package com.briretra.baseproject.widgets.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.utils.DisplayUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing in dp, converted to pixels by DisplayUtil.dip2px with the parent's context on each
     * offset query.
     */
    private int mSpaceDp;

    public DividerItemDecoration(int mSpaceDp) {
        this.mSpaceDp = mSpaceDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DisplayUtil.dip2px(parent.getContext(), mSpaceDp);
        }
        outRect.bottom = DisplayUtil.dip2px(parent.getContext(), mSpaceDp);
    }
}
