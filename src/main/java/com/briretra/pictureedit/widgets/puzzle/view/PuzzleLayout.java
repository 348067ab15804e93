package com.briretra.pictureedit.widgets.puzzle.view;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry of a collage layout: the box is cut into bands (rows stacked top to bottom, or columns
 * left to right when vertical), and each band into cells. The dividers between bands and between
 * cells may be tilted (slant layouts), so every cell is a four-cornered area. Areas are handed out
 * in band order, cell by cell, which is the order pieces are added to a PuzzleView.
 */
public abstract class PuzzleLayout {

    /**
     * Layout styles per number of images (index = image count). Each style is {vertical, cells in
     * band 1, cells in band 2, ...}; vertical 0 means rows, 1 means columns.
     */
    private static final int[][][] STYLES = {
            {},
            {{0, 1}},
            {{0, 1, 1}, {1, 1, 1}},
            {{0, 1, 1, 1}, {1, 1, 1, 1}, {0, 1, 2}, {0, 2, 1}, {1, 1, 2}, {1, 2, 1}},
            {{0, 2, 2}, {0, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {0, 1, 3}, {0, 3, 1}, {1, 1, 3}, {1, 3, 1}},
            {{0, 2, 3}, {0, 3, 2}, {1, 2, 3}, {1, 3, 2}, {0, 1, 2, 2}, {0, 2, 1, 2}},
            {{0, 2, 2, 2}, {0, 3, 3}, {1, 3, 3}, {1, 2, 2, 2}, {0, 1, 3, 2}},
            {{0, 2, 3, 2}, {0, 3, 1, 3}, {1, 2, 3, 2}, {0, 3, 4}, {0, 4, 3}},
            {{0, 2, 2, 2, 2}, {1, 2, 2, 2, 2}, {0, 4, 4}, {0, 3, 2, 3}, {1, 3, 2, 3}},
            {{0, 3, 3, 3}, {0, 2, 3, 4}, {0, 4, 1, 4}, {1, 4, 1, 4}}
    };

    private final boolean vertical;
    private final int[] counts;
    private final float bandSlant;
    private final float cellSlant;

    /**
     * @param bandSlant how far each end of a band divider is moved, as a share of the box side
     *                  (0 = straight); neighbouring dividers lean opposite ways
     * @param cellSlant the same for the dividers between the cells of a band
     */
    protected PuzzleLayout(int count, int style, float bandSlant, float cellSlant) {
        int[] spec = spec(count, style);
        this.vertical = spec[0] == 1;
        this.counts = new int[spec.length - 1];
        System.arraycopy(spec, 1, counts, 0, counts.length);
        this.bandSlant = bandSlant;
        this.cellSlant = cellSlant;
    }

    /**
     * Number of styles for this many images (0 outside 1..9).
     */
    public static int styleCount(int count) {
        if (count < 0 || count >= STYLES.length) {
            return 0;
        }
        return STYLES[count].length;
    }

    private static int[] spec(int count, int style) {
        if (count < 1 || count >= STYLES.length) {
            // More images than any style holds: one row per image.
            int[] rows = new int[Math.max(count, 1) + 1];
            for (int i = 1; i < rows.length; i++) {
                rows[i] = 1;
            }
            return rows;
        }
        int[][] styles = STYLES[count];
        if (style < 0 || style >= styles.length) {
            style = 0;
        }
        return styles[style];
    }

    public int getAreaCount() {
        int sum = 0;
        for (int c : counts) {
            sum += c;
        }
        return sum;
    }

    /**
     * The areas for a box of width x height, each as four corners in drawing order.
     */
    public List<PointF[]> getAreas(float width, float height) {
        List<PointF[]> areas = new ArrayList<>();
        int bands = counts.length;
        for (int b = 0; b < bands; b++) {
            // Band b lies between divider b and divider b + 1 (0 and bands are the box edges).
            float[] top = bandLine(b, bands);
            float[] bottom = bandLine(b + 1, bands);
            int cells = counts[b];
            for (int c = 0; c < cells; c++) {
                float[] left = cellLine(c, cells, b);
                float[] right = cellLine(c + 1, cells, b);
                PointF[] quad = {
                        intersect(top, left), intersect(top, right),
                        intersect(bottom, right), intersect(bottom, left)
                };
                for (PointF p : quad) {
                    // Work is done with bands as rows; columns are the same picture turned over.
                    float u = p.x;
                    float v = p.y;
                    if (vertical) {
                        p.set(v * width, u * height);
                    } else {
                        p.set(u * width, v * height);
                    }
                }
                areas.add(quad);
            }
        }
        return areas;
    }

    /**
     * Divider i of n between bands, as a line through two points {x0, y0, x1, y1} in the unit box.
     */
    private float[] bandLine(int i, int n) {
        float y = (float) i / n;
        float tilt = (i == 0 || i == n) ? 0 : bandSlant * (i % 2 == 0 ? -1 : 1);
        return new float[]{0, y + tilt, 1, y - tilt};
    }

    /**
     * Divider j of n between the cells of band b; it runs across the whole box and is cut by the
     * band's own dividers.
     */
    private float[] cellLine(int j, int n, int band) {
        float x = (float) j / n;
        float tilt = (j == 0 || j == n) ? 0 : cellSlant * ((j + band) % 2 == 0 ? -1 : 1);
        return new float[]{x + tilt, 0, x - tilt, 1};
    }

    private static PointF intersect(float[] a, float[] b) {
        float x1 = a[0], y1 = a[1], x2 = a[2], y2 = a[3];
        float x3 = b[0], y3 = b[1], x4 = b[2], y4 = b[3];
        float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d == 0) {
            return new PointF(x1, y1);
        }
        float t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / d;
        return new PointF(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
    }
}
