package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

/**
 * Mixes a monochrome of the colour (r, g, b, a) into the picture by intensity (0 to 1).
 */
public class ColorMixFilter extends BaseFilter {
    public ColorMixFilter(float intensity, float[] color) {
        super(new GPUImageMonochromeFilter(intensity, color));
    }
}
