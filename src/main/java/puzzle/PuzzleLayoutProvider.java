package puzzle;

import com.briretra.pictureedit.widgets.puzzle.slant.SlantLayout;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleLayout;

import gridlayout.GridPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every layout offered for a number of images: the straight styles first, then the slant ones.
 */
public final class PuzzleLayoutProvider {
    private PuzzleLayoutProvider() {
    }

    public static List<PuzzleLayout> getLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        int styles = PuzzleLayout.styleCount(count);
        for (int i = 0; i < styles; i++) {
            layouts.add(new GridPuzzleLayout(count, i));
        }
        for (int i = 0; i < styles; i++) {
            layouts.add(new SlantLayout(count, i));
        }
        return layouts;
    }
}
