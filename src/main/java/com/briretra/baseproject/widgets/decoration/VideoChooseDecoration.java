/*
 * Splits horizontal spacing across grid columns so each item gets the same total left-plus-right
 * inset and the columns line up. Every item also gets a fixed gap above it.
 */
package com.briretra.baseproject.widgets.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VideoChooseDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int column;

    public VideoChooseDecoration() {
    }

    public VideoChooseDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Example with space 10 and column 3: lessW is 40/3 = 13. Column 0 gets left 10 and right
        // 3, column 1 gets left 7 and right 6, and column 2 gets left 4 and right 9, each summing
        // to 13.
        int lessW = (column + 1) * space / column;
        int values = (position % column);
        outRect.left = space * (values + 1) - lessW * values;
        outRect.right = lessW * (values + 1) - space * (values + 1);
        outRect.top = space;
    }
}
