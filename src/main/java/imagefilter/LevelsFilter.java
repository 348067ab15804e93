package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;

/**
 * Levels: stretches the tones so that 10% becomes black and 90% white (more punch).
 */
public class LevelsFilter extends BaseFilter {
    public LevelsFilter() {
        super(levels());
    }

    private static GPUImageLevelsFilter levels() {
        GPUImageLevelsFilter filter = new GPUImageLevelsFilter();
        filter.setMin(0.1f, 1.0f, 0.9f);
        return filter;
    }
}
