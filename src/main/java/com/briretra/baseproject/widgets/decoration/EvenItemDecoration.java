/*
 * Gives grid items equal left and right insets and adds vertical spacing that depends on whether
 * an item is in the first row, meaning its adapter position is below the column count. The
 * constructor chosen sets the mode. The three-argument constructor puts space above the first row
 * and below every item. The others put space only above rows after the first.
 */
package com.briretra.baseproject.widgets.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EvenItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Defaults used by the no-argument constructor; the one-argument constructor keeps the column
     * count and top-spacing defaults.
     */
    private int mSpace = 10;
    private int mColumn = 3;
    private int mTopSpace = 10;
    private boolean isTopOpen = false;

    public EvenItemDecoration() {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int i = parent.getChildAdapterPosition(view);
        // Both sides get mSpace, so two neighbouring columns are 2 × mSpace apart while the outer
        // edges get mSpace.
        outRect.right = mSpace;
        outRect.left = mSpace;
        if (isTopOpen) {
            if (i >= mColumn) {
                outRect.top = 0;
            } else {
                outRect.top = mTopSpace;
            }
            outRect.bottom = mTopSpace;
        } else {
            // Example with the two-argument constructor, space 8 and column 4: the top spacing is
            // 16, so positions 0 to 3 get top 0, position 4 onward gets top 16, and no item gets a
            // bottom gap.
            if (i >= mColumn) {
                outRect.top = mTopSpace;
            } else {
                outRect.top = 0;
            }
        }
    }

    public EvenItemDecoration(int space) {
        mSpace = space;
    }

    public EvenItemDecoration(int space, int column) {
        mSpace = space;
        mColumn = column;
        mTopSpace = space * 2;
        isTopOpen = false;
    }

    public EvenItemDecoration(int space, int topSpace, int column) {
        mSpace = space;
        mColumn = column;
        mTopSpace = topSpace;
        isTopOpen = true;
    }

}
