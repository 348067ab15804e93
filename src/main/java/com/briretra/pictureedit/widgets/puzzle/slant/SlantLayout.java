package com.briretra.pictureedit.widgets.puzzle.slant;

/**
 * A numbered slant layout: style n of the layouts for count images, with tilted dividers.
 */
public class SlantLayout extends AdjustableSlantLayout {
    private static final float BAND_SLANT = 0.06f;
    private static final float CELL_SLANT = 0.08f;

    private final int slantStyle;

    public SlantLayout(int count, int slantStyle) {
        super(count, slantStyle, BAND_SLANT, CELL_SLANT);
        this.slantStyle = slantStyle;
    }

    public int getSlantStyle() {
        return slantStyle;
    }
}
