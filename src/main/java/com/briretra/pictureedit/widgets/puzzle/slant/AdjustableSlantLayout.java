package com.briretra.pictureedit.widgets.puzzle.slant;

import com.briretra.pictureedit.widgets.puzzle.view.PuzzleLayout;

/**
 * Base of the layouts whose dividers are tilted; the tilt of band and cell dividers is given by
 * the subclass.
 */
public abstract class AdjustableSlantLayout extends PuzzleLayout {
    protected AdjustableSlantLayout(int count, int style, float bandSlant, float cellSlant) {
        super(count, style, bandSlant, cellSlant);
    }
}
