package gridlayout;

import com.briretra.pictureedit.widgets.puzzle.view.PuzzleLayout;

/**
 * A numbered straight layout: style n of the layouts for count images, rows and columns only.
 */
public class GridPuzzleLayout extends PuzzleLayout {
    private final int gridStyle;

    public GridPuzzleLayout(int count, int gridStyle) {
        super(count, gridStyle, 0f, 0f);
        this.gridStyle = gridStyle;
    }

    public int getGridStyle() {
        return gridStyle;
    }
}
