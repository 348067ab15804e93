package imagefilter;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Darkens towards the colour from start to end (distances from the centre, 0 to 1).
 */
public class VignetteFilter extends BaseFilter {
    public VignetteFilter(PointF center, float[] color, float start, float end) {
        super(new GPUImageVignetteFilter(center, color, start, end));
    }
}
