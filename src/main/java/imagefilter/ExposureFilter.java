package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/**
 * Exposure as a light factor: 1 (or more) leaves the picture as it is, 0.5 halves its light, 0
 * darkens it to black.
 */
public class ExposureFilter extends BaseFilter {
    public ExposureFilter(float factor) {
        super(new GPUImageExposureFilter(stops(factor)));
    }

    /** The factor as exposure stops (colour x 2^stops), from -10 up to 0. */
    private static float stops(float factor) {
        float clamped = Math.max(1f / 1024f, Math.min(1f, factor));
        return (float) (Math.log(clamped) / Math.log(2));
    }
}
