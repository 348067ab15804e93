package layoutfactory;

import com.briretra.pictureedit.widgets.puzzle.slant.SlantLayout;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleLayout;

import gridlayout.GridPuzzleLayout;

/**
 * Builds a fresh layout: type 0 slant, any other type straight (grid), for count images and the
 * given style.
 */
public final class PuzzleLayoutFactory {
    private PuzzleLayoutFactory() {
    }

    public static PuzzleLayout create(int type, int count, int style) {
        if (type == 0) {
            return new SlantLayout(count, style);
        }
        return new GridPuzzleLayout(count, style);
    }
}
