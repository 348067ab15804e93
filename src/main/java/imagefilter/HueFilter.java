package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/**
 * Turns every hue by the given degrees.
 */
public class HueFilter extends BaseFilter {
    public HueFilter(float hue) {
        super(new GPUImageHueFilter(hue));
    }
}
